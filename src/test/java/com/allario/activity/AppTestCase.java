/*
 * Base class for the activity tests. Before each test it starts the backend double, points
 * serverHost at it and resets the day offset to zero. Its helpers poll for asynchronous results,
 * read the next started screen or the latest dialog, and register and log in fresh phone numbers.
 */
package com.allario.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import backend.BackendServer;
import com.wjt.extralib.core.UserInfo;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

/**
 * 测试基类：启动后台替身，等待异步结果，登录新用户
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    /**
     * The counter is static and never reset, so each newPhone call returns a number that no
     * earlier test in the same run has used.
     */
    static int phoneSeq;

    @Before
    public void startBackend() throws Exception {
        BackendServer.start();
        DotalkApplication.serverHost = "http://127.0.0.1";
        BackendServer.dayOffset = 0;
    }

    static void waitFor(Callable<Boolean> done) throws Exception {
        // Polls up to 500 times, each time sleeping 10 ms and then draining the main looper so
        // that posted HTTP callbacks run. The final assert fails the test if the condition still
        // does not hold after about five seconds.
        for (int i = 0; i < 500 && !done.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    // 下一个打开的页面的类名，或者打开的网址
    static String started(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // An intent without a component is a URL view, so its data string is returned. Otherwise
        // the package prefix is removed from the class name, so com.allario.activity.LoginActivity
        // becomes LoginActivity.
        return intent.getComponent() == null ? intent.getDataString()
                : intent.getComponent().getClassName().replace("com.allario.activity.", "");
    }

    static String dialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : shadowOf(dialog).getMessage().toString();
    }

    static String newPhone() {
        // The counter is padded to four digits, so the third call gives 13900000003.
        return String.format("1390000%04d", ++phoneSeq);
    }

    static String loginNewUser() throws Exception {
        final String phone = newPhone();
        BackendServer.addUser(phone, "abc123");
        // Calls login directly instead of filling in the form, then waits until the shared
        // UserInfo holds the new account.
        Robolectric.setupActivity(LoginActivity.class).login(phone, "abc123", phone, null);
        waitFor(() -> phone.equals(UserInfo.getInstance().account));
        return phone;
    }
}
