package com.allario.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.csqcall.R;
import com.wjt.extralib.core.UserInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.time.Duration;

public class SplashActivityTest extends AppTestCase {

    /**
     * 像桌面一样启动 SplashActivity，2 秒后打印并返回它打开的页面
     */
    static String launch() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        String screen = started(splash);
        System.out.println("screen: " + screen);
        return screen;
    }

    @Test
    public void startOpensGuidesThenLogsInThenAsksLoginOnNewSim() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ShadowTelephonyManager tm = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
        tm.setSubscriberId("460001111");
        assertEquals("GuidesActivity", launch());
        Intent shortcut = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcut.getAction());
        assertEquals(app.getString(R.string.app_name), shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        assertEquals(MainTabActivity.class.getName(),
                ((Intent) shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT)).getComponent().getClassName());

        final String phone = loginNewUser();
        UserInfo.getInstance().account = null;
        assertEquals("MainTabActivity", launch());
        waitFor(() -> phone.equals(UserInfo.getInstance().account));
        tm.setSubscriberId("460002222");
        assertEquals("LoginActivity", launch());
    }
}
