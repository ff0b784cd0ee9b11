/*
 * Success shows the server text as a toast. Failure sets secondsLeft to zero and redraws the
 * countdown before showing the reason, so the code button is reset.
 */
package com.allario.activity;

import com.wjt.extralib.api.VerifyListener;

/**
 * 获取验证码的结果：失败时停止倒计时并提示原因
 */
final class VerifyCodeCallback implements VerifyListener {

    private final RegisterActivity activity;

    VerifyCodeCallback(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String msg) {
        activity.showToast(msg);
    }

    @Override
    public void onFailed(String msg) {
        activity.secondsLeft = 0;
        RegisterActivity.updateCountdown(activity);
        activity.showMessage(msg);
    }
}
