/*
 * Tests for the user center, messages, return records and daily check-in, each starting from a
 * freshly logged-in user. The center test checks the profile values, the balance refresh
 * broadcast, reading the one notice, the page each item opens, the review reward and exit on a
 * double back press. The check-in tests advance the backend's day to build up streaks and page
 * through records.
 */
package com.allario.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import backend.BackendServer;
import com.allario.util.AppHelper;
import com.csqcall.R;
import com.wjt.extralib.core.UserInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * 个人中心、消息、返还记录、每日签到
 */
public class CenterTest extends AppTestCase {

    @Test
    public void centerShowsUserMessagesAndOpensEveryItem() throws Exception {
        String phone = loginNewUser();
        UserCenterActivity center = Robolectric.setupActivity(UserCenterActivity.class);
        // The four texts are joined before the comparison, so only their concatenation is checked.
        assertEquals(phone + phone + "0.000", text(center, R.id.user_info_name) + text(center, R.id.user_info_phone)
                + text(center, R.id.tv_balance) + text(center, R.id.tv_totaltime));
        waitFor(() -> center.findViewById(R.id.v_charge_alike).getVisibility() == View.VISIBLE);
        UserInfo.getInstance().balance = "8.00";
        // The screen is expected to reread UserInfo.balance when it receives this broadcast.
        center.sendBroadcast(new Intent("cn.tallk.balance.update"));
        waitFor(() -> "8.00".equals(text(center, R.id.tv_balance)));

        assertEquals("(1)", text(center, R.id.tv_message_count));
        click(center, R.id.btn_title_right);
        // Position 1 is the second entry of the title menu, which is expected to open the message
        // list and close the menu.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        assertFalse(center.isMenuShowing());
        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class,
                shadowOf(center).getNextStartedActivity()).setup().get();
        assertEquals(1, ((ListView) messages.findViewById(R.id.lv_list)).getCount());
        waitFor(() -> center.findViewById(R.id.tv_message_count).getVisibility() == View.GONE);

        // items[i] is expected to open pages[i], so both arrays have to keep the same length and
        // order.
        int[] items = {R.id.item_vip, R.id.item_singin, R.id.item_lottery, R.id.btn_charge, R.id.tv_rebind,
                R.id.tv_giff_record, R.id.tv_return_record, R.id.item_news, R.id.v_super, R.id.btn_charge_display, R.id.btn_fns};
        String[] pages = {"VipActivity", "SigninActivity", "LotteryActivity", "RechargeActivity", "RebindActivity",
                "GiveRecordAct", "ReturnRecordActivity", "NewsActivity", "WallActivity", "DisplayActivity", "FamilyPhoneActivity"};
        for (int i = 0; i < items.length; i++) {
            click(center, items[i]);
            assertEquals(pages[i], started(center));
        }
        click(center, R.id.tv_mbill);
        // The intent of the bill link is checked not to contain the test password.
        assertFalse(started(center).contains("abc123"));

        click(center, R.id.v_haoping);
        assertEquals("market://details?id=com.csqcall", started(center));
        // Opening the review link is expected to store the account under EARN_HAOPING_FIRST and
        // show the reward dialog.
        waitFor(() -> phone.equals(AppHelper.getSettings(center).getString("EARN_HAOPING_FIRST", "")));
        assertEquals("感谢好评，奖励 10 分钟已到账", dialogMessage());

