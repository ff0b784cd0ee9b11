/*
 * Signs requests with the lowercase hex MD5 of the text followed by a fixed key, which is always
 * 32 characters.
 */
package com.wjt.extralib.core;

import java.security.MessageDigest;

public class SignUtil {

    private static final String KEY = "csqcall.sign.key";

    /**
     * 请求签名：文本加上应用密钥的 MD5（十六进制小写）
     */
    public static String sign(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest((text + KEY).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff makes negative bytes print as 00 to ff, so every byte gives
                // exactly two digits.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
