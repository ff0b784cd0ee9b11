package com.wjt.lib;

/**
 * The version field is not final, so it can be reassigned at run time.
 */
public class AppConfig {

    /**
     * 客户端版本号，与 AndroidManifest 的 versionName 一致
     */
    public static String clientVersion = "1.0.0";
}
