/*
 * Fetches share text for a share type from the server and keeps the last successful text for each
 * type in a static map. On a zero code the text is stored before the callback runs, so
 * getShareText already returns it inside onSuccess. A failed load leaves any text cached earlier
 * in place.
 */
package com.wjt.extralib.share;

import com.allario.activity.DotalkApplication;
import com.wjt.extralib.net.http.HttpCallback;
import com.wjt.extralib.net.http.HttpParams;
import com.wjt.extralib.net.http.HttpRequester;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 分享内容：按分享类型从服务器获取，并保留最近一次获取的内容
 */
public class ShareContent {

    private static final Map<Integer, String> texts = new HashMap<Integer, String>();

    public static String getShareText(int type) {
        String text = texts.get(type);
        // A type that has never loaded successfully returns "" instead of null.
        return text == null ? "" : text;
    }

    public static void loadShareText(final int type, String position, final ShareContentCallback callback) {
        HttpParams params = new HttpParams();
        params.put("type", "" + type);
        params.put("position", position);
        new HttpRequester().post(DotalkApplication.serverHost + ":30088/share/text", params, new HttpCallback() {

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    if (json.getInt("code") != 0) {
                        // A non-zero server code is passed through unchanged; -1 stands for a
                        // network error or a reply that cannot be parsed.
                        callback.onFailed(json.getInt("code"));
                        return;
                    }
                    texts.put(type, json.getString("text"));
                    callback.onSuccess(json.getString("text"));
                } catch (JSONException e) {
                    callback.onFailed(-1);
                }
            }

            @Override
            public void onFailure(Exception error, String msg) {
                callback.onFailed(-1);
            }
        });
    }
}
