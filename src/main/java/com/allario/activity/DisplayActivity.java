package com.allario.activity;

import android.os.Bundle;

import com.csqcall.R;

/**
 * 来电显示页面
 */
public class DisplayActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_page);
        setTitleText("来电显示");
    }
}
