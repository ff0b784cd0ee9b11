/*
 * Callback pair for the verification-code request; both methods receive text meant for the user.
 */
package com.wjt.extralib.api;

/**
 * 获取验证码的回调，msg 为服务器返回的提示
 */
public interface VerifyListener {

    void onSuccess(String msg);

    void onFailed(String msg);
}
