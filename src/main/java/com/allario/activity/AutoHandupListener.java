/*
 * Saves the auto-hang-up switch to the app preferences under "auto.handup" on every toggle, so the
 * stored value always matches the last state chosen.
 */
package com.allario.activity;

import android.widget.CompoundButton;

import com.allario.util.AppHelper;

/**
 * 自动挂断开关：保存到设置
 */
final class AutoHandupListener implements CompoundButton.OnCheckedChangeListener {

    private final SettingActivity activity;

    AutoHandupListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // commit() writes synchronously on the calling thread and returns only after the write.
        AppHelper.getPrefs(activity).edit().putBoolean("auto.handup", isChecked).commit();
    }
}
