/*
 * Sends the numbers to the server action "invite". On success it closes the progress, stores the
 * whole response map as JSON under "invite.rank" and then has RecommendActivity send the invite
 * SMS.
 */
package com.allario.activity;

import com.allario.util.AppHelper;
import com.wjt.lib.ServerTask;

import org.json.JSONObject;

import java.util.Map;

/**
 * 把邀请的号码发给服务器，保存返回的排名，然后给好友发邀请短信
 */
final class InviteTask implements ServerTask.OnServerListener {

    private final RecommendActivity activity;
    private final String numbers;

    InviteTask(RecommendActivity activity, String numbers) {
        this.activity = activity;
        this.numbers = numbers;
    }

    void execute() {
        new ServerTask(activity, this).execute("invite", "phones", numbers);
    }

    @Override
    public void onSuccess(Map<String, Object> param) {
        activity.dismissProgress();
        AppHelper.getRankPrefs(activity).edit().putString("invite.rank", new JSONObject(param).toString()).commit();
        RecommendActivity.sendInviteSms(activity);
    }

    @Override
    public void onFailed(int code) {
        // A failure only closes the progress, so no SMS is sent.
        activity.dismissProgress();
    }
}
