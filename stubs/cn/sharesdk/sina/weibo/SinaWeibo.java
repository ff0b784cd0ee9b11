/*
 * Holds only the platform's name constant.
 */
package cn.sharesdk.sina.weibo;

/**
 * 分享SDK的替身（stubs/）：新浪微博平台
 */
public class SinaWeibo {

    public static final String NAME = "SinaWeibo";
}
