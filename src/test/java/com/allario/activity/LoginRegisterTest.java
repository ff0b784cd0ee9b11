package com.allario.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import backend.BackendServer;
import com.allario.util.AppHelper;
import com.csqcall.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginRegisterTest extends AppTestCase {

    static void type(android.app.Activity activity, int[] ids, String... texts) {
        for (int i = 0; i < ids.length; i++) {
            ((EditText) activity.findViewById(ids[i])).setText(texts[i]);
        }
    }

    @Test
    public void loginRefusesWrongPasswordThenOpensMainTab() throws Exception {
        String phone = newPhone();
        BackendServer.addUser(phone, "abc123");
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        int[] fields = {R.id.et_phone, R.id.et_password};
        type(login, fields, phone, "wrong1");
        click(login, R.id.btn_login);
        waitFor(() -> "密码错误".equals(dialogMessage()));
        assertFalse(login.isFinishing());
        type(login, fields, phone, "abc123");
        click(login, R.id.btn_login);
        waitFor(login::isFinishing);
        assertEquals("MainTabActivity", started(login));
    }

    static final int[] registerFields = {R.id.user_register_phone, R.id.etVerify, R.id.etPassword};

    @Test
    public void registerCountsDownGetsCodeAndCreatesAccount() throws Exception {
        RegisterActivity register = Robolectric.setupActivity(RegisterActivity.class);
        Button verify = (Button) register.findViewById(R.id.btnVerifyCode);
        final String phone = newPhone();
        type(register, registerFields, "12345", "", "");
        click(register, R.id.btnVerifyCode);
        assertEquals(register.getString(R.string.register_phone_error),
                ((EditText) register.findViewById(R.id.user_register_phone)).getError().toString());
        type(register, registerFields, phone, "", "");
        click(register, R.id.btnVerifyCode);
        assertFalse(verify.isClickable());
        waitFor(() -> text(register, R.id.btnVerifyCode).startsWith("179"));
        register.secondsLeft = 1;
        waitFor(verify::isClickable);
        assertEquals(register.getString(R.string.register_verify_get), verify.getText().toString());

        String code = BackendServer.verifyCodes.get(phone);
        type(register, registerFields, phone, code.equals("0000") ? "1111" : "0000", "abc123");
        click(register, R.id.user_register);
        waitFor(() -> "验证码错误".equals(dialogMessage()));
        type(register, registerFields, phone, code, "abc123");
        click(register, R.id.user_register);
        waitFor(() -> ("注册成功，您的帐号是 " + phone).equals(dialogMessage()));
        assertFalse(AppHelper.getPrefs(register).getBoolean("com.wjt.first.regist", true));
        assertEquals(View.VISIBLE, Robolectric.setupActivity(RegisterActivity.class).findViewById(R.id.adsView).getVisibility());
    }

    @Test
    public void registerChecksEachFieldAndReportsServerDown() throws Exception {
        RegisterActivity register = Robolectric.setupActivity(RegisterActivity.class);
        int[] tips = {R.string.register_verify_null, R.string.register_password_null,
                R.string.register_password_length, R.string.register_password_wrong};
        String[][] inputs = {{"", "abc123"}, {"1234", ""}, {"1234", "abc12"}, {"1234", "abc12#"}};
        for (int i = 0; i < tips.length; i++) {
            type(register, registerFields, newPhone(), inputs[i][0], inputs[i][1]);
            click(register, R.id.user_register);
            assertEquals(register.getString(tips[i]), ShadowToast.getTextOfLatestToast());
        }
        assertNull(dialogMessage());
        DotalkApplication.serverHost = "http://127.0.0.2";
        type(register, registerFields, newPhone(), "1234", "abc123");
        click(register, R.id.user_register);
        waitFor(() -> "注册失败, 请重试".equals(dialogMessage()));
    }
}
