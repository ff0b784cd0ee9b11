/*
 * Removes the saved password, clears the account and password in UserInfo, opens the login page
 * and then closes the settings page and its hosting tab page. Login is started before exitApp, so
 * a page is still left on screen.
 */
package com.allario.activity;

import com.allario.util.AppHelper;
import com.allario.view.ConfirmDialog;
import com.wjt.extralib.core.UserInfo;

/**
 * 确认注销：忘掉保存的密码和当前用户，回到登录页
 */
final class LogoutConfirmListener implements ConfirmDialog.OnButtonClickListener {

    private final SettingActivity activity;

    LogoutConfirmListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(ConfirmDialog dialog, int index) {
        AppHelper.getSettings(activity).edit().remove("password").commit();
        UserInfo.getInstance().account = null;
        UserInfo.getInstance().password = null;
        activity.openActivity(LoginActivity.class);
        activity.exitApp();
    }
}
