package com.allario.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.telephony.SmsManager;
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
import org.robolectric.shadows.ShadowSmsManager;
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
        ActivityController<RecommendActivity> controller = Robolectric.buildActivity(RecommendActivity.class).setup();
        RecommendActivity invite = controller.get();
        RoboCursor contacts = new RoboCursor();
        contacts.setColumnNames(Arrays.asList(Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER));
        contacts.setResults(new Object[][]{{1L, "张三", "13912345678"}, {2L, "李四", "12345"}});
        shadowOf(invite.getContentResolver()).setCursor(Phone.CONTENT_URI, contacts);
        assertEquals(invite.getString(R.string.recomdingMSG) + UserConfig.getInstance().uid, text(invite, R.id.recommContent));
        click(invite, R.id.btnRecommend);
        assertEquals("请选择您要邀请的好友", ShadowToast.getTextOfLatestToast());

        click(invite, R.id.btnAddReocm);
        Intent pick = shadowOf(invite).getNextStartedActivityForResult().intent;
        ContactsActivity picker = Robolectric.buildActivity(ContactsActivity.class, pick).setup().get();
        ((ListView) picker.findViewById(R.id.lv_list)).setItemChecked(0, true);
        ((ListView) picker.findViewById(R.id.lv_list)).setItemChecked(1, true);
        click(picker, R.id.btn_ok);
        shadowOf(invite).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        ((EditText) invite.findViewById(R.id.recomNums)).setText("13800001111");
        ((EditText) invite.findViewById(R.id.recomNums)).setText("+8613800002222");
        assertEquals("4人", text(invite, R.id.tv_total));
        invite.contactLayout.getChildAt(3).performClick();
        assertEquals(Arrays.asList("张三", "李四", "13800001111"), invite.contactNames);
        assertEquals(3, invite.contactLayout.getChildCount());

        click(invite, R.id.btnRecommend);
        waitFor(() -> invite.contactNums.isEmpty());
        assertEquals("好友：李四 号码错误!", ShadowToast.getTextOfLatestToast());
        ShadowSmsManager.TextMultipartParams sms = shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
        assertEquals("13800001111", sms.getDestinationAddress());
        assertEquals(invite.inviteMessage, String.join("", sms.getParts()));
        assertEquals(0, invite.contactLayout.getChildCount());
        controller.pause().resume();
        assertEquals("1", text(invite, R.id.tv_myrank));

        click(invite, R.id.btn_record);
        RecommendRecordAct ranking = Robolectric.buildActivity(RecommendRecordAct.class,
                shadowOf(invite).getNextStartedActivity()).setup().get();
        int total = 0;
        for (Object row : ranking.records) {
            total += Integer.parseInt((String) ((Map) row).get("total"));
        }
        assertEquals(10, ranking.listView.getAdapter().getCount());
        assertEquals("" + total, ranking.totalView.getText().toString());
        click(ranking, R.id.btn_title_right);
        assertEquals(10, ranking.listView.getAdapter().getCount());
    }

    @Test
    public void normalizePhoneKeepsLastElevenDigitsOfAMobileNumber() {
        assertEquals("", RecommendActivity.normalizePhone(null));
        assertEquals("", RecommendActivity.normalizePhone("1391234567"));
        assertEquals("13912345678", RecommendActivity.normalizePhone("+8613912345678"));
        assertEquals("", RecommendActivity.normalizePhone("12912345678"));
    }
}
