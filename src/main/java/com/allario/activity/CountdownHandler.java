/*
 * Receives the countdown timer's messages on the thread that created this handler and has
 * RegisterActivity redraw the countdown; the message content is ignored.
 */
package com.allario.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 每秒刷新获取验证码按钮的倒计时
 */
final class CountdownHandler extends Handler {

    private final RegisterActivity activity;

    CountdownHandler(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        RegisterActivity.updateCountdown(activity);
    }
}
