/*
 * Robolectric tests for launch, login and registration against the backend double that AppTestCase
 * starts. They type into fields and click buttons, then poll with waitFor until the server's
 * answer appears as a dialog, a toast or a started activity. The launch test ties the target
 * screen to the SIM subscriber id: a fresh install shows the guide screens, a logged-in user on
 * the same SIM gets the main tabs, and a changed id goes back to login.
 */
package com.allario.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TabHost;

import backend.BackendServer;
import com.allario.util.AppHelper;
import com.csqcall.R;
import com.wjt.extralib.core.UserInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

// 启动、登录、注册、主页面
public class AccountTest extends AppTestCase {

    // 像桌面一样启动 SplashActivity，2 秒后打印并返回它打开的页面
    static String launch() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        // Advancing the paused main looper by two seconds runs whatever main-thread work the
        // splash posted within that time, before started reads the next activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        String screen = started(splash);
        System.out.println("screen: " + screen);
        return screen;
    }

    @Test
    public void startOpensGuidesThenLogsInToMainTabThenAsksLoginOnNewSim() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The subscriber id is read under this permission, so it is granted before the first
        // launch.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ShadowTelephonyManager tm = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
        tm.setSubscriberId("460001111");
        // The first launch is also expected to broadcast a shortcut request that carries the app
        // name and opens MainTabActivity.
        assertEquals("GuidesActivity", launch());
        Intent shortcut = shadowOf(app).getBroadcastIntents().get(0);
        System.out.println("broadcast: " + shortcut.getAction());
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcut.getAction());
        assertEquals(app.getString(R.string.app_name), shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        assertEquals(MainTabActivity.class.getName(),
                ((Intent) shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT)).getComponent().getClassName());

        final String phone = loginNewUser();
        // Clearing the in-memory account checks that the launch itself sets it back to the
        // logged-in phone.
        UserInfo.getInstance().account = null;
        assertEquals("MainTabActivity", launch());
        waitFor(() -> phone.equals(UserInfo.getInstance().account));
        TabHost tabs = Robolectric.setupActivity(MainTabActivity.class).getTabHost();
        // Each entry is a two-character tab tag followed by a class name, split by substring(0, 2)
        // and substring(2): the first entry gives the tag 我的 and the class
        // com.allario.activity.UserCenterActivity.
        String[] screens = {"我的UserCenterActivity", "邀请RecommendActivity", "分享ShareActivity", "设置SettingActivity"};
        for (String screen : screens) {
            assertEquals("com.allario.activity." + screen.substring(2), shadowOf(shadowOf(tabs)
                    .getSpecByTag(screen.substring(0, 2))).getContentAsIntent().getComponent().getClassName());
        }
        // A different subscriber id on the same device is expected to send the next launch to
        // login.
        tm.setSubscriberId("460002222");
        assertEquals("LoginActivity", launch());
    }

    /**
     * Fills ids[i] with texts[i] and then clicks the button; texts needs at least as many entries
     * as ids.
     */
    static void type(Activity activity, int button, int[] ids, String... texts) {
        for (int i = 0; i < ids.length; i++) {
            ((EditText) activity.findViewById(ids[i])).setText(texts[i]);
        }
        click(activity, button);
    }

    @Test
    public void loginRefusesWrongPasswordThenOpensMainTab() throws Exception {
        String phone = newPhone();
        BackendServer.addUser(phone, "abc123");
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        int[] fields = {R.id.et_phone, R.id.et_password};
        type(login, R.id.btn_login, fields, phone, "wrong1");
        // A wrong password is expected to show the server's message in a dialog and keep the
        // screen open, while the right one finishes it and opens the main tabs.
        waitFor(() -> "密码错误".equals(dialogMessage()));
        assertFalse(login.isFinishing());
        type(login, R.id.btn_login, fields, phone, "abc123");
        waitFor(login::isFinishing);
        assertEquals("MainTabActivity", started(login));
    }

    static final int[] registerFields = {R.id.user_register_phone, R.id.etVerify, R.id.etPassword};

    @Test
    public void registerCountsDownGetsCodeAndCreatesAccount() throws Exception {
        RegisterActivity register = Robolectric.setupActivity(RegisterActivity.class);
        View verify = register.findViewById(R.id.btnVerifyCode);
        String phone = newPhone();
        // A five-digit phone is expected to be rejected with an inline error on the phone field.
        type(register, R.id.btnVerifyCode, registerFields, "12345", "", "");
        assertEquals(register.getString(R.string.register_phone_error),
                ((EditText) register.findViewById(R.id.user_register_phone)).getError().toString());
        type(register, R.id.btnVerifyCode, registerFields, phone, "", "");
        // After a valid phone the button is disabled and shows a countdown expected to start with
        // 179. Setting secondsLeft to 1 lets the countdown finish within the roughly five seconds
        // that waitFor allows.
        assertFalse(verify.isClickable());
        waitFor(() -> text(register, R.id.btnVerifyCode).startsWith("179"));
        register.secondsLeft = 1;
        waitFor(verify::isClickable);
        assertEquals(register.getString(R.string.register_verify_get), text(register, R.id.btnVerifyCode));

        String code = BackendServer.verifyCodes.get(phone);
        // Picks a code that differs from the one the backend issued, so the first attempt has to
        // fail: an issued 0000 gives 1111, and any other code gives 0000.
        type(register, R.id.user_register, registerFields, phone, code.equals("0000") ? "1111" : "0000", "abc123");
        waitFor(() -> "验证码错误".equals(dialogMessage()));
        type(register, R.id.user_register, registerFields, phone, code, "abc123");
        waitFor(() -> ("注册成功，您的帐号是 " + phone).equals(dialogMessage()));
        assertFalse(AppHelper.getPrefs(register).getBoolean("com.wjt.first.regist", true));
        assertEquals(View.VISIBLE, Robolectric.setupActivity(RegisterActivity.class).findViewById(R.id.adsView).getVisibility());
    }

    @Test
    public void registerChecksEachFieldAndReportsServerDown() throws Exception {
        RegisterActivity register = Robolectric.setupActivity(RegisterActivity.class);
        int[] tips = {R.string.register_verify_null, R.string.register_password_null,
                R.string.register_password_length, R.string.register_password_wrong};
        // Each row pairs a code and a password with the toast at the same index in tips: empty
        // code, empty password, five-character password, then a password containing #.
        String[][] inputs = {{"", "abc123"}, {"1234", ""}, {"1234", "abc12"}, {"1234", "abc12#"}};
        for (int i = 0; i < tips.length; i++) {
            type(register, R.id.user_register, registerFields, newPhone(), inputs[i][0], inputs[i][1]);
            assertEquals(register.getString(tips[i]), ShadowToast.getTextOfLatestToast());
        }
        // Pointing serverHost away from the backend makes the request fail, so the failure dialog
        // is expected; the @Before of the next test sets the host back.
        DotalkApplication.serverHost = "http://127.0.0.2";
        type(register, R.id.user_register, registerFields, newPhone(), "1234", "abc123");
        waitFor(() -> "注册失败, 请重试".equals(dialogMessage()));
    }
}
