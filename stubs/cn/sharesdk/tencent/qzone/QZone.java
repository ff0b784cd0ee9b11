/*
 * Holds only the platform's name constant.
 */
package cn.sharesdk.tencent.qzone;

/**
 * 分享SDK的替身（stubs/）：QQ空间平台
 */
public class QZone {

    public static final String NAME = "QZone";
}
