/*
 * Receives the outcome of HttpRequester.post: either the response body, or an exception plus a
 * message to show the user.
 */
package com.wjt.extralib.net.http;

public interface HttpCallback {

    void onSuccess(String result);

    void onFailure(Exception error, String msg);
}
