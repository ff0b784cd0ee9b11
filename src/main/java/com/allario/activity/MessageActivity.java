/*
 * Lists the current account's notices as title and content lines, marks them all read as soon as
 * the page opens, then broadcasts "cn.tallk.notice.center" so receivers can refresh their unread
 * state.
 */
package com.allario.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.csqcall.R;
import com.allario.data.MessageCenter;
import com.wjt.extralib.core.UserInfo;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息页：列出当前帐号的通知并标记为已读
 */
public class MessageActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_list);
        setTitleText("消息");
        String account = UserInfo.getInstance().account;
        // getNotices must return an array, because its length is read without a null check.
        JSONArray notices = MessageCenter.getInstance().getNotices(account);
        List<String> items = new ArrayList<String>();
        for (int i = 0; i < notices.length(); i++) {
            // optString gives blank text for a missing title or content, so such rows still show.
            items.add(notices.optJSONObject(i).optString("title") + "\n" + notices.optJSONObject(i).optString("content"));
        }
        ((ListView) findViewById(R.id.lv_list)).setAdapter(
                new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items));
        // Marking happens on open, before the user has scrolled, so every listed notice counts as
        // read.
        MessageCenter.getInstance().markAllRead(account);
        sendBroadcast(new Intent("cn.tallk.notice.center"));
    }
}
