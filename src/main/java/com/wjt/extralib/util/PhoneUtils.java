/*
 * Accepts exactly eleven digits that start with 1 followed by a digit from 3 to 8; null is
 * rejected.
 */
package com.wjt.extralib.util;

public class PhoneUtils {

    /**
     * 手机号码：1 开头，第二位 3-8，共 11 位数字
     */
    public static boolean isMobile(String phone) {
        return phone != null && phone.matches("^1[3-8]\\d{9}$");
    }
}
