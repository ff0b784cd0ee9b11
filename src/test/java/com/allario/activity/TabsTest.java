/*
 * Each test first calls loginNewUser and then drives one area of the app. The first covers
 * inviting friends from contacts and typed numbers, then checks the rank and the reward records.
 * The second covers the settings rows, the update check, logout and exit, and the third covers
 * sharing text to chosen platforms. Each test builds activities with Robolectric and hands results
 * between them by hand, and it polls with waitFor where a result arrives later. The static fields
 * of BackendServer and ShareSDK outlive a single test, so the tests set or clear them before
 * relying on them.
 */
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
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.telephony.SmsManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import backend.BackendServer;
import cn.sharesdk.framework.ShareSDK;
import com.allario.util.AppHelper;
import com.android.internal.telephony.ISms;
import com.csqcall.R;
import com.wjt.extralib.util.UserConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Map;

/**
 * 邀请好友与排行、设置、分享
 */
public class TabsTest extends AppTestCase {

    @Test
    public void inviteSendsPickedAndTypedFriendsAndShowsRank() throws Exception {
        loginNewUser();
        // Robolectric 没有短信服务：注册一个只回答默认值的 ISms
        ShadowServiceManager.addBinderService("isms", ISms.class, new ISms.Default() {
            @Override
            public IBinder asBinder() {
                return new Binder();
            }
        });
        ActivityController<RecommendActivity> controller = Robolectric.buildActivity(RecommendActivity.class).setup();
        RecommendActivity invite = controller.get();
        // The second contact's number, 12345, is much shorter than an 11-digit mobile number,
        // which is why the send later reports 李四's number as wrong.
        RoboCursor contacts = new RoboCursor();
        contacts.setColumnNames(Arrays.asList(Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER));
        contacts.setResults(new Object[][]{{1L, "张三", "13912345678"}, {2L, "李四", "12345"}});
        shadowOf(invite.getContentResolver()).setCursor(Phone.CONTENT_URI, contacts);
        // Before anything is sent, the invitation text shown is the template string followed by
        // the current user's uid.
        assertEquals(invite.getString(R.string.recomdingMSG) + UserConfig.getInstance().uid, text(invite, R.id.recommContent));
        // With nothing chosen, sending must raise this toast.
        click(invite, R.id.btnRecommend);
        assertEquals("请选择您要邀请的好友", ShadowToast.getTextOfLatestToast());

        click(invite, R.id.btnAddReocm);
        // The picker is never started for real: the intent the activity asked to start for a
        // result is reused to build ContactsActivity, and after OK its result code and intent are
        // handed back through receiveResult.
        Intent pick = shadowOf(invite).getNextStartedActivityForResult().intent;
        ContactsActivity picker = Robolectric.buildActivity(ContactsActivity.class, pick).setup().get();
        ((ListView) picker.findViewById(R.id.lv_list)).setItemChecked(0, true);
        ((ListView) picker.findViewById(R.id.lv_list)).setItemChecked(1, true);
        click(picker, R.id.btn_ok);
        shadowOf(invite).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        ((EditText) invite.findViewById(R.id.recomNums)).setText("13800001111");
        ((EditText) invite.findViewById(R.id.recomNums)).setText("12912345678");
        ((EditText) invite.findViewById(R.id.recomNums)).setText("+8613800002222");
        // Two picked contacts plus three typed numbers give 4, not 5, so one typed number must be
        // refused; clicking the row at index 3, the last of the four, removes it and leaves the
        // three names in insertion order, with the typed number standing as its own name.
        assertEquals("4人", text(invite, R.id.tv_total));
        invite.contactLayout.getChildAt(3).performClick();
        assertEquals(Arrays.asList("张三", "李四", "13800001111"), invite.contactNames);

        click(invite, R.id.btnRecommend);
        // Sending finishes later, so the test polls until contactNums is emptied before reading
        // the toast and the SMS shadow.
        waitFor(() -> invite.contactNums.isEmpty());
        assertEquals("好友：李四 号码错误!", ShadowToast.getTextOfLatestToast());
        // Only the latest multipart send is inspected; it must go to the typed number and carry
        // inviteMessage split into parts, so joining the parts restores the whole text.
        ShadowSmsManager.TextMultipartParams sms = shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
        assertEquals("13800001111", sms.getDestinationAddress());
        assertEquals(invite.inviteMessage, String.join("", sms.getParts()));
        // A finished send also empties the on-screen list.
        assertEquals(0, invite.contactLayout.getChildCount());
        // Pausing and resuming is how the rank in tv_myrank is expected to refresh.
        controller.pause().resume();
        assertEquals("1", text(invite, R.id.tv_myrank));

        click(invite, R.id.btn_record);
        // The ranking page is built from the intent the invite page started, so it gets whatever
        // extras the button put there.
        RecommendRecordAct ranking = Robolectric.buildActivity(RecommendRecordAct.class,
                shadowOf(invite).getNextStartedActivity()).setup().get();
        // Each record is a map whose "total" is a numeric string, and the shown total must equal
        // their sum; for example, records with "3" and "2" must show "5".
        int total = 0;
        for (Object row : ranking.records) {
            total += Integer.parseInt((String) ((Map) row).get("total"));
        }
        assertEquals(10, ranking.listView.getAdapter().getCount());
        assertEquals("" + total, ranking.totalView.getText().toString());
        // After the title's right button is pressed, the list must still show 10 rows.
        click(ranking, R.id.btn_title_right);
        assertEquals(10, ranking.listView.getAdapter().getCount());
    }

