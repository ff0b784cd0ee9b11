package com.allario.activity;

import android.os.Bundle;

import com.csqcall.R;

/**
 * 帮助页面
 */
public class HelpActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_page);
        setTitleText("帮助");
    }
}
