package com.allario.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import backend.BackendServer;
import com.allario.util.AppHelper;
import com.csqcall.R;
import com.wjt.extralib.core.UserInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class UserCenterActivityTest extends AppTestCase {

    @Test
    public void centerShowsUserMessagesAndOpensEveryItem() throws Exception {
        String phone = loginNewUser();
        UserCenterActivity center = Robolectric.setupActivity(UserCenterActivity.class);
        assertEquals(phone + phone + "0.000", text(center, R.id.user_info_name) + text(center, R.id.user_info_phone)
                + text(center, R.id.tv_balance) + text(center, R.id.tv_totaltime));
        waitFor(() -> center.findViewById(R.id.v_charge_alike).getVisibility() == View.VISIBLE);
        UserInfo.getInstance().balance = "8.00";
        center.sendBroadcast(new Intent("cn.tallk.balance.update"));
        waitFor(() -> "8.00".equals(text(center, R.id.tv_balance)));

        assertEquals("(1)", text(center, R.id.tv_message_count));
        click(center, R.id.btn_title_right);
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        assertFalse(center.isMenuShowing());
        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class,
                shadowOf(center).getNextStartedActivity()).setup().get();
        assertEquals(1, ((ListView) messages.findViewById(R.id.lv_list)).getCount());
        waitFor(() -> center.findViewById(R.id.tv_message_count).getVisibility() == View.GONE);

        int[] items = {R.id.item_vip, R.id.item_singin, R.id.item_lottery, R.id.btn_charge, R.id.tv_rebind,
                R.id.tv_giff_record, R.id.tv_return_record, R.id.item_news, R.id.v_super, R.id.btn_charge_display, R.id.btn_fns};
        String[] pages = {"VipActivity", "SigninActivity", "LotteryActivity", "RechargeActivity", "RebindActivity",
                "GiveRecordAct", "ReturnRecordActivity", "NewsActivity", "WallActivity", "DisplayActivity", "FamilyPhoneActivity"};
        for (int i = 0; i < items.length; i++) {
            click(center, items[i]);
            assertEquals(pages[i], started(center));
        }

        click(center, R.id.v_haoping);
        assertEquals("market://details?id=com.csqcall", started(center));
        waitFor(() -> phone.equals(AppHelper.getSettings(center).getString("EARN_HAOPING_FIRST", "")));
        assertEquals("感谢好评，奖励 10 分钟已到账", dialogMessage());

        assertTrue(center.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(0, 10000, 0, KeyEvent.KEYCODE_BACK, 0)));
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(center.isFinishing());
        center.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(0, 12000, 0, KeyEvent.KEYCODE_BACK, 0));
        assertTrue(center.isFinishing());
    }

    @Test
    public void returnRecordsPageUntilNoneRemainAndShowEmptyAndErrors() throws Exception {
        loginNewUser();
        ReturnRecordActivity empty = Robolectric.setupActivity(ReturnRecordActivity.class);
        waitFor(() -> empty.findViewById(R.id.tvcharts).getVisibility() == View.VISIBLE);
        for (int day = 0; day < 11; day++) {
            BackendServer.dayOffset = day;
            SigninActivity signin = Robolectric.setupActivity(SigninActivity.class);
            click(signin, R.id.btn_signin);
            waitFor(() -> signin.signedToday);
        }
        BackendServer.dayOffset = 0;
        ReturnRecordActivity records = Robolectric.setupActivity(ReturnRecordActivity.class);
        waitFor(() -> records.records != null && records.hasMore);
        assertEquals(10, records.records.length());
        assertEquals(records.records.getJSONObject(0).get("yday").equals(records.records.getJSONObject(1).get("yday")),
                records.records.getJSONObject(1).get("isgone"));
        click(records, R.id.linshowmore);
        waitFor(() -> records.records.length() == 11 && !records.hasMore);
        assertEquals(View.GONE, records.findViewById(R.id.linshowmore).getVisibility());

        UserInfo.getInstance().account = "10000000000";
        Robolectric.setupActivity(ReturnRecordActivity.class);
        waitFor(() -> "帐号不存在".equals(ShadowToast.getTextOfLatestToast()));
    }
}
