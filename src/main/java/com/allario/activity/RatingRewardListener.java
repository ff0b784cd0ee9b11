/*
 * On success, saves the current account under "EARN_HAOPING_FIRST" in settings and shows the
 * server's "message"; a failure does nothing. Because the account is stored rather than a flag,
 * the record belongs to that account.
 */
package com.allario.activity;

import com.allario.util.AppHelper;
import com.wjt.extralib.core.UserInfo;
import com.wjt.lib.ServerTask;

import java.util.Map;

/**
 * 好评奖励领取成功：记下该帐号已领取，显示奖励
 */
final class RatingRewardListener implements ServerTask.OnServerListener {

    private final UserCenterActivity activity;

    RatingRewardListener(UserCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Map<String, Object> param) {
        AppHelper.getSettings(activity).edit()
                .putString("EARN_HAOPING_FIRST", UserInfo.getInstance().account).commit();
        activity.showMessage((String) param.get("message"));
    }

    @Override
    public void onFailed(int code) {
    }
}
