/*
 * Keeps, per account, the notice array the server delivers and how many of those notices have been
 * marked read, all in one shared instance. setNotices replaces an account's array, getUnreadCount
 * subtracts the stored read count from the current length, and markAllRead stores that length.
 */
package com.allario.data;

import org.json.JSONArray;

import java.util.HashMap;
import java.util.Map;

/**
 * 消息中心：登录时服务器下发的通知，按帐号保存，记录已读的条数
 */
public class MessageCenter {

    private static final MessageCenter instance = new MessageCenter();

    private final Map<String, JSONArray> notices = new HashMap<String, JSONArray>();
    private final Map<String, Integer> readCounts = new HashMap<String, Integer>();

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
        Integer read = readCounts.get(account);
        // For example, 5 notices with 3 marked read gives 2, and an account that was never marked
        // read counts every notice as unread.
        return getNotices(account).length() - (read == null ? 0 : read);
    }

    public void markAllRead(String account) {
        readCounts.put(account, getNotices(account).length());
    }
}
