package com.allario.data;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.HashMap;
import java.util.Map;

/**
 * 消息中心：登录时服务器下发的通知，按帐号保存，记录是否已读
 */
public class MessageCenter {

    private static final MessageCenter instance = new MessageCenter();

    private final Map<String, JSONArray> notices = new HashMap<String, JSONArray>();

    public static MessageCenter getInstance() {
        return instance;
    }

    public void setNotices(String account, JSONArray array) {
        notices.put(account, array);
    }

    public JSONArray getNotices(String account) {
        JSONArray array = notices.get(account);
        return array == null ? new JSONArray() : array;
    }

    public int getUnreadCount(String account) {
        JSONArray array = getNotices(account);
        int count = 0;
        for (int i = 0; i < array.length(); i++) {
            if (!array.optJSONObject(i).optBoolean("read")) {
                count++;
            }
        }
        return count;
    }

    public void markAllRead(String account) {
        JSONArray array = getNotices(account);
        for (int i = 0; i < array.length(); i++) {
            try {
                array.getJSONObject(i).put("read", true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
