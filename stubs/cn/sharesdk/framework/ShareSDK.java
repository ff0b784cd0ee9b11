/*
 * Keeps each platform's latest text; every call returns true.
 */
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * 分享SDK的替身（stubs/）：不连接任何社交平台，每个平台都视为已授权，
 * 接受要分享的文本、记下它并回报成功。
 */
public class ShareSDK {

    /**
     * 各平台最近一次收到的分享文本
     */
    public static final Map<String, String> sharedTexts = new HashMap<String, String>();

    public static boolean isAuthorized(Context context, String platform) {
        return true;
    }

    public static boolean share(Context context, String platform, String text) {
        sharedTexts.put(platform, text);
        return true;
    }
}
