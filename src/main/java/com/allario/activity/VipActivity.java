package com.allario.activity;

import android.os.Bundle;

import com.csqcall.R;

/**
 * VIP会员页面
 */
public class VipActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_page);
        setTitleText("VIP会员");
    }
}
