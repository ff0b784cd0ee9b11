package com.allario.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import backend.BackendServer;
import com.allario.util.AppHelper;
import com.csqcall.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SigninActivityTest extends AppTestCase {

    static String figure(SigninActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @After
    public void resetClock() {
        BackendServer.dayOffset = 0;
    }

    @Test
    public void checkinRecordsTodayAndShowsResult() throws Exception {
        loginNewUser();
        final SigninActivity activity = Robolectric.setupActivity(SigninActivity.class);
        final Button button = (Button) activity.findViewById(R.id.btn_signin);
        waitFor(() -> activity.continueDays == 0 && !activity.signedToday);
        button.performClick();
        waitFor(() -> !button.isEnabled());
        assertEquals("1", figure(activity, R.id.tvsigntotalday));
        assertEquals("5", figure(activity, R.id.tvsigntotaltime));
        assertEquals("1", figure(activity, R.id.tvsignseriday));
        assertEquals(activity.getResources().getColor(R.color.progray), button.getCurrentTextColor());
        assertEquals("签到成功，获得 5 分钟，已连续签到 1 天",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(5, AppHelper.getCachePrefs(activity).getInt("signin.prev.total", 0));

        BackendServer.dayOffset = 1;
        final SigninActivity nextDay = Robolectric.setupActivity(SigninActivity.class);
        assertEquals("1", figure(nextDay, R.id.tvsignseriday));
        waitFor(() -> !nextDay.signedToday && nextDay.totalDays == 1);
        nextDay.findViewById(R.id.btn_signin).performClick();
        waitFor(() -> nextDay.continueDays == 2 && nextDay.signedToday);

        final SigninActivity again = Robolectric.setupActivity(SigninActivity.class);
        waitFor(() -> again.signedToday);
        again.findViewById(R.id.btn_signin).performClick();
        waitFor(() -> "今天已经签到过了".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void reminderIsSavedAndHelpLinksOpenTheirText() throws Exception {
        loginNewUser();
        SigninActivity activity = Robolectric.setupActivity(SigninActivity.class);
        CheckBox reminder = (CheckBox) activity.findViewById(R.id.cb_signin);
        activity.findViewById(R.id.lin_signin).performClick();
        assertFalse(reminder.isChecked());
        assertFalse(AppHelper.getSettings(activity).getBoolean("remind_signin", true));
        assertEquals("com.csq.alarm.signin", shadowOf(activity.getApplication()).getBroadcastIntents().get(0).getAction());

        int[][] links = {{R.id.tvSignRule, R.string.signrule}, {R.id.tvVipExplain, R.string.vipexplain}};
        for (int[] link : links) {
            activity.findViewById(link[0]).performClick();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            HelpChildActivity help = Robolectric.buildActivity(HelpChildActivity.class, intent).setup().get();
            assertEquals(activity.getString(link[1]), ((TextView) help.findViewById(R.id.tv_content)).getText().toString());
        }
    }
}
