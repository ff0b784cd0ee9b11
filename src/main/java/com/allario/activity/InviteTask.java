package com.allario.activity;

import com.allario.util.AppHelper;
import com.wjt.lib.ServerTask;

import org.json.JSONException;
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
        JSONObject rank = new JSONObject();
        try {
            rank.put("currentUser", param.get("currentUser"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppHelper.getRankPrefs(activity).edit().putString("invite.rank", rank.toString()).commit();
        RecommendActivity.sendInviteSms(activity);
    }

    @Override
    public void onFailed(int code) {
        activity.dismissProgress();
    }
}
