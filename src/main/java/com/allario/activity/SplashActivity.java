/*
 * Shows a spinning loading image for two seconds, then decides where to go. startRotation starts a
 * 2-second rotation, and animationListener starts another each time one ends. Meanwhile a delayed
 * runnable on handler calls goToNextPage, which finishes this screen. It then opens the guide on
 * first start, the main tab after a login when the stored IMSI matches and credentials are saved,
 * or the login page otherwise.
 */
package com.allario.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.csqcall.R;
import com.allario.util.ActionBarUtil;
import com.allario.util.AppHelper;
import com.wjt.extralib.core.UserInfo;

public class SplashActivity extends BaseRLActivity {

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending delayed jump so goToNextPage cannot run after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    private final Handler handler = new Handler();

    private ImageView loadingImage;

    Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationEnd(Animation animation) {
            // Each rotation's end starts a new one, which gives a continuous spin.
            startRotation();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        @Override
        public void onAnimationStart(Animation animation) {

        }
    };

    /**
     * 首次启动进入引导页；SIM卡未更换且保存了账号时自动登录，否则进入登录页
     */
    private void goToNextPage() {
        // finish is called first, and every branch below then opens exactly one activity.
        finish();
        // getSubscriberId can return null, and a null id never counts as a match below, so it
        // leads to the login page.
        String subscriberId = ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).getSubscriberId();
        if (AppHelper.getSettings(this).getBoolean("first_login", true)) {
            // 首次启动，创建桌面快捷方式
            Intent launchIntent = new Intent(this, MainTabActivity.class);
            launchIntent.setAction(Intent.ACTION_MAIN);
            launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            Intent shortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
            shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launchIntent);
            shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.app_name));
            // A duplicate value of false asks the launcher not to add a second copy of the
            // shortcut.
            shortcutIntent.putExtra("duplicate", false);
            shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                    Intent.ShortcutIconResource.fromContext(this, R.drawable.icon));
            sendBroadcast(shortcutIntent);
            // The IMSI is saved on first start so later launches have something to compare
            // against. Clearing first_login makes this branch run once.
            AppHelper.getSettings(this).edit().putString("imsi", subscriberId).commit();
            AppHelper.getSettings(this).edit().putBoolean("first_login", false).commit();
            openActivity(GuidesActivity.class);
        } else {
            String savedImsi = AppHelper.getSettings(this).getString("imsi", null);
            // A match needs a non-null current id equal to the saved one. Otherwise the new id is
            // saved and the flow falls through to the login page.
            if (!(subscriberId != null && subscriberId.equals(savedImsi))) {
                // SIM卡已更换，需要重新登录
                AppHelper.getSettings(this).edit().putString("imsi", subscriberId).commit();
            } else {
                String username = AppHelper.getSettings(this).getString("username", null);
                String password = AppHelper.getSettings(this).getString("password", null);
                String phone = AppHelper.getSettings(this).getString("phone", null);
                if (username != null && password != null) {
                    // Login is started and the main tab opened at once, without waiting for a
                    // login result; phone may be null.
                    login(username, password, phone, null);
                    openActivity(MainTabActivity.class);
                    return;
                }
            }
            openActivity(LoginActivity.class);
        }
    }

    final void startRotation() {
        // Rotates 0 to 360 degrees around the image centre (0.5 of its own width and height) at
        // constant speed over 2000 ms. fillAfter keeps the final angle.
        Animation animation = new RotateAnimation(0.0f, 360.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setAnimationListener(animationListener);
        animation.setFillAfter(true);
        animation.setDuration(2000);
        animation.setInterpolator(new LinearInterpolator());
        loadingImage.startAnimation(animation);
        animation.startNow();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The action bar is reached by reflection, so a missing method or any other failure is
        // only logged and the splash carries on.
        try {
            if (UserInfo.getInstance().hasActionBar) {
                Object actionBar = this.getClass().getMethod("getActionBar").invoke(this);
                actionBar.getClass().getMethod("hide").invoke(actionBar);
                ActionBarUtil.setup(actionBar);
                actionBar.getClass().getMethod("setDisplayOptions", int.class).invoke(actionBar, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        setContentView(R.layout.layout_splash);
        // Marks the app as started in the shared UserInfo before the jump is scheduled.
        UserInfo.getInstance().appStarted = true;

        //延时2s跳转
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                goToNextPage();
            }
        }, 2 * 1000);

        loadingImage = (ImageView) findViewById(R.id.iv_loading);
        startRotation();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        // Returning false for the menu key keeps the base class from handling its release on this
        // screen.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return false;
        }
        return super.onKeyUp(keyCode, event);
    }
}
