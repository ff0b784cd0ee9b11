/*
 * Lets the user pick friends, shows each one as a button flowed into an absolutely positioned
 * area, and sends them an invitation. The selection is held in two parallel lists, contactNames
 * and contactNums, whose indexes must stay aligned. They are seeded from the starting intent's
 * phone and name extras, or replaced by the picker started in goContacts and returned in
 * onActivityResult. Both paths rebuild the buttons through layoutContacts, which ends in
 * updateTotal. The invite button normalizes every number and hands a comma-joined string to
 * InviteTask, while sendInviteSms texts each number directly and then clears the selection.
 */
package com.allario.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.csqcall.R;
import com.allario.util.AppHelper;
import com.wjt.extralib.util.UserConfig;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 推荐好友
 */
public class RecommendActivity extends BaseActivity
          implements View.OnClickListener {
	private TextView rankView;
	private TextView totalView;
	/**
	 * Row width limit for the contact buttons, recomputed on every layout as phoneInput's measured
	 * width plus 3.
	 */
	int layoutWidth = 0;
	EditText phoneInput;
	/**
	 * Parallel raw lists of display names and phone numbers; onActivityResult replaces both list
	 * objects rather than editing them.
	 */
	ArrayList contactNames, contactNums;
	/**
	 * Scratch params shared by every loop pass in layoutContacts, used both to read the previous
	 * button's position and to place the new one.
	 */
	AbsoluteLayout.LayoutParams layoutParams;
	AbsoluteLayout contactLayout;
	/**
	 * Resource text followed by the user's uid, built in onCreate; sendInviteSms strips its spaces
	 * before sending.
	 */
	String inviteMessage;
	TextWatcher textWatcher = new InviteTextWatcher(this);

	/**
	 * Discards every existing button and re-creates one per selected contact, so it can be called
	 * after any change to the lists.
	 */
	private void layoutContacts() {
		layoutWidth = phoneInput.getMeasuredWidth() + 3;
		final int buttonHeight = (int)getResources().getDimension(R.dimen.recomContactBtnpw);

		contactLayout.removeAllViews();
		int x = 3;
		int y = 2;
		Button btnRecomContact;
		for (int i = 0, t = contactNums.size(); i < t; i++) {
			btnRecomContact = (Button) LayoutInflater.from(this).inflate(
					R.layout.recom_contact_button, null);
			CharSequence name = (CharSequence)contactNames.get(i);
			btnRecomContact.setText(name);
			btnRecomContact.setTag(contactNums.get(i));
			// Caps each button at half the row minus 5 so that two can share a row, e.g. a width
			// of 603 allows at most 296.
			if( layoutWidth != 3 ){
				btnRecomContact.setMaxWidth(layoutWidth/2 - 5);
			}
			// Measuring here makes getMeasuredWidth valid for the wrap test below, before the
			// button is attached.
			btnRecomContact.measure(5, 5);
			View lv;

			// 按钮依次排在上一个按钮之后，放不下时换行
			int count = contactLayout.getChildCount();
			// Only the first button, added right after removeAllViews, keeps the starting position
			// (3, 2). Each later button goes 5 px after the previous one on the same row, e.g.
			// previous at x=3 with width 200 gives x=208.
			if (count > 0) {
				lv = contactLayout.getChildAt(count - 1);
				layoutParams = (AbsoluteLayout.LayoutParams) lv
						.getLayoutParams();
				x = layoutParams.x + lv.getMeasuredWidth() + 5;
				y = layoutParams.y;
				// With layoutWidth 303, a 120 px button at x=208 would reach 328, so it moves to
				// x=3 on the next row, buttonHeight + 5 lower.
				if (x + btnRecomContact.getMeasuredWidth() > layoutWidth) {
					x = 3;
					y = y + buttonHeight + 5;
				}
			}

			layoutParams = new AbsoluteLayout.LayoutParams(
					AbsoluteLayout.LayoutParams.WRAP_CONTENT,
					buttonHeight, x, y);
			btnRecomContact.setLayoutParams(layoutParams);
			btnRecomContact.setOnClickListener(contactClickListener);
			contactLayout.addView(btnRecomContact);
			contactLayout.invalidate();
		}
		
		updateTotal();
	}

	/**
	 * Hides the counter when nothing is selected; otherwise it shows the count followed by "人" and
	 * turns it red at exactly 20 selections.
	 */
	final void updateTotal() {
		if (contactNums.size() == 0) {
			totalView.setVisibility(View.GONE);
		} else {
			totalView.setVisibility(View.VISIBLE);
			totalView.setText(new StringBuilder().append(contactNums.size())
					.append("人").toString());
			if (contactNums.size() == 20) {
				totalView.setTextColor(Color.RED);
			} else {
				totalView.setTextColor(getResources().getColor(
						R.color.recomtvTotal));
			}
		}
	}

	/**
	 * Static entry that lets other classes rebuild the given activity's contact buttons.
	 */
	static void relayoutContacts(RecommendActivity activity) {
		activity.layoutContacts();
	}

	/**
	 * Number of valid numbers in the latest invite, reset on every tap of the invite button.
	 */
	int sentCount = 0;

	/**
	 * Returns "" for null or for numbers shorter than 11 characters. Longer numbers keep their
	 * last 11 characters, e.g. "008613900000000" becomes "13900000000". The result must then be 1,
	 * a digit from 3 to 8, and nine more digits, or it also becomes "".
	 */
	static String normalizePhone(String num) {
		if (null == num) {
			num = "";
			return num;
		} else if (num.length() < 11) {
			num = "";
			return num;
		} else if (num.length() > 11) {
			num = num.substring(num.length() - 11);
		}
		if (!num.matches("^1[3-8]\\d{9}$")) {
			num = "";
		}
		return num;
	}

	// 逐个给已选好友发送邀请短信，然后清空已选列表
	static void sendInviteSms(RecommendActivity activity) {
		// The message is split into SMS-sized parts once and the parts are reused for every
		// recipient. An invalid number only produces a toast and is skipped. An exception stops
		// the remaining sends and leaves the selection in place.
		try {
			SmsManager manager = SmsManager.getDefault();
			ArrayList<String> parts = manager.divideMessage(activity.inviteMessage.replaceAll(" ", ""));
			for (int i = 0, t = activity.contactNums.size(); i < t; i++) {
				String sNum = normalizePhone((String) activity.contactNums.get(i));
				if (sNum != "") {
					manager.sendMultipartTextMessage(sNum, null, parts, null, null);
				} else {
					activity.showToast("好友：" + activity.contactNames.get(i) + " 号码错误!");
				}
			}
			// Both lists are cleared together so they stay aligned, then the buttons are removed
			// and the counter is hidden.
			activity.contactNames.clear();
			activity.contactNums.clear();
			activity.contactLayout.removeAllViews();
			activity.updateTotal();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// requestCode is not checked. A cancelled picker leaves the current selection unchanged.
		if (resultCode == RESULT_OK) {
			contactNames = data.getStringArrayListExtra("contactNames");
			contactNums = data.getStringArrayListExtra("contactNums");
			layoutContacts();
		}
	}

	/**
	 * Passes the current selection to the picker so it opens with those contacts already chosen;
	 * request code 0.
	 */
	private void goContacts() {
		Intent contactIt = new Intent(this,
				ContactsActivity.class);
		contactIt.putStringArrayListExtra("contactNames", contactNames);
		contactIt.putStringArrayListExtra("contactNums", contactNums);
		startActivityForResult(contactIt, 0);
		overridePendingTransition(R.anim.fling_in_right2left,
				R.anim.fling_out_right2left);
	}

	View.OnClickListener contactClickListener = new ContactButtonListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_recommending);
        setTitleRes(R.string.recomdtl);
        
        totalView = (TextView) findViewById(R.id.tv_total);
        
        inviteMessage = getStringRes(R.string.recomdingMSG) + UserConfig.getInstance().uid;
        TextView t = (TextView)findViewById(R.id.recommContent);
        t.setText(inviteMessage);

        phoneInput = (EditText) findViewById(R.id.recomNums);
        rankView = (TextView) findViewById(R.id.tv_myrank);
        phoneInput.addTextChangedListener(textWatcher);

        findViewById(R.id.btnAddReocm).setOnClickListener(this);
        findViewById(R.id.btnRecommend).setOnClickListener(this);
        findViewById(R.id.btn_record).setOnClickListener(this);
        
        // Both lists must exist before layoutContacts runs below, and before the picker or any
        // click can use them.
        contactNames = new ArrayList();
		contactNums = new ArrayList();
		contactLayout = (AbsoluteLayout) findViewById(R.id.linCon);
		
		// When started with a phone extra, that contact is preselected. The name extra must also
		// be present because it is dereferenced. A name equal to the "noname" resource is shown as
		// the number.
		Intent it = getIntent();
		if( it.getStringExtra("phone") != null){
			String name = it.getStringExtra("name");
			String phone = it.getStringExtra("phone");
			contactNames.add(name.equals(getStringRes(R.string.noname))?phone:name);
			contactNums.add(phone);
			layoutContacts();
		}
    }  
    
	public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btnAddReocm://添加通讯录好友
			goContacts();
            break;
			case R.id.btnRecommend://发送邀请
            // Nothing selected: the user is prompted and no request is made.
            if( contactNums.size() == 0 ){
                showToast("请选择您要邀请的好友");
                return;
            }
            sentCount = 0;
            try {
				StringBuilder num = new StringBuilder();
				String sNum;
				
				// Builds the list with a trailing comma, e.g. two valid numbers give "a,b,".
				// sentCount counts only the numbers that passed normalizePhone.
				for (int i = 0, t = contactNums.size(); i < t; i++) {
					sNum = normalizePhone((String)contactNums.get(i));
					if (sNum != "") {
						sentCount++;
						num.append(sNum).append(",");
					} else {
						showToast("好友："+contactNames.get(i)+" 号码错误!");
					}
				} 
				sNum = num.toString();
                showProgress("", "正在连接服务器...", false);
                trackEvent("invite", "normal");
                // The progress dialog shown above stays open until InviteTask, which receives this
                // activity, deals with it.
                new InviteTask(this, sNum).execute();
	          } catch(Exception ex){
	        	  ex.printStackTrace();
	          }
            break;
        case R.id.btn_record:
            // 进入邀请排行页面
        	openActivity(RecommendRecordAct.class);
            break;
		default:
			break;
        }
    }

	@Override
	protected void onResume() {
		super.onResume();
    	// Reads the cached rank JSON and shows currentUser.rank. Any parse failure is ignored,
    	// which keeps the text already on screen.
    	String str = AppHelper.getRankPrefs(this).getString("invite.rank", null);
		if( str != null){
			try{
				JSONObject json = new JSONObject(str);
				json = json.getJSONObject("currentUser");
				if( json != null)
					rankView.setText("" + json.get("rank"));
			}catch(Exception ex){
				
			}
		}
	}
}
