/*
 * Shares text through the share SDK one platform at a time and reports each result to the listener
 * in list order before share returns. isPlatformValid asks the SDK whether a platform is
 * authorized.
 */
package com.wjt.share;

import android.app.Activity;
import android.content.Context;

import cn.sharesdk.framework.ShareSDK;

import java.util.List;

/**
 * 通过分享SDK把文本分享到各平台
 */
public class ShareManager {

    public interface ShareListener {
        void onShareResult(String platform, boolean success);
    }

    public static boolean isPlatformValid(Context context, String platform) {
        return ShareSDK.isAuthorized(context, platform);
    }

    public static void share(Activity activity, String account, String text, List<String> platforms,
                             ShareListener listener) {
        for (String platform : platforms) {
            // An empty platform list produces no listener calls.
            listener.onShareResult(platform, ShareSDK.share(activity, platform, text));
        }
    }
}
