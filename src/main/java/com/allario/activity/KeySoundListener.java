/*
 * Stores the key-sound switch in the app preferences under "openKeyVoice" on every toggle, written
 * synchronously.
 */
package com.allario.activity;

import android.widget.CompoundButton;

import com.allario.util.AppHelper;

/**
 * 按键音开关：保存到设置
 */
final class KeySoundListener implements CompoundButton.OnCheckedChangeListener {

    private final SettingActivity activity;

    KeySoundListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        AppHelper.getPrefs(activity).edit().putBoolean("openKeyVoice", isChecked).commit();
    }
}
