/*
 * Outcome of loadShareText: the text, or a code where -1 means a network or parse error.
 */
package com.wjt.extralib.share;

public interface ShareContentCallback {

    void onSuccess(String message);

    void onFailed(int code);
}
