/*
 * Registration screen that collects a phone number, a verification code and a password. Requesting
 * a code calls ApiClient.requestVerifyCode and starts a Timer that runs CountdownTask every
 * second. secondsLeft is shared with CountdownTask and CountdownHandler; updateCountdown draws it
 * on the button and calls resetCountdown when it reaches zero. Registering validates the inputs,
 * then calls the inherited register, whose outcome comes back through the four onRegister
 * callbacks.
 */
package com.allario.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.csqcall.R;
import com.allario.util.AppHelper;
import com.wjt.extralib.api.ApiClient;
import com.wjt.extralib.api.VerifyListener;
import com.wjt.extralib.util.PhoneUtils;
import com.wjt.extralib.util.UserConfig;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

public class RegisterActivity extends BaseRLActivity implements View.OnClickListener {
	private EditText phoneInput;// 注册手机号
	private EditText passwordInput;
	private EditText verifyInput;
	
	Button registerButton, verifyButton;// 用户注册
	private String phoneText = "",  passwordText = "";
	
	/**
	 * Created lazily and set back to null in resetCountdown, because a cancelled Timer or
	 * TimerTask cannot be scheduled again.
	 */
	private Timer countdownTimer = null;
	private TimerTask countdownTask = null;
	/**
	 * Countdown length in seconds; 180 is set again before each new countdown and on every reset.
	 */
	int secondsLeft = 180;//3分钟
	
	Handler handler = new CountdownHandler(this);

	// 刷新获取验证码按钮的倒计时状态
	static void updateCountdown(RegisterActivity activity) {
		// While counting, the button shows the remaining seconds and ignores taps. At zero it
		// becomes clickable again and the timer is torn down.
		if (activity.secondsLeft != 0) {
			activity.verifyButton.setBackgroundResource(R.drawable.btn_press);
			activity.verifyButton.setText(activity.secondsLeft
					+ activity.getResources().getString(R.string.register_verify_repeat));
			activity.verifyButton.setClickable(false);
		} else {
			activity.verifyButton.setBackgroundResource(R.drawable.btn_getverify);
			activity.verifyButton.setText(activity.getResources().getString(R.string.register_verify_get));
			activity.verifyButton.setClickable(true);
			activity.resetCountdown();
		}
	}
	
	/**
	 * Cancels the timer and the task and drops both, so the next code request creates fresh ones.
	 * It also runs from onDestroy so no ticks arrive after the screen is gone.
	 */
	final void resetCountdown() {
		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer = null;
		}
		if (countdownTask != null) {
			countdownTask.cancel();
			countdownTask = null;
		}
		secondsLeft = 180;
	}
	
	private VerifyListener verifyListener = new VerifyCodeCallback(this);
	
	/**
	 * Every register callback first dismisses the progress dialog shown before register was
	 * called.
	 */
	@Override
	protected final void onRegisterError(String title, String msg) {
		dismissProgress();
		showAlertDialog(title, msg, "normal");
	}

	@Override
	protected final void onRegisterResult(String message) {
		dismissProgress();
		showMessage(message);
	}

	@Override
	protected final void onRegisterMessage(String message) {
		dismissProgress();
		showMessage(message);
	}
	
	@Override
	protected final void onRegisterFailed() {
		dismissProgress();
		showMessage("注册失败, 请重试");
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_register: {
			String phone = phoneInput.getText().toString();
			String verifyCode = verifyInput.getText().toString();
			String password = passwordInput.getText().toString();

			AppHelper.hideKeyboard(phoneInput);

			// The checks stop at the first failure. Because the length is checked first, a
			// 14-character password passes the length check and is then rejected by the pattern
			// check with a different tip.
			if (!AppHelper.isPhoneNumber(phone)) {
				phoneInput.setError(getString(R.string.register_phone_error));
				phoneInput.requestFocus();
				return;
			}
			if( TextUtils.isEmpty(verifyCode) ){
				showTip(R.string.register_verify_null);
				return;
			}
			if (TextUtils.isEmpty(password)) {
				showTip(R.string.register_password_null);
				return;
			}
			if (password.length() < 6 ||password.length() > 15 ){
				showTip(R.string.register_password_length);
				return;
			}
			if (TextUtils.isEmpty(password)? true :
					!Pattern.compile("^[a-zA-Z0-9]{6,12}$").matcher(password).matches()) {
				showTip(R.string.register_password_wrong);
				return;
			}
			if (!AppHelper.isNetworkAvailable()) {
				showNetworkError(false);
				return;
			}

			showProgress("", "正在注册帐号...", false);

			 register(phone, System.currentTimeMillis(), password, verifyCode);
			// Clearing this flag makes the next onCreate show the ads view.
			AppHelper.getPrefs(this).edit().putBoolean("com.wjt.first.regist", false).commit();
			break;
		}
			
		case R.id.btnVerifyCode: {
			AppHelper.hideKeyboard(phoneInput);
			String phone = phoneInput.getText().toString();
			if (!PhoneUtils.isMobile(phone)) {
				phoneInput.setError(getString(R.string.register_phone_error));
				phoneInput.requestFocus();
				return;
			}
			if (!AppHelper.isNetworkAvailable()) {
				showToast("请查看网络是否已连接！");
				return;
			}
			
			// The button is locked at once, although the first tick only comes one second later.
			secondsLeft = 180;
			verifyButton.setClickable(false);
			if (countdownTimer == null) {
		        countdownTimer = new Timer();
			}
		        
			if (countdownTask == null) {
				countdownTask = new CountdownTask(this);
			}
			
			if (countdownTimer != null && countdownTask != null) {
				// Scheduling the same TimerTask twice would throw IllegalStateException. Locking
				// the button until resetCountdown discards the task prevents a second schedule.
				countdownTimer.schedule(countdownTask, 1000, 1000);
			}
			ApiClient.requestVerifyCode(phone,
					System.currentTimeMillis(), verifyListener);
			break;
		}
		}
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_register);
        setTitleText("免费注册");
        
         phoneInput = (EditText) findViewById(R.id.user_register_phone);
         registerButton = (Button) findViewById(R.id.user_register);
         registerButton.setOnClickListener(this);

         verifyInput = (EditText) findViewById(R.id.etVerify);
         passwordInput = (EditText) findViewById(R.id.etPassword);
         
         verifyButton = (Button) findViewById(R.id.btnVerifyCode);
         verifyButton.setOnClickListener(this);
         
         // Prefills the phone field from the stored account, then from the device number. If
         // neither exists, the field gets focus and the keyboard opens.
         String account = UserConfig.getInstance().account;
         if( account == null){
        	account = AppHelper.getLocalPhoneNumber(this);
            if (account == null) {
                phoneInput.requestFocus();
                AppHelper.showKeyboard(phoneInput);
            }
            else{
            	phoneInput.setText(account);
                phoneInput.setSelection(phoneInput.length());
            }
        }
        else{
        	phoneInput.setText(account);
        	phoneInput.setSelection(phoneInput.length());
        }

         // 已注册过时显示广告
 		findViewById(R.id.adsView).setVisibility(View.GONE);
 		// The default of true means the ads stay hidden until a registration attempt has cleared
 		// the flag.
 		if (!AppHelper.getPrefs(this).getBoolean("com.wjt.first.regist", true)) {
 			findViewById(R.id.adsView).setVisibility(View.VISIBLE);
 			showAds();
         }
    }
	
	@Override
    protected void onDestroy() {
       super.onDestroy();
       resetCountdown();
    }
}
