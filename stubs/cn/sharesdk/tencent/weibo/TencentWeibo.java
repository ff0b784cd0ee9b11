/*
 * Holds only the platform's name constant.
 */
package cn.sharesdk.tencent.weibo;

/**
 * 分享SDK的替身（stubs/）：腾讯微博平台
 */
public class TencentWeibo {

    public static final String NAME = "TencentWeibo";
}
