/*
 * Login form, with the phone filled in from the last login. The register link opens
 * RegisterActivity. The login button logs in with the phone as username while a progress dialog
 * that cannot be cancelled is shown. Success opens the main tabs and closes this page; failure
 * shows the message.
 */
package com.allario.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.csqcall.R;
import com.allario.util.AppHelper;
import com.wjt.extralib.net.http.HttpCallback;

/**
 * 登录页面
 */
public class LoginActivity extends BaseRLActivity implements View.OnClickListener {

    private EditText phoneInput;
    private EditText passwordInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_login);
        setTitleText("登录");
        phoneInput = (EditText) findViewById(R.id.et_phone);
        passwordInput = (EditText) findViewById(R.id.et_password);
        // "phone" is saved by a successful login in BaseRLActivity, so the field starts empty
        // before the first login.
        phoneInput.setText(AppHelper.getSettings(this).getString("phone", ""));
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.tv_register).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the login button and the register link share this listener, so any other id means
        // login.
        if (v.getId() == R.id.tv_register) {
            openActivity(RegisterActivity.class);
            return;
        }
        String phone = phoneInput.getText().toString();
        // false makes the progress dialog impossible to cancel, so it stays until one of the
        // callbacks closes it.
        showProgress("", "正在登录...", false);
        // The phone is passed both as username and as phone.
        login(phone, passwordInput.getText().toString(), phone, new HttpCallback() {

            @Override
            public void onSuccess(String result) {
                dismissProgress();
                openActivity(MainTabActivity.class);
                finish();
            }

            @Override
            public void onFailure(Exception error, String msg) {
                dismissProgress();
                showMessage(msg);
            }
        });
    }
}
