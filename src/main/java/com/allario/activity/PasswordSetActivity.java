package com.allario.activity;

import android.os.Bundle;

import com.csqcall.R;

/**
 * 修改密码页面
 */
public class PasswordSetActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_page);
        setTitleText("修改密码");
    }
}
