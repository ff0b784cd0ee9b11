package com.allario.activity;

import android.os.Bundle;

import com.csqcall.R;

/**
 * 余额页面
 */
public class BalanceActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_page);
        setTitleText("余额");
    }
}
