package com.allario.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.telephony.SmsManager;
import android.widget.AbsoluteLayout;
import android.widget.EditText;
import android.widget.ListView;

import com.android.internal.telephony.ISms;
import com.csqcall.R;
import com.wjt.extralib.util.UserConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Map;

public class RecommendActivityTest extends AppTestCase {

    @Test
    public void inviteSendsPickedAndTypedFriendsAndShowsRank() throws Exception {
        loginNewUser();
        // Robolectric 没有短信服务：注册一个只回答默认值的 ISms
        ShadowServiceManager.addBinderService("isms", ISms.class, new ISms.Default() {
            @Override
            public IBinder asBinder() {
                return new Binder();
            }
        });
        RoboCursor cursor = new RoboCursor();
        cursor.setColumnNames(Arrays.asList(Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER));
        cursor.setResults(new Object[][]{{1L, "张三", "13912345678"}, {2L, "李四", "12345"}});
        ActivityController<RecommendActivity> controller = Robolectric.buildActivity(RecommendActivity.class).setup();
        final RecommendActivity activity = controller.get();
        shadowOf(activity.getContentResolver()).setCursor(Phone.CONTENT_URI, cursor);
        assertEquals(activity.getString(R.string.recomdingMSG) + UserConfig.getInstance().uid, text(activity, R.id.recommContent));
        activity.findViewById(R.id.btnRecommend).performClick();
        assertEquals("请选择您要邀请的好友", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.btnAddReocm).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        ContactsActivity contacts = Robolectric.buildActivity(ContactsActivity.class, pick).setup().get();
        ((ListView) contacts.findViewById(R.id.lv_list)).setItemChecked(0, true);
        ((ListView) contacts.findViewById(R.id.lv_list)).setItemChecked(1, true);
        contacts.findViewById(R.id.btn_ok).performClick();
        shadowOf(activity).receiveResult(pick, shadowOf(contacts).getResultCode(), shadowOf(contacts).getResultIntent());
        EditText input = (EditText) activity.findViewById(R.id.recomNums);
        input.setText("13800001111");
        input.setText("+8613800002222");
        AbsoluteLayout buttons = (AbsoluteLayout) activity.findViewById(R.id.linCon);
        assertEquals("4人", text(activity, R.id.tv_total));
        buttons.getChildAt(3).performClick();
        assertEquals(3, buttons.getChildCount());
        assertEquals(Arrays.asList("张三", "李四", "13800001111"), activity.contactNames);

        activity.findViewById(R.id.btnRecommend).performClick();
        waitFor(() -> activity.contactNums.isEmpty());
        assertEquals("好友：李四 号码错误!", ShadowToast.getTextOfLatestToast());
        assertEquals("13800001111", shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams().getDestinationAddress());
        assertEquals(activity.inviteMessage, String.join("", shadowOf(SmsManager.getDefault())
                .getLastSentMultipartTextMessageParams().getParts()));
        assertEquals(0, buttons.getChildCount());
        controller.pause().resume();
        assertEquals("1", text(activity, R.id.tv_myrank));

        activity.findViewById(R.id.btn_record).performClick();
        RecommendRecordAct record = Robolectric.buildActivity(RecommendRecordAct.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        int total = 0;
        for (Object row : record.records) {
            total += Integer.parseInt((String) ((Map) row).get("total"));
        }
        assertEquals(10, record.listView.getAdapter().getCount());
        assertEquals("" + total, record.totalView.getText().toString());
        record.findViewById(R.id.btn_title_right).performClick();
        assertEquals(10, record.listView.getAdapter().getCount());
    }

    @Test
    public void normalizePhoneKeepsLastElevenDigitsOfAMobileNumber() {
        assertEquals("", RecommendActivity.normalizePhone(null));
        assertEquals("", RecommendActivity.normalizePhone("1391234567"));
        assertEquals("13912345678", RecommendActivity.normalizePhone("+8613912345678"));
        assertEquals("", RecommendActivity.normalizePhone("12912345678"));
    }
}
