package com.allario.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TabHost;

import backend.BackendServer;
import cn.sharesdk.framework.ShareSDK;
import com.allario.util.AppHelper;
import com.csqcall.R;
import com.wjt.extralib.util.UserConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class SettingShareTest extends AppTestCase {

    static void confirm(Activity activity, int row, int button) {
        click(activity, row);
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void mainTabHostsFourScreens() {
        TabHost tabs = Robolectric.setupActivity(MainTabActivity.class).getTabHost();
        String[] tags = {"我的", "邀请", "分享", "设置"};
        String[] screens = {"UserCenterActivity", "RecommendActivity", "ShareActivity", "SettingActivity"};
        for (int i = 0; i < tags.length; i++) {
            assertEquals("com.allario.activity." + screens[i], shadowOf(shadowOf(tabs).getSpecByTag(tags[i]))
                    .getContentAsIntent().getComponent().getClassName());
        }
    }

    @Test
    public void settingsSaveSwitchesConfirmLogoutAndExitAndOpenRows() throws Exception {
        loginNewUser();
        SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
        click(settings, R.id.cb_sound);
        click(settings, R.id.cb_auto_handup);
        assertTrue(AppHelper.getPrefs(settings).getBoolean("openKeyVoice", false));
        assertFalse(AppHelper.getPrefs(settings).getBoolean("auto.handup", true));

        int[] rows = {R.id.setpassword, R.id.setrebind, R.id.sethelp, R.id.setAbout, R.id.call_display,
                R.id.findpwd, R.id.call_family, R.id.setwap};
        String[] pages = {"PasswordSetActivity", "RebindActivity", "HelpActivity", "AboutActivity",
                "DisplayActivity", "FindPasswordActivity", "FamilyPhoneActivity", settings.getString(R.string.help_wapc)};
        for (int i = 0; i < rows.length; i++) {
            click(settings, rows[i]);
            assertEquals(pages[i], started(settings));
        }
        click(settings, R.id.setfeedback);
        assertTrue(started(settings).endsWith("clientVer=1.0.0&feedback.uid=" + UserConfig.getInstance().uid
                + "&feedback.info=aboutkcandroid"));

        BackendServer.newestVersion = "1.0.10";
        click(settings, R.id.setuprage);
        waitFor(() -> shadowOf(settings).peekNextStartedActivity() != null);
        assertEquals("UpdateActvity", started(settings));
        BackendServer.newestVersion = "1.0.0";
        click(settings, R.id.setuprage);
        waitFor(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf((ConnectivityManager) settings.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        click(settings, R.id.setuprage);
        assertEquals("网络连接不可用，请检查网络设置", ShadowToast.getTextOfLatestToast());

        confirm(settings, R.id.setlogout, AlertDialog.BUTTON_NEGATIVE);
        confirm(settings, R.id.btn_exit, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(settings.isFinishing());
        assertNull(shadowOf(settings).getNextStartedActivity());
        confirm(settings, R.id.setlogout, AlertDialog.BUTTON_POSITIVE);
        assertNull(AppHelper.getSettings(settings).getString("password", null));
        assertEquals("LoginActivity", started(settings));
        assertTrue(settings.isFinishing());
        SettingActivity again = Robolectric.setupActivity(SettingActivity.class);
        confirm(again, R.id.btn_exit, AlertDialog.BUTTON_POSITIVE);
        assertTrue(again.isFinishing());
    }

    @Test
    public void shareLoadsTextCountsAndSharesToSelectedPlatforms() throws Exception {
        loginNewUser();
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class,
                new Intent().putExtra("ShareType", 2)).setup().get();
        EditText message = (EditText) share.findViewById(R.id.et_message);
        waitFor(() -> message.getText().toString().contains("分享类型 2"));
        assertEquals("" + (140 - message.length()), text(share, R.id.tv_count));
        message.setText(new String(new char[141]).replace('\0', 'a'));
        assertEquals("-1", text(share, R.id.tv_count));
        assertEquals(0xFFFF0000, share.countView.getCurrentTextColor());
        message.setText("免费电话");

        LinearLayout platforms = (LinearLayout) share.findViewById(R.id.ll_sns);
        platforms.getChildAt(1).performClick();
        ShareSDK.sharedTexts.clear();
        click(share, R.id.btn_multi_share);
        assertEquals("{QZone=免费电话, SinaWeibo=免费电话}", new java.util.TreeMap<>(ShareSDK.sharedTexts).toString());
        assertEquals("QZone 分享成功", ShadowToast.getTextOfLatestToast());
        platforms.getChildAt(0).performClick();
        platforms.getChildAt(2).performClick();
        ShareSDK.sharedTexts.clear();
        click(share, R.id.btn_multi_share);
        assertTrue(ShareSDK.sharedTexts.isEmpty());
        assertEquals("", ShadowToast.getTextOfLatestToast());

        click(share, R.id.btn_more);
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("免费电话", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }
}