    /**
     * Opens a confirmation dialog by clicking the given row and presses one of its buttons. It
     * then idles the main looper so that work posted by the button's handler has run before the
     * caller asserts.
     */
    static void confirm(Activity activity, int row, int button) {
        click(activity, row);
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void settingsSaveSwitchesConfirmLogoutAndExitAndOpenRows() throws Exception {
        loginNewUser();
        SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
        // Ticking the sound box is saved at once under openKeyVoice, with no need to leave the
        // screen.
        click(settings, R.id.cb_sound);
        assertTrue(AppHelper.getPrefs(settings).getBoolean("openKeyVoice", false));

        // rows and pages are matched by index, so a new row needs its expected page at the same
        // position; setwap expects the help_wapc string rather than an activity name.
        int[] rows = {R.id.setpassword, R.id.setrebind, R.id.sethelp, R.id.setAbout, R.id.call_display,
                R.id.findpwd, R.id.call_family, R.id.setwap};
        String[] pages = {"PasswordSetActivity", "RebindActivity", "HelpActivity", "AboutActivity",
                "DisplayActivity", "FindPasswordActivity", "FamilyPhoneActivity", settings.getString(R.string.help_wapc)};
        for (int i = 0; i < rows.length; i++) {
            click(settings, rows[i]);
            assertEquals(pages[i], started(settings));
        }
        // The feedback row's target carries the client version and the user's uid as query
        // parameters.
        click(settings, R.id.setfeedback);
        assertTrue(started(settings).contains("clientVer=1.0.0&feedback.uid=" + UserConfig.getInstance().uid));

        // newestVersion is static and returned by the backend's /version reply, so 1.0.10 against
        // client 1.0.0 must open the update page. It is then reset to 1.0.0 so that the same check
        // reports the latest version, and later tests see the default again.
        BackendServer.newestVersion = "1.0.10";
        click(settings, R.id.setuprage);
        waitFor(() -> shadowOf(settings).peekNextStartedActivity() != null);
        assertEquals("UpdateActvity", started(settings));
        BackendServer.newestVersion = "1.0.0";
        click(settings, R.id.setuprage);
        waitFor(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        // With no active network the check must fail before any request, which is why this toast
        // is asserted without waiting.
        shadowOf((ConnectivityManager) settings.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        click(settings, R.id.setuprage);
        assertEquals("网络连接不可用，请检查网络设置", ShadowToast.getTextOfLatestToast());

        // Cancelling the logout dialog must leave the screen open and start nothing.
        confirm(settings, R.id.setlogout, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(settings.isFinishing());
        assertNull(shadowOf(settings).getNextStartedActivity());
        // Confirming logout clears the saved password, opens LoginActivity and finishes this
        // screen.
        confirm(settings, R.id.setlogout, AlertDialog.BUTTON_POSITIVE);
        assertNull(AppHelper.getSettings(settings).getString("password", null));
        assertEquals("LoginActivity", started(settings));
        assertTrue(settings.isFinishing());
        // A fresh SettingActivity is needed because the first one is already finishing.
        SettingActivity again = Robolectric.setupActivity(SettingActivity.class);
        confirm(again, R.id.btn_exit, AlertDialog.BUTTON_POSITIVE);
        assertTrue(again.isFinishing());
    }

    @Test
    public void shareLoadsTextCountsAndSharesToSelectedPlatforms() throws Exception {
        loginNewUser();
        // The backend's /share/text reply embeds the type parameter in its text, so the test waits
        // until the loaded message contains 分享类型 2.
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class,
                new Intent().putExtra("ShareType", 2)).setup().get();
        EditText message = (EditText) share.findViewById(R.id.et_message);
        waitFor(() -> message.getText().toString().contains("分享类型 2"));
        // The counter shows 140 minus the length; for example, a 40-character text shows 100.
        assertEquals("" + (140 - message.length()), text(share, R.id.tv_count));
        // %141s pads an empty string to 141 spaces, one over the limit, so the counter reads -1
        // and turns opaque red.
        message.setText(String.format("%141s", ""));
        assertEquals("-1", text(share, R.id.tv_count));
        assertEquals(0xFFFF0000, share.countView.getCurrentTextColor());
        message.setText("免费电话");

        LinearLayout platforms = (LinearLayout) share.findViewById(R.id.ll_sns);
        platforms.getChildAt(1).performClick();
        // sharedTexts is static and keeps earlier entries, so it is cleared before each send and
        // read through a TreeMap for a fixed key order.
        ShareSDK.sharedTexts.clear();
        click(share, R.id.btn_multi_share);
        assertEquals("{QZone=免费电话, SinaWeibo=免费电话}", new java.util.TreeMap<>(ShareSDK.sharedTexts).toString());
        assertEquals("QZone 分享成功", ShadowToast.getTextOfLatestToast());
        platforms.getChildAt(0).performClick();
        platforms.getChildAt(2).performClick();
        ShareSDK.sharedTexts.clear();
        click(share, R.id.btn_multi_share);
        // After these clicks no platform receives text, and the latest toast is expected to be
        // empty.
        assertTrue(ShareSDK.sharedTexts.isEmpty());
        assertEquals("", ShadowToast.getTextOfLatestToast());

        // The more button wraps a plain-text send intent in a system chooser, and the wrapped
        // intent carries the edited message.
        click(share, R.id.btn_more);
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", sent.getType());
        assertEquals("免费电话", sent.getStringExtra(Intent.EXTRA_TEXT));
    }
}
