/*
 * Collects form fields in the order they are added and renders them as an encoded query string
 * such as phone=1&time=2, which HttpRequester sends as the POST body.
 */
package com.wjt.extralib.net.http;

import android.net.Uri;

/**
 * 请求参数，按加入的顺序编码成表单
 */
public class HttpParams {

    private final Uri.Builder builder = new Uri.Builder();

    public void put(String key, String value) {
        builder.appendQueryParameter(key, value);
    }

    @Override
    public String toString() {
        return builder.build().getEncodedQuery();
    }
}
