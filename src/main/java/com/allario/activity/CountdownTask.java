/*
 * Timer job that lowers RegisterActivity's secondsLeft by one, never below zero, then posts to the
 * page's handler so the redraw runs on the handler's thread.
 */
package com.allario.activity;

import java.util.TimerTask;

/**
 * 倒计时：每秒减一秒并通知界面刷新
 */
final class CountdownTask extends TimerTask {

    private final RegisterActivity activity;

    CountdownTask(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.secondsLeft > 0) {
            activity.secondsLeft--;
        }
        activity.handler.sendEmptyMessage(0);
    }
}
