/*
 * Base for every page: it fills the title bar, turns its right button into a menu whose two items
 * go to onMenuItemClick by index, and shows toasts, alerts and one progress dialog at a time. It
 * also asks the server for the newest version and opens the update page when that version is
 * higher. progressDialog and menuDialog are the only state kept between calls. Events and ads are
 * only written to the log.
 */
package com.allario.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.csqcall.R;
import com.allario.view.ConfirmDialog;
import com.wjt.lib.AppConfig;
import com.wjt.lib.ServerTask;

import java.util.Map;

/**
 * 所有页面的基类：标题栏、菜单、提示框、进度框
 */
public class BaseActivity extends Activity {

    /**
     * At most one progress dialog is tracked: showProgress replaces it and dismissProgress clears
     * it.
     */
    private ProgressDialog progressDialog;
    /**
     * The last menu dialog built, read by isMenuShowing; it stays set after the dialog closes, so
     * isShowing() decides.
     */
    private AlertDialog menuDialog;

    /**
     * The current layout must contain R.id.tv_title, so setContentView has to run first.
     */
    public void setTitleText(String title) {
        ((TextView) findViewById(R.id.tv_title)).setText(title);
    }

    public void setTitleText(int resId) {
        setTitleText(getString(resId));
    }

    public void setTitleRes(int resId) {
        setTitleText(resId);
    }

    /**
     * 标题栏右侧菜单按钮：设置 / 消息
     */
    public void setTitleMenuIcon(int iconId) {
        // Clearing the text and using the icon as the background makes the right title button
        // icon-only.
        Button menuButton = (Button) findViewById(R.id.btn_title_right);
        menuButton.setText("");
        menuButton.setBackgroundResource(iconId);
        menuButton.setVisibility(View.VISIBLE);
        menuButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The item order fixes the index passed on: 0 is 设置 and 1 is 消息.
                menuDialog = new AlertDialog.Builder(BaseActivity.this)
                        .setItems(new String[]{"设置", "消息"}, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                onMenuItemClick(which);
                            }
                        }).show();
            }
        });
    }

    public boolean isMenuShowing() {
        return menuDialog != null && menuDialog.isShowing();
    }

    /**
     * Empty by default; subclasses override it to act on the chosen menu index.
     */
    protected void onMenuItemClick(int position) {
    }

    public void showProgress(String title, String msg, boolean cancelable) {
        // Closing the old dialog first keeps a single progress dialog on screen, with the field
        // pointing at it.
        dismissProgress();
        // The true argument makes the progress indeterminate; cancelable decides whether back or
        // an outside tap can close it.
        progressDialog = ProgressDialog.show(this, title, msg, true, cancelable);
    }

    public void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            // Setting the field to null makes repeated calls do nothing.
            progressDialog = null;
        }
    }

    public void showMessage(String msg) {
        showAlertDialog("", msg, "normal");
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showTip(int resId) {
        showToast(getString(resId));
    }

    public void showNetworkError(boolean finishPage) {
        showToast("网络连接不可用，请检查网络设置");
        if (finishPage) {
            finish();
        }
    }

    public void showAlertDialog(String title, String msg, String type) {
        // No dialog is shown while the page is finishing, so none is attached to a closing window.
        if (!isFinishing()) {
            new AlertDialog.Builder(this).setTitle(title).setMessage(msg)
                    .setPositiveButton(R.string.comm_ok, null).show();
        }
    }

    /**
     * Returns the dialog so the caller can attach button listeners or dismiss it later.
     */
    public ConfirmDialog showMessageDialog(String message, String title, String[] buttons) {
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setButtons(buttons);
        dialog.show();
        return dialog;
    }

    public void openActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void startIntent(Intent intent) {
        startActivity(intent);
    }

    public String getStringRes(int resId) {
        return getString(resId);
    }

    public String getResString(int resId) {
        return getStringRes(resId);
    }

    /**
     * 统计事件：本应用未接入统计服务，只写日志
     */
    public void trackEvent(String event, String label) {
        // Writes under tag "event" as "event:label".
        Log.i("event", event + ":" + label);
    }

    public void logEvent(String event, String label) {
        trackEvent(event, label);
    }

    /**
     * 向服务器查询最新版本，比当前版本新时打开升级页面
     */
    public void checkUpdate(final Context context) {
        // Asks the server for "version"; a failed request shows nothing.
        new ServerTask(context, new ServerTask.OnServerListener() {

            @Override
            public void onSuccess(Map<String, Object> param) {
                String newest = (String) param.get("version");
                // Both versions are split on dots and compared as numbers, so "1.10" is newer than
                // "1.9" (10 > 9), which a plain string compare would get wrong.
                if (isNewer(newest.split("\\."), AppConfig.clientVersion.split("\\."))) {
                    context.startActivity(new Intent(context, UpdateActvity.class));
                } else {
                    showToast("当前已是最新版本");
                }
            }

            @Override
            public void onFailed(int code) {
            }
        }).execute("version");
    }

    /**
     * Compares part by part as integers and counts a missing part as 0; the first nonzero
     * difference decides. Example: "2.1.1" against "2.1" differs only in the third part (1 - 0),
     * so it returns true; "2.1" against "2.1.0" finds no difference and returns false.
     */
    static boolean isNewer(String[] newest, String[] current) {
        for (int i = 0; i < Math.max(newest.length, current.length); i++) {
            int diff = (i < newest.length ? Integer.parseInt(newest[i]) : 0)
                    - (i < current.length ? Integer.parseInt(current[i]) : 0);
            if (diff != 0) {
                return diff > 0;
            }
        }
        return false;
    }

    /**
     * 退出程序：关闭所在的主页面和本页面
     */
    public void exitApp() {
        // When this page is hosted as a tab, getParent() is the hosting page, so finishing it
        // closes the main tab page as well.
        if (getParent() != null) {
            getParent().finish();
        }
        finish();
    }

    /**
     * 广告平台的位置：本应用未接入广告SDK，这里只是替身
     */
    public void showAds() {
        Log.i("ads", "ads stand-in");
    }
}
