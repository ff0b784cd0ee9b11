/*
 * Shows the user's check-in statistics and lets them check in once a day. Four counters are first
 * shown from values cached in preferences, then replaced by the checkin/query result. Pressing the
 * button sends checkin/do and, on success, checkin/result, whose message appears in a dialog.
 * Every server success path copies the same five response fields, caches four of them with
 * cacheFigures and redraws through refreshViews. A checkbox stores the reminder preference and
 * broadcasts an alarm action whenever it changes.
 */
package com.allario.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.csqcall.R;
import com.allario.util.AppHelper;
import com.wjt.lib.ServerTask;

import java.util.Map;

/**
 * The figures are fields so that both server callbacks and refreshViews share one copy.
 * signedToday starts false on each creation because it is never cached.
 */
public class SigninActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 签到按钮
     */
    private Button signButton;
    /**
     * 签到天数点
     */
    private ImageView[] dayIcons;
    /**
     * 签到天数点资源
     */
    int[] dayIconIds = new int[]{
    };
    /**
     * 累计签到天数
     */
    int totalDays;

    /**
     * 累计签到时长
     */
    int totalTime;

    /**
     * 连续签到天数
     */
    int continueDays;

    /**
     * 获得VIP天数
     */
    int vipDays;

    /**
     * 今天是否已经签到
     */
    boolean signedToday;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_signin);

        setTitleText("");

        LinearLayout top = (LinearLayout) findViewById(R.id.linsign);
        // The header block gets full width and a height taken from
        // AppHelper.getScaledHeight(0.75).
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, AppHelper.getScaledHeight(0.75));
        top.setLayoutParams(params);

        // dayIcons is filled index for index from dayIconIds, so refreshViews can use one index
        // into both.
        dayIcons = new ImageView[dayIconIds.length];
        for (int i = 0; i < dayIconIds.length; i++) {
            dayIcons[i] = (ImageView) findViewById(dayIconIds[i]);
        }

        signButton = (Button) findViewById(R.id.btn_signin);
        signButton.setOnClickListener(this);

        TextView rule = (TextView) findViewById(R.id.tvSignRule);
        AppHelper.setUnderline(rule);
        rule.setOnClickListener(this);

        TextView explain = (TextView) findViewById(R.id.tvVipExplain);
        AppHelper.setUnderline(explain);
        explain.setOnClickListener(this);

        final CheckBox cb = (CheckBox) findViewById(R.id.cb_signin);
        // Tapping the surrounding row toggles the checkbox, which fires the change listener below,
        // so the row and the box share one save path.
        findViewById(R.id.lin_signin).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                cb.setChecked(!cb.isChecked());
            }
        });
        // 设置签到提醒显示状态
        boolean rem = AppHelper.getSettings(SigninActivity.this).getBoolean(
                "remind_signin", true);
        // The saved value is restored before the listener is attached, so restoring it neither
        // rewrites the preference nor sends the broadcast.
        cb.setChecked(rem);
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                SharedPreferences sp = AppHelper.getSettings(SigninActivity.this);
                // commit writes synchronously before the broadcast, so a receiver reading
                // remind_signin sees the new value.
                sp.edit().putBoolean("remind_signin", isChecked).commit();
                Intent intent = new Intent("com.csq.alarm.signin");
                sendBroadcast(intent);
            }
        });

        // These are the keys cacheFigures writes. They let numbers appear before the network
        // reply, with 0 on first use.
        totalTime = AppHelper.getCachePrefs(this).getInt("signin.prev.total", 0);
        totalDays = AppHelper.getCachePrefs(this).getInt("signin.prev.totalData", 0);
        vipDays = AppHelper.getCachePrefs(this).getInt("signin.prev.totalVip", 0);
        continueDays = AppHelper.getCachePrefs(this).getInt("signin.prev.continueDay", 0);

        // Drawing the cached numbers before queryCheckin means the screen is filled at once; the
        // query redraws when it returns.
        refreshViews();

        //签到查询
        queryCheckin();

    }

    /**
     * 查询签到状态：今天是否签到，连续签到次数，本月签到列表
     */
    private void queryCheckin() {
        logEvent("checkin", "query");
        new ServerTask(this,
                new ServerTask.OnServerListener() {

                    @Override
                    public void onSuccess(Map<String, Object> param) {

                        // Stops before touching fields or views if the activity is already
                        // closing.
                        if (isFinishing()) {
                            return;
                        }
                        // Values are cast straight from the response map: total to totalTime,
                        // table to totalDays, vip to vipDays, continuous to continueDays, today to
                        // signedToday. A missing entry fails on unboxing here.
                        totalTime = (Integer) param.get("total");
                        totalDays = (Integer) param.get("table");
                        vipDays = (Integer) param.get("vip");
                        continueDays = (Integer) param.get("continuous");
                        signedToday = (Boolean) param.get("today");
                        cacheFigures();
                        refreshViews();
                    }

                    // On failure the cached figures stay on screen unchanged.
                    @Override
                    public void onFailed(int code) {
                    }
                }).execute("checkin/query");
    }

    /**
     * 签到后重新获取签到状态
     */
    private void requestCheckinResult(final Context context, final boolean showResult) {
        // Performs the same field update as queryCheckin but against checkin/result, and
        // optionally shows the server's message afterwards.
        new ServerTask(this, new ServerTask.OnServerListener() {

            @Override
            public void onSuccess(Map<String, Object> param) {

                if (isFinishing()) {
                    return;
                }
                totalTime = (Integer) param.get("total");
                totalDays = (Integer) param.get("table");
                vipDays = (Integer) param.get("vip");
                continueDays = (Integer) param.get("continuous");
                signedToday = (Boolean) param.get("today");
                cacheFigures();
                refreshViews();
                // The dialog follows refreshViews so the disabled button and new counts are
                // already drawn behind it.
                if (showResult) {
                    showResultDialog((String) param.get("message"));
                }
            }

            @Override
            public void onFailed(int code) {
            }
        }).execute("checkin/result");
    }

    /**
     * 缓存签到数据，下次打开时先显示
     */
    private void cacheFigures() {
        // Stores the four counters under the keys onCreate reads back. signedToday is left out, so
        // a reopened screen starts with the button enabled until the query returns.
        AppHelper.getCachePrefs(this).edit().putInt("signin.prev.total", totalTime)
                .putInt("signin.prev.totalData", totalDays).putInt("signin.prev.totalVip", vipDays)
                .putInt("signin.prev.continueDay", continueDays).commit();
    }

    /**
     * 显示签到结果
     */
    private void showResultDialog(String message) {
        // Checked again because this is reached from an async callback.
        if (!isFinishing()) {
            showMessageDialog(message, "", new String[]{""})
                    .setOnButtonClickListener(new SigninDialogListener(this));
        }
    }

    /**
     * 更新显示界面内容
     */
    final void refreshViews() {
        //累计签到天数
        TextView tvSignTotalDays = (TextView) findViewById(R.id.tvsigntotalday);
        tvSignTotalDays.setText(totalDays + "");
        //累计签到时长
        TextView tvSignTotalTime = (TextView) findViewById(R.id.tvsigntotaltime);
        tvSignTotalTime.setText(totalTime + "");
        //连续签到
        TextView tvSignSerial = (TextView) findViewById(R.id.tvsignseriday);
        tvSignSerial.setText(continueDays + "");
        //获取VIP天数
        TextView tvGotVipDays = (TextView) findViewById(R.id.tvgotvipday);
        tvGotVipDays.setText(vipDays + "");

        // Only the position inside a 30-day cycle is shown: e.g. 35 continuous days lights 5
        // icons, and 30 lights none.
        int signedIn = (continueDays % 30);

        // The loop is capped by the number of day icons so indexes stay inside dayIcons. Icons are
        // only switched on here, never reset.
        for (int i = 0; i < Math.min(signedIn, dayIconIds.length); i++) {
            dayIcons[i].setImageResource(R.drawable.sign_icon_13);
        }

        // No branch re-enables the button, so once checked in it stays greyed and disabled for the
        // life of this screen.
        if (signedToday) {//今天已经签到的处理
            signButton.setBackgroundResource(R.drawable.button_light);
            signButton.setText("");
            signButton.setTextColor(getResources().getColor(R.color.progray));
            signButton.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        // Checking in takes two server steps: checkin/do records it, then requestCheckinResult
        // fetches the updated figures and shows the message. The progress dialog is dismissed in
        // both callbacks, ahead of the finishing check.
        switch (v.getId()) {
            case R.id.btn_signin:
                //用户签到
                showProgress("", "正在连接服务器...", false);
                logEvent("checkin", "normal");
                new ServerTask(this,
                        new ServerTask.OnServerListener() {

                            @Override
                            public void onSuccess(Map<String, Object> param) {

                                dismissProgress();
                                if (isFinishing()) {
                                    return;
                                }
                                requestCheckinResult(SigninActivity.this, true);
                            }

                            @Override
                            public void onFailed(int code) {
                                dismissProgress();
                            }
                        }).execute("checkin/do");
                break;

            // The rule and VIP links both open HelpChildActivity with a text resource id in the
            // resid extra; only the rule link adds the slide-in transition.
            case R.id.tvSignRule:
                Intent frame = new Intent();
                frame.setClass(this, HelpChildActivity.class);
                frame.putExtra("resid", R.string.signrule);
                startActivity(frame);
                this.overridePendingTransition(
                        R.anim.fling_in_right2left,
                        R.anim.fling_out_right2left);
                break;
            case R.id.tvVipExplain:
                Intent intent = new Intent();
                intent.setClass(this, HelpChildActivity.class);
                intent.putExtra("resid", R.string.vipexplain);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

}
