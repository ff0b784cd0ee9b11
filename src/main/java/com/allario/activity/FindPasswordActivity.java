package com.allario.activity;

import android.os.Bundle;

import com.csqcall.R;

/**
 * 找回密码页面
 */
public class FindPasswordActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_page);
        setTitleText("找回密码");
    }
}