        // The event times 10000 and 12000 ms are two seconds apart: the first back press only
        // shows a toast, and the second is expected to finish the activity.
        assertTrue(center.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(0, 10000, 0, KeyEvent.KEYCODE_BACK, 0)));
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(center.isFinishing());
        center.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(0, 12000, 0, KeyEvent.KEYCODE_BACK, 0));
        assertTrue(center.isFinishing());
    }

    @Test
    public void dailyCheckinsCountConsecutiveDaysAndPageReturnRecords() throws Exception {
        loginNewUser();
        ReturnRecordActivity empty = Robolectric.setupActivity(ReturnRecordActivity.class);
        waitFor(() -> empty.findViewById(R.id.tvcharts).getVisibility() == View.VISIBLE);
        for (int day = 1; day <= 11; day++) {
            // Each loop day moves the backend one day ahead, so continueDays should equal the day
            // and vipDays should equal day / 7 by integer division: day 6 gives 0 and days 7 to 11
            // give 1.
            BackendServer.dayOffset = day;
            SigninActivity signin = Robolectric.setupActivity(SigninActivity.class);
            click(signin, R.id.btn_signin);
            // The value is copied into an effectively final local so the lambda can capture it,
            // because day changes on every iteration.
            int continueDays = day;
            waitFor(() -> signin.continueDays == continueDays && signin.vipDays == continueDays / 7);
        }
        ReturnRecordActivity records = Robolectric.setupActivity(ReturnRecordActivity.class);
        waitFor(() -> records.records != null && records.hasMore);
        // The first page is expected to hold 10 of the 11 records with hasMore set; clicking
        // linshowmore loads the eleventh record and hides the link.
        assertEquals(10, records.records.length());
        // isgone on the second record should be true exactly when the first two records share a
        // yday value.
        assertEquals(records.records.getJSONObject(0).get("yday").equals(records.records.getJSONObject(1).get("yday")),
                records.records.getJSONObject(1).get("isgone"));
        click(records, R.id.linshowmore);
        waitFor(() -> records.records.length() == 11 && !records.hasMore);
        assertEquals(View.GONE, records.findViewById(R.id.linshowmore).getVisibility());

        // An account the backend does not know is expected to produce the server's error toast.
        UserInfo.getInstance().account = "10000000000";
        Robolectric.setupActivity(ReturnRecordActivity.class);
        waitFor(() -> "帐号不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void checkinRecordsTodayOnce() throws Exception {
        loginNewUser();
        SigninActivity today = Robolectric.setupActivity(SigninActivity.class);
        Button button = (Button) today.findViewById(R.id.btn_signin);
        click(today, R.id.btn_signin);
        waitFor(() -> !button.isEnabled());
        // A single check-in is expected to show 1, 5, 1 and 0 in the total-day, total-time, streak
        // and VIP-day views.
        assertEquals("1 5 1 0", text(today, R.id.tvsigntotalday) + " " + text(today, R.id.tvsigntotaltime) + " "
                + text(today, R.id.tvsignseriday) + " " + text(today, R.id.tvgotvipday));
        assertEquals(today.getResources().getColor(R.color.progray), button.getCurrentTextColor());
        assertEquals("签到成功，获得 5 分钟，已连续签到 1 天", dialogMessage());
        assertEquals(5, AppHelper.getCachePrefs(today).getInt("signin.prev.total", 0));

        SigninActivity again = Robolectric.setupActivity(SigninActivity.class);
        // A second screen already shows a streak of 1 right after setup, before signedToday
        // arrives from the server.
        assertEquals("1", text(again, R.id.tvsignseriday));
        waitFor(() -> again.signedToday);
        click(again, R.id.btn_signin);
        waitFor(() -> "今天已经签到过了".equals(ShadowToast.getTextOfLatestToast()));
        // A repeated check-in is expected to be refused with a toast and to leave no dialog
        // showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void reminderIsSavedAndHelpLinksOpenTheirText() throws Exception {
        loginNewUser();
        SigninActivity signin = Robolectric.setupActivity(SigninActivity.class);
        click(signin, R.id.lin_signin);
        // Clicking the reminder row is expected to turn remind_signin off, where the default is
        // true, and to send a broadcast with the sign-in alarm action.
        assertFalse(AppHelper.getSettings(signin).getBoolean("remind_signin", true));
        assertEquals("com.csq.alarm.signin", shadowOf(signin.getApplication()).getBroadcastIntents().get(0).getAction());

        // Each pair holds a link view and the string resource that the help screen it opens is
        // expected to show.
        int[][] links = {{R.id.tvSignRule, R.string.signrule}, {R.id.tvVipExplain, R.string.vipexplain}};
        for (int[] link : links) {
            click(signin, link[0]);
            HelpChildActivity help = Robolectric.buildActivity(HelpChildActivity.class,
                    shadowOf(signin).getNextStartedActivity()).setup().get();
            assertEquals(signin.getString(link[1]), text(help, R.id.tv_content));
        }
    }
}
