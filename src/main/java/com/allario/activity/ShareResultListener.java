/*
 * Shows a short toast for each share result, with the platform name followed by the success or
 * failure text.
 */
package com.allario.activity;

import com.wjt.share.ShareManager;

/**
 * 提示每个平台的分享结果
 */
final class ShareResultListener implements ShareManager.ShareListener {

    private final ShareActivity activity;

    ShareResultListener(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShareResult(String platform, boolean success) {
        activity.showToast(platform + (success ? " 分享成功" : " 分享失败"));
    }
}
