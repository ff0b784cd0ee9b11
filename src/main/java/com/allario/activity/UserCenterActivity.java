/*
 * Shows the user's account page: name, avatar from contacts, balance and validity times from
 * UserInfo, an unread-message badge, and entry points to other screens. onCreate registers
 * balanceReceiver, fills the views and posts a first-recharge check whose reply shows or hides a
 * banner. The receiver later refreshes the balance or the badge on broadcasts. The rating button
 * opens the market page; unless this account already holds the rating mark, a background thread
 * then checks that another package is on top and requests the reward on the UI thread.
 */
package com.allario.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.csqcall.R;
import com.allario.data.MessageCenter;
import com.allario.util.AppHelper;
import com.wjt.extralib.core.SignUtil;
import com.wjt.extralib.core.UserInfo;
import com.wjt.extralib.net.http.HttpCallback;
import com.wjt.extralib.net.http.HttpParams;
import com.wjt.extralib.net.http.HttpRequester;
import com.wjt.lib.ServerTask;
import com.wjt.lib.calllog.ContactItem;
import com.wjt.lib.provider.ContactManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * 个人中心页面
 */
public class UserCenterActivity extends BaseActivity implements
        View.OnClickListener {

    // 消息数量显示
    int badgeCount;
    /**
     * Assigned late in onCreate; refreshMessageCount checks it for null so that it may run before
     * then.
     */
    private TextView messageCountView;
    // 用户头像
    private ImageView avatarView;
    // 好评按钮
    View haoPingView;

    /**
     * 连续按返回键退出程序
     */
    private long lastBackPressTime;

    /**
     * Position 0 opens settings and every other position opens messages.
     */
    @Override
    protected final void onMenuItemClick(int position) {
        if (position == 0) {
            openActivity(SettingActivity.class);
        } else {
            openActivity(MessageActivity.class);
        }
    }

    // 刷新消息数量显示
    final void refreshMessageCount() {
        // A count of 0 hides the badge, while a count of 3, for example, shows "(3)".
        if (messageCountView != null) {
            int count = MessageCenter.getInstance().getUnreadCount(UserInfo.getInstance().account);
            if (count == 0) {
                messageCountView.setVisibility(View.GONE);
            } else {
                messageCountView.setVisibility(View.VISIBLE);
                messageCountView.setText("(" + count + ")");
            }
        }
    }

    // 领取好评奖励
    private void requestRatingReward() {
        // Sends the rating request, with RatingRewardListener handling the reply.
        RatingRewardListener listener = new RatingRewardListener(this);
        new ServerTask(this, listener).execute("rating");
    }

    /**
     * Copies the current UserInfo values into the views. It is called once from onCreate, and
     * later balance changes come through balanceReceiver.
     */
    final void refreshUserInfo() {
        // 获取用户名
        ((TextView) findViewById(R.id.user_info_name)).setText(UserInfo.getInstance()
                .account);

        // 获取用户头像
        ContactManager manager = ContactManager.getInstance();
        // The avatar comes from the contact whose number equals the user's phone. Without such a
        // contact or photo, the layout's image stays.
        ContactItem contact = manager.getContactByNumber(UserInfo.getInstance().phone);
        if (contact != null) {
            Bitmap photo = contact.getPhoto();
            if (photo != null) {
                avatarView.setImageBitmap(photo);
            }
        }
        // Empty or null UserInfo values fall back to "0" for balance and total time, and to blank
        // text for each validity date.
        TextView balanceTextView = (TextView) findViewById(R.id.tv_balance);
        TextView totalTimeTextView = (TextView) findViewById(R.id.tv_totaltime);
        TextView balValidTime = (TextView) findViewById(R.id.tv_balance_validtime);
        TextView vipValidTime = (TextView) findViewById(R.id.tv_vip_validtime);
        TextView display = (TextView) findViewById(R.id.tv_display_validtime);
        TextView family = (TextView) findViewById(R.id.tv_fns_validtime);
        // 余额
        balanceTextView.setText(TextUtils.isEmpty(UserInfo.getInstance().balance) ? "0"
                : UserInfo.getInstance().balance);
        balValidTime.setText(TextUtils.isEmpty(UserInfo.getInstance().balanceValidTime) ? ""
                : UserInfo.getInstance().balanceValidTime);
        // 总分钟数
        totalTimeTextView
                .setText(TextUtils.isEmpty(UserInfo.getInstance().totalTime) ? "0"
                        : UserInfo.getInstance().totalTime);
        if (TextUtils.isEmpty(UserInfo.getInstance().vipValidTime)) {
            vipValidTime.setText("");
        } else {
            vipValidTime.setText(UserInfo.getInstance().vipValidTime);
        }
        if (!TextUtils.isEmpty(UserInfo.getInstance().familyValidTime)) {
            family.setText(UserInfo.getInstance().familyValidTime);
        } else {
            family.setText("");
        }
        display
                .setText(TextUtils.isEmpty(UserInfo.getInstance().displayValidTime) ? ""
                        : UserInfo.getInstance().displayValidTime);
        // 隐藏VIP标识
        View vipImageView = findViewById(R.id.user_info_vip);
        // The VIP mark is hidden on every refresh, whatever the user's VIP state.
        vipImageView.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_tab_center);

        setTitleText("");

        // 获取用户头像显示View
        avatarView = (ImageView) findViewById(R.id.user_info_image);

        // 注册监听
        IntentFilter filter = new IntentFilter("cn.tallk.balance.update");
        // The receiver is registered here for three actions and unregistered in onDestroy, so the
        // two calls must stay paired.
        filter.addAction("com.wjt.adskd.award");
        filter.addAction("cn.tallk.notice.center");
        registerReceiver(balanceReceiver, filter);

        findViewById(R.id.tv_rebind).setOnClickListener(this);
        findViewById(R.id.tv_mbill).setOnClickListener(this);
        findViewById(R.id.tv_giff_record).setOnClickListener(this);
        findViewById(R.id.tv_return_record).setOnClickListener(this);
        findViewById(R.id.btn_vip).setOnClickListener(this);
        findViewById(R.id.btn_charge).setOnClickListener(this);
        findViewById(R.id.btn_charge_display).setOnClickListener(this);
        findViewById(R.id.btn_fns).setOnClickListener(this);

        // 好评按钮
        haoPingView = findViewById(R.id.v_haoping);
        haoPingView.setOnClickListener(this);
        // 绑定菜单
        setTitleMenuIcon(R.drawable.icon_setting);
        // 刷新用户信息
        refreshUserInfo();

        // 设置监听
        int[] menuButtons = new int[]{
                R.id.item_vip,
                R.id.item_lottery,
                R.id.item_news,
                R.id.item_singin,
                R.id.v_super
        };
        for (int id : menuButtons) {
            findViewById(id).setOnClickListener(this);
        }

        // The badge is first filled by refreshMessageCount at the end of onCreate.
        messageCountView = (TextView) findViewById(R.id.tv_message_count);

        // 检查用户是否首次充值
        HttpParams params = new HttpParams();
        String uid = UserInfo.getInstance().account;
        String phone = UserInfo.getInstance().phone;
        params.put("uid",
                uid);
        params.put(
                "phone",
                phone);
        // The signature covers uid followed directly by phone; e.g. uid "a" and phone "b" sign
        // "ab". SignUtil decides the algorithm.
        params.put(
                "sign",
                SignUtil.sign(uid
                        + phone));
        HttpRequester httpHandle = new HttpRequester();
        // The endpoint is serverHost with port 30088 and the check path appended.
        String url = DotalkApplication.serverHost
                + ":30088/orders/recharge/pay/checkfirstpay.php";
        httpHandle.post(url, params,
                new HttpCallback() {

                    @Override
                    public void onSuccess(String result) {

                        try {

                            JSONObject json = new JSONObject(result);
                            // Only a code of 200 acts; on another code or a parse error the banner
                            // keeps its layout visibility. A firstcharge of 0, which is also used
                            // when the field is absent, shows the banner; any other value hides
                            // it.
                            if (json.optInt("code", -1) == 200) {

                                int fcharge = json.optInt("firstcharge", 0);

                                findViewById(R.id.v_charge_alike).setVisibility(
                                        fcharge == 0 ? View.VISIBLE : View.GONE);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Exception error, String msg) {
                    }
                });

        refreshMessageCount();
    }

    /**
     * Static, so shared by every instance. It is cleared in onDestroy and when request 11111
     * returns.
     */
    static boolean awaitingMarketReturn;// 是否正在等待从应用市场返回

    @Override
    protected void onDestroy() {
        // Balances the registerReceiver call in onCreate.
        unregisterReceiver(balanceReceiver);
        awaitingMarketReturn = false;
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_vip:
                openActivity(VipActivity.class);
                break;
            case R.id.item_singin:
                openActivity(SigninActivity.class);
                break;
            case R.id.item_lottery:
                openActivity(LotteryActivity.class);
                break;

            case R.id.btn_charge:
                openActivity(RechargeActivity.class);
                break;

            case R.id.tv_rebind:
                openActivity(RebindActivity.class);
                break;
            case R.id.tv_mbill:
                String kc = UserInfo.getInstance().account;
                String pwd = UserInfo.getInstance().password;
                // The bill page opens in a browser, with the account and a signature over the
                // account followed by the password as query values.
                AppHelper.openBrowser(
                        this,
                        String.format(
                                "http://wap.callservice.example/mbill.php?act=bill&kc=%s&sign=%s",
                                kc,
                                SignUtil.sign(kc
                                        + pwd)
                        )
                );
                break;
            case R.id.tv_giff_record:
                openActivity(GiveRecordAct.class);
                break;
            case R.id.tv_return_record:
                openActivity(ReturnRecordActivity.class);
                break;

            case R.id.item_news:
                openActivity(NewsActivity.class);
                break;

            case R.id.v_haoping:

                try {
                    // Request code 11111 ties this launch to onActivityResult. If no market app
                    // handles the intent, the call throws and the toast is shown instead, skipping
                    // the reward.
                    Intent goMarket = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
                    startActivityForResult(goMarket, 11111);
                    // 是否首次点好评
                    String mark = AppHelper.getSettings(this)
                            .getString("EARN_HAOPING_FIRST", "");
                    // The reward thread starts only when the saved EARN_HAOPING_FIRST value
                    // differs from this account.
                    if (!UserInfo.getInstance().account.equals(mark)) {
                        new Thread(marketRatingTask).start();
                    }
                } catch (Exception e) {
                    showToast("您还没有安装应用市场");
                }
                break;

            case R.id.v_super:
                openActivity(WallActivity.class);
                break;

            case R.id.btn_vip:
                openActivity(VipActivity.class);
                break;

            case R.id.btn_charge_display:
                openActivity(DisplayActivity.class);
                break;
            case R.id.btn_fns:
                openActivity(FamilyPhoneActivity.class);
                break;
            case R.id.btn_title_left:
                openActivity(MessageActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * Runs off the UI thread because getTopPackageName sleeps for a second. The reward is
     * requested only when the top task belongs to another package, and the request is posted back
     * to the UI thread.
     */
    Runnable marketRatingTask = new Runnable() {

        @Override
        public void run() {
            // 确认已跳转到应用市场后领取好评奖励
            if (!getPackageName().equals(getTopPackageName())) {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        requestRatingReward();
                    }
                });
            }
        }
    };

    /**
     * The balance branch swallows any exception and skips a missing view. The notice branch only
     * redraws the badge.
     */
    BroadcastReceiver balanceReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            // 获取余额显示
            TextView balanceTextView;
            if (intent
                    .getAction().equals(
                            "cn.tallk.balance.update")) {

                try {
                    balanceTextView = (TextView) findViewById(R.id.tv_balance);
                    if (balanceTextView != null) {
                        balanceTextView
                                .setText(UserInfo.getInstance().balance);
                        // 有效期
                        TextView validTime = (TextView) findViewById(R.id.tv_balance_validtime);
                        validTime
                                .setText(TextUtils.isEmpty(UserInfo.getInstance().balanceValidTime) ? ""
                                        : UserInfo.getInstance().balanceValidTime);
                    }
                } catch (Exception e) {
                }
            } else if (intent
                    .getAction().equals(
                            "cn.tallk.notice.center")) {
                refreshMessageCount();
            }
        }
    };

    @Override
    protected void onResume() {
        // 刷新电话号码
        TextView tvPhone = (TextView) findViewById(R.id.user_info_phone);
        // The phone number is reloaded on every resume, so a change made on another screen shows
        // when returning.
        tvPhone.setText(UserInfo.getInstance().phone);
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the market launch from onClick uses this request code.
        if (requestCode == 11111) {
            awaitingMarketReturn = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Applies only while the side menu is closed. Presses at 1000 ms and 3000 ms (gap 2000,
        // under 2300) exit; presses at 1000 ms and 3500 ms show the toast again and restart the
        // window.
        if (keyCode == KeyEvent.KEYCODE_BACK && !isMenuShowing()) {
            if (event.getEventTime() - lastBackPressTime < 2300) {
                // 退出程序
                exitApp();
            } else {
                showToast("再按一次退出");
                lastBackPressTime = event.getEventTime();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Blocks for one second so the launched activity can come to the front, then returns the
     * package of the top activity in the most recent task. An empty list or any exception returns
     * an empty string, which never equals the app package, so marketRatingTask then requests the
     * reward.
     */
    final String getTopPackageName() {
        ActivityManager am = (ActivityManager) getSystemService(Activity.ACTIVITY_SERVICE);
        try {
            Thread.sleep(1000);
            List<ActivityManager.RunningTaskInfo> rti = am.getRunningTasks(1);
            if (!rti.isEmpty()) {
                return rti.get(0).topActivity.getPackageName();
            } else {
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

}
