/*
 * Keeps the application context in a static field and initialises ContactManager once when the
 * process starts, before any page runs.
 */
package com.allario.activity;

import android.app.Application;
import android.content.Context;

import com.wjt.lib.provider.ContactManager;

public class DotalkApplication extends Application {

    /**
     * 后台服务器地址（端口由调用处加上 :30088），默认指向本机的后台替身
     */
    public static String serverHost = "http://127.0.0.1";

    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        ContactManager.init(context);
    }
}
