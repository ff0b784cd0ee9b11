/*
 * Builds four tabs from two parallel arrays, each tab hosting its page through an Intent; the
 * hosted pages see this activity as getParent(), which exitApp uses.
 */
package com.allario.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

/**
 * 主页面：个人中心、邀请好友、分享、设置四个标签
 */
public class MainTabActivity extends TabActivity {

    /**
     * Index i pairs a name with a class; the loop runs on tabNames.length, so both arrays need the
     * same length and order.
     */
    static final String[] tabNames = {"我的", "邀请", "分享", "设置"};
    static final Class<?>[] tabClasses = {UserCenterActivity.class, RecommendActivity.class,
            ShareActivity.class, SettingActivity.class};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TabHost tabHost = getTabHost();
        for (int i = 0; i < tabNames.length; i++) {
            tabHost.addTab(tabHost.newTabSpec(tabNames[i]).setIndicator(tabNames[i])
                    .setContent(new Intent(this, tabClasses[i])));
        }
    }
}
