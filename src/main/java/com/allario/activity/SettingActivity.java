/*
 * Settings tab: every id in buttonIds is wired to onClick, which opens the matching screen or web
 * page, checks for an update, or asks for confirmation before logging out or exiting. Two
 * checkboxes start from the "openKeyVoice" preference (default false) and the "auto.handup"
 * preference (default true). KeySoundListener and AutoHandupListener handle their later changes.
 */
package com.allario.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.csqcall.R;
import com.allario.util.AppHelper;
import com.allario.view.ConfirmDialog;
import com.wjt.extralib.util.UserConfig;
import com.wjt.lib.AppConfig;

public class SettingActivity extends BaseActivity implements
        View.OnClickListener {

	/**
	 * Each id needs a matching view in layout_tab_setting, because the findViewById result is used
	 * without a null check.
	 */
	static final int[] buttonIds = new int[] {
		R.id.setpassword, R.id.setrebind, R.id.sethelp, R.id.setfeedback,
		R.id.setuprage, R.id.setAbout, R.id.setlogout, R.id.btn_exit, 
		R.id.call_display, R.id.findpwd,R.id.call_family, R.id.setwap
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_tab_setting);
		setTitleText("设置");
		for( int btnId : buttonIds ){
			findViewById(btnId).setOnClickListener(this);
		}
		
		CheckBox keySound = (CheckBox)findViewById(R.id.cb_sound);
		keySound.setChecked(AppHelper.getPrefs(this).getBoolean("openKeyVoice", false));
		keySound.setOnCheckedChangeListener(new KeySoundListener(this));
		
		CheckBox autoHandup = (CheckBox)findViewById(R.id.cb_auto_handup);
		autoHandup.setChecked(AppHelper.getPrefs(this).getBoolean(
				"auto.handup", true));
		autoHandup
				.setOnCheckedChangeListener(new AutoHandupListener(this));
	}
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setpassword:
		{
			startIntent(new Intent(SettingActivity.this, PasswordSetActivity.class));
			break;
		}
		case R.id.call_family:
			openActivity(FamilyPhoneActivity.class);
			break;
		case R.id.setrebind: {
			openActivity(RebindActivity.class);
			break;
		}
		case R.id.sethelp:
			openActivity(HelpActivity.class);
			break;
		case R.id.setfeedback: {
			// Builds the feedback page address from the client version, the user's uid and a fixed
			// info tag, then opens it in a browser.
			StringBuilder feedbackUrl = new StringBuilder();
			feedbackUrl.append("http://helpdesk.example:8080/feedback/list.action?feedback.productId=kc&feedback.clientVer=")
					.append(AppConfig.clientVersion);
			feedbackUrl.append("&feedback.uid=").append(UserConfig.getInstance().uid);
			feedbackUrl.append("&feedback.info=" + "aboutkcandroid");
			AppHelper.openUrl(this, feedbackUrl.toString());
			break;
		}
		case R.id.setuprage:
			// Without a network an error is shown and no update check starts.
			if (!AppHelper.isNetworkAvailable()) {
				showNetworkError(false);
				break;
			}
			checkUpdate(this);
			break;
		case R.id.setAbout:
			openActivity(AboutActivity.class);
			break;
		case R.id.setlogout: {
			// The logout event is tracked when the dialog opens, before the user confirms. The
			// confirm button is handled by LogoutConfirmListener.
			final ConfirmDialog cfDialog = new ConfirmDialog(SettingActivity.this);
			cfDialog.setMessage("确认注销当前用户吗？");
			cfDialog.setCancelText(R.string.comm_cancel);
			cfDialog.setButtons(new int[] { R.string.comm_ok });
			trackEvent("logout", "normal");
			cfDialog.setOnButtonClickListener(new LogoutConfirmListener(this));
			cfDialog.show();
			break;
		}
		case R.id.btn_exit: {
			// The exit event is likewise tracked when the dialog opens; confirmation goes to
			// ExitConfirmListener.
			final ConfirmDialog cfDialog = new ConfirmDialog(SettingActivity.this);
			cfDialog.setMessage("\n确认退出吗？\n");
			cfDialog.setCancelText(R.string.comm_cancel);
			cfDialog.setButtons(new int[] { R.string.comm_ok });
			trackEvent("logout", "exit");
			cfDialog.setOnButtonClickListener(new ExitConfirmListener(this));
			cfDialog.show();
			break;
		}
		case R.id.user_info:
			openActivity(BalanceActivity.class);
			break;
		case R.id.call_display:
			openActivity(DisplayActivity.class);
			break;
		case R.id.findpwd: {
			openActivity(FindPasswordActivity.class);
			break;
		}
		case R.id.setwap:
		{
			AppHelper.openUrl(this, getStringRes(R.string.help_wapc));
			break;
		}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
