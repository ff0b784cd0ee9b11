package com.allario.activity;

import android.os.Bundle;

import com.csqcall.R;

/**
 * 关于页面
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_page);
        setTitleText("关于");
    }
}
