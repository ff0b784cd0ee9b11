package com.allario.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;

import backend.BackendServer;
import com.allario.util.AppHelper;
import com.csqcall.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SigninActivityTest extends AppTestCase {

    @After
    public void resetClock() {
        BackendServer.dayOffset = 0;
    }

    @Test
    public void checkinRecordsTodayThenCountsConsecutiveDays() throws Exception {
        loginNewUser();
        SigninActivity today = Robolectric.setupActivity(SigninActivity.class);
        Button button = (Button) today.findViewById(R.id.btn_signin);
        click(today, R.id.btn_signin);
        waitFor(() -> !button.isEnabled());
        assertEquals("1 5 1 0", text(today, R.id.tvsigntotalday) + " " + text(today, R.id.tvsigntotaltime) + " "
                + text(today, R.id.tvsignseriday) + " " + text(today, R.id.tvgotvipday));
        assertEquals(today.getResources().getColor(R.color.progray), button.getCurrentTextColor());
        assertEquals("签到成功，获得 5 分钟，已连续签到 1 天", dialogMessage());
        assertEquals(5, AppHelper.getCachePrefs(today).getInt("signin.prev.total", 0));

        SigninActivity again = Robolectric.setupActivity(SigninActivity.class);
        assertEquals("1", text(again, R.id.tvsignseriday));
        waitFor(() -> again.signedToday);
        click(again, R.id.btn_signin);
        waitFor(() -> "今天已经签到过了".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        BackendServer.dayOffset = 1;
        SigninActivity nextDay = Robolectric.setupActivity(SigninActivity.class);
        waitFor(() -> !nextDay.signedToday && nextDay.totalDays == 1);
        click(nextDay, R.id.btn_signin);
        waitFor(() -> nextDay.continueDays == 2 && nextDay.signedToday);
    }

    @Test
    public void reminderIsSavedAndHelpLinksOpenTheirText() throws Exception {
        loginNewUser();
        SigninActivity signin = Robolectric.setupActivity(SigninActivity.class);
        click(signin, R.id.lin_signin);
        assertFalse(AppHelper.getSettings(signin).getBoolean("remind_signin", true));
        assertEquals("com.csq.alarm.signin", shadowOf(signin.getApplication()).getBroadcastIntents().get(0).getAction());

        int[][] links = {{R.id.tvSignRule, R.string.signrule}, {R.id.tvVipExplain, R.string.vipexplain}};
        for (int[] link : links) {
            click(signin, link[0]);
            HelpChildActivity help = Robolectric.buildActivity(HelpChildActivity.class,
                    shadowOf(signin).getNextStartedActivity()).setup().get();
            assertEquals(signin.getString(link[1]), text(help, R.id.tv_content));
        }
    }
}
