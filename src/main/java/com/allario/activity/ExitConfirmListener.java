/*
 * Any button of the confirm dialog calls exitApp on the settings page, which closes that page and
 * its hosting tab page; the button index is ignored.
 */
package com.allario.activity;

import com.allario.view.ConfirmDialog;

/**
 * 确认退出
 */
final class ExitConfirmListener implements ConfirmDialog.OnButtonClickListener {

    private final SettingActivity activity;

    ExitConfirmListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(ConfirmDialog dialog, int index) {
        activity.exitApp();
    }
}
