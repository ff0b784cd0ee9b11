package com.allario.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.Button;
import android.widget.EditText;

import backend.BackendServer;
import com.allario.util.AppHelper;
import com.csqcall.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginRegisterTest extends AppTestCase {

    static String dialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : shadowOf(dialog).getMessage().toString();
    }

    @Test
    public void loginRefusesWrongPasswordThenOpensMainTab() throws Exception {
        String phone = newPhone();
        BackendServer.addUser(phone, "abc123");
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) activity.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) activity.findViewById(R.id.et_password)).setText("wrong1");
        activity.findViewById(R.id.btn_login).performClick();
        waitFor(() -> "密码错误".equals(dialogMessage()));
        assertNull(shadowOf(activity).getNextStartedActivity());

        ((EditText) activity.findViewById(R.id.et_password)).setText("abc123");
        activity.findViewById(R.id.btn_login).performClick();
        waitFor(activity::isFinishing);
        assertEquals(MainTabActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("abc123", AppHelper.getSettings(activity).getString("password", null));
    }

    RegisterActivity register;

    void typeAndRegister(String phone, String code, String password) {
        ((EditText) register.findViewById(R.id.user_register_phone)).setText(phone);
        ((EditText) register.findViewById(R.id.etVerify)).setText(code);
        ((EditText) register.findViewById(R.id.etPassword)).setText(password);
        register.findViewById(R.id.user_register).performClick();
    }

    @Test
    public void registerGetsCodeWithCountdownAndCreatesAccount() throws Exception {
        register = Robolectric.setupActivity(RegisterActivity.class);
        Button verify = (Button) register.findViewById(R.id.btnVerifyCode);
        final String phone = newPhone();
        ((EditText) register.findViewById(R.id.user_register_phone)).setText("12345");
        verify.performClick();
        assertEquals(register.getString(R.string.register_phone_error),
                ((EditText) register.findViewById(R.id.user_register_phone)).getError().toString());

        ((EditText) register.findViewById(R.id.user_register_phone)).setText(phone);
        verify.performClick();
        assertFalse(verify.isClickable());
        waitFor(() -> BackendServer.verifyCodes.containsKey(phone));
        waitFor(() -> verify.getText().toString().startsWith("179"));
        register.secondsLeft = 1;
        waitFor(() -> verify.isClickable());
        assertEquals(register.getString(R.string.register_verify_get), verify.getText().toString());

        typeAndRegister(phone, "0000".equals(BackendServer.verifyCodes.get(phone)) ? "1111" : "0000", "abc123");
        waitFor(() -> "验证码错误".equals(dialogMessage()));
        typeAndRegister(phone, BackendServer.verifyCodes.get(phone), "abc123");
        waitFor(() -> ("注册成功，您的帐号是 " + phone).equals(dialogMessage()));
        assertFalse(AppHelper.getPrefs(register).getBoolean("com.wjt.first.regist", true));
        assertEquals(android.view.View.VISIBLE, Robolectric.setupActivity(RegisterActivity.class)
                .findViewById(R.id.adsView).getVisibility());
    }

    @Test
    public void registerChecksEachFieldAndReportsServerDown() throws Exception {
        register = Robolectric.setupActivity(RegisterActivity.class);
        String phone = newPhone();
        int[][] cases = {{R.string.register_verify_null}, {R.string.register_password_null},
                {R.string.register_password_length}, {R.string.register_password_wrong}};
        String[][] inputs = {{"", "abc123"}, {"1234", ""}, {"1234", "abc12"}, {"1234", "abc12#"}};
        for (int i = 0; i < cases.length; i++) {
            typeAndRegister(phone, inputs[i][0], inputs[i][1]);
            assertEquals(register.getString(cases[i][0]), ShadowToast.getTextOfLatestToast());
        }
        DotalkApplication.serverHost = "http://127.0.0.2";
        typeAndRegister(phone, "1234", "abc123");
        waitFor(() -> "注册失败, 请重试".equals(dialogMessage()));
    }
}
