/*
 * Lets the user edit a share message and send it either to the platforms ticked in a row of
 * platform icons or through the system share chooser. onCreate fills the text box with locally
 * known text and builds one toggleable icon view per platform. It then asks ShareContent to load
 * text asynchronously, and shareCallback later replaces the text with the loaded message or with
 * defaultText. textWatcher keeps the remaining-character counter in step with every edit. onClick
 * reads the tick state and tag back from each icon view to build the platform list.
 */
package com.allario.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;

import com.csqcall.R;
import com.wjt.extralib.core.UserInfo;
import com.wjt.extralib.share.ShareContent;
import com.wjt.extralib.share.ShareContentCallback;
import com.wjt.share.ShareManager;

import java.util.ArrayList;

/**
 * mediaNames and mediaIcons are parallel arrays: the same index gives a platform and its icon when
 * the row is built.
 */
public class ShareActivity extends BaseActivity
        implements View.OnClickListener {

    /**
     * 最多输入的字符数
     */
    private final int maxLength = 140;

    /**
     * 用户会员账号
     */
    private final String account = "" + UserInfo.getInstance().account;

    /**
     * 显示设置的文字
     */
    EditText messageInput;

    /**
     * 剩余字符数,或超出字符数显示
     */
    TextView countView;
    /**
     * Assigned at the end of onCreate and used for the no-platform toast in onClick.
     */
    Context context;

    /**
     * 分享使用的渠道资源
     */
    private static final String[] mediaNames = {
            SinaWeibo.NAME,
            TencentWeibo.NAME,
            QZone.NAME};
    /**
     * 与mediaNames 一起使用，对应于{分享渠道,分享按钮icon的资源id}
     */
    private static final int[] mediaIcons = {
            R.drawable.share_sina_selector,
            R.drawable.share_tencent_selector,
            R.drawable.share_qzone_selector};

    /**
     * Sets up the intro text, initial message, counter, buttons and platform row, and only then
     * starts the async text load, because shareCallback writes into messageInput.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_share);
        setTitleText(R.string.share_title);
        TextView proTv = (TextView) findViewById(R.id.tv_share);
        proTv.setText(Html.fromHtml(getResString(R.string.share_pro)));
        //分享类型,分享奖励红点位置
        int type = getIntent().getIntExtra("ShareType", 1);
        // Defaults to -100 when the starting intent does not carry it. It is sent to loadShareText
        // as text, e.g. -100 becomes "-100".
        int position = getIntent().getIntExtra("DrawPosition", -100);
        //获取分享类型的短信内容
        String shareText = ShareContent.getShareText(type);

        // When ShareContent has no text for this type, the message falls back to defaultText
        // formatted with the account.
        if (TextUtils.isEmpty(shareText)) {
            shareText = String.format(defaultText, UserInfo.getInstance().account);
        }
        //剩余字符数
        countView = (TextView) findViewById(R.id.tv_count);
        //分享内容，字符最多140个字符
        messageInput = (EditText) findViewById(R.id.et_message);
        //字符变化监听，改变countView
        messageInput.addTextChangedListener(textWatcher);
        //默认显示的内容
        messageInput.setText(shareText);
        //设置焦点到最后
        messageInput.setSelection(shareText.length());
        // Both buttons go to this activity's onClick, which tells them apart by view id.
        findViewById(R.id.btn_multi_share).setOnClickListener(this);
        findViewById(R.id.btn_more).setOnClickListener(this);
        //显示多分享渠道，并默认选中渠道
        LinearLayout llSns = (LinearLayout) findViewById(R.id.ll_sns);
        // Clears the row so its children are exactly the icon views added below, one per platform
        // in mediaNames order. onClick relies on every child carrying a platform tag.
        llSns.removeAllViews();
        for (int i = 0; i < mediaNames.length; i++) {
            // A platform reported as not valid gets a disabled icon and starts unticked, with its
            // tick mark hidden.
            boolean isValid = ShareManager.isPlatformValid(this, mediaNames[i]);
            View mediaView = View.inflate(this, R.layout.widget_share_media, null);
            mediaView.setPadding(6, 0, 8, 0);
            // The tag holds the platform name, which onClick reads back to turn ticked views into
            // platform names.
            mediaView.setTag(mediaNames[i]);
            mediaView.setOnClickListener(mediaClickListener);
            llSns.addView(mediaView);
            //选择
            mediaView.setSelected(isValid);
            //分享渠道
            ImageView shareIv = (ImageView) mediaView.findViewById(R.id.btn_share);
            // mediaIcons must be at least as long as mediaNames, or this index goes out of range.
            shareIv.setImageResource(mediaIcons[i]);
            shareIv.setEnabled(isValid);
            //是否选择
            ImageView selectedIv = (ImageView) mediaView.findViewById(R.id.btn_selected);
            // The tick state lives in btn_selected's selected flag, not in the outer view's.
            // mediaClickListener and onClick both read that flag.
            selectedIv.setSelected(isValid);
            selectedIv.setImageResource(selectedIv.isSelected() ? R.drawable.check_on : R.drawable.check_off);
            selectedIv.setVisibility(isValid ? View.VISIBLE : View.GONE);
        }

        // The result arrives in shareCallback and overwrites whatever the user has typed in the
        // meantime.
        ShareContent.loadShareText(type, position + "", shareCallback);

        context = this;
    }

    /**
     * Fallback message used both when getShareText returns nothing and by shareCallback.onFailed.
     */
    private String defaultText = "";

    /**
     * 图标选择、取消切换的监听
     */
    private View.OnClickListener mediaClickListener = new View.OnClickListener() {

        // Picks the image from the current flag before inverting it, so image and flag end up
        // agreeing: e.g. flag false shows check_on, then the flag becomes true.
        public void onClick(final View v) {
            ImageView selectedIv = (ImageView) v.findViewById(R.id.btn_selected);
            selectedIv.setImageResource(!selectedIv.isSelected()
                    ? R.drawable.check_on : R.drawable.check_off);
            selectedIv.setSelected(!selectedIv.isSelected());
        }
    };

    /**
     * 监听输入字符变化，并实时统计
     */
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(final CharSequence s, final int start, final int before,
                                  final int count) {
        }

        @Override
        public void beforeTextChanged(final CharSequence s, final int start, final int count,
                                      final int after) {
        }

        @Override
        public void afterTextChanged(final Editable s) {
            // Remaining count is 140 minus the length. For example, 150 characters gives -10 shown
            // in red, and 140 gives 0, still green.
            int len = maxLength - s.length();
            countView.setText(len + "");
            // Green is set on every change so the counter turns back from red once the text is
            // short enough again.
            countView.setTextColor(0xFF00B307);
            if (len < 0) {
                countView.setTextColor(Color.RED);
            }
        }
    };

    /**
     * 分享内容获取回调接口
     */
    private ShareContentCallback shareCallback = new ShareContentCallback() {

        @Override
        public void onSuccess(String message) {

            // A response arriving while the screen is closing leaves the views alone.
            if (isFinishing()) {
                return;
            }
            //获取到，分享内容，显示内容
            messageInput.setText(message);
            // Puts the cursor after the loaded text, as onCreate does for the initial text.
            messageInput.setSelection(message.length());
        }

        @Override
        public void onFailed(int code) {

            if (isFinishing()) {
                return;
            }
            //如果获取不到分享内容，默认显示内容
            messageInput.setText(defaultText);
            messageInput.setSelection(defaultText.length());
        }
    };

    /**
     * Multi-share collects, in row order, the tag of each child whose tick flag is set, and stops
     * with a toast if none is ticked. The more button instead sends the current text as plain text
     * through the system chooser, titled with the activity title.
     */
    @Override
    public void onClick(final View v) {

        //点击分享监听开始
        if (v.getId() == R.id.btn_multi_share) {

            //选择了哪些渠道
            LinearLayout llSns = (LinearLayout) findViewById(R.id.ll_sns);
            // Built fresh on each click from the current tick flags, so toggles made after
            // onCreate are honoured.
            ArrayList<String> platforms = new ArrayList<String>();
            for (int i = 0; i < llSns.getChildCount(); i++) {
                View view = llSns.getChildAt(i);
                if (view.findViewById(R.id.btn_selected).isSelected()) {
                    platforms.add(view.getTag().toString());
                }
            }
            //没有选择，显示提示框
            if (platforms.size() == 0) {
                Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
                return;
            }

            //开始分享
            ShareManager.share(this, account, messageInput.getText().toString(),
                    platforms, new ShareResultListener(this));
        }    //点击更多分享监听
        else if (v.getId() == R.id.btn_more) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, "Share");
            intent.putExtra(Intent.EXTRA_TEXT, messageInput.getText().toString());
            // The flag is set on the inner send intent; the chooser itself is started from this
            // activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(Intent.createChooser(intent, getTitle()));
        }
    }

}
