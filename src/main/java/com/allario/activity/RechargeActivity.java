package com.allario.activity;

import android.os.Bundle;

import com.csqcall.R;

/**
 * 充值页面
 */
public class RechargeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_page);
        setTitleText("充值");
    }
}
