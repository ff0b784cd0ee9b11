package com.allario.activity;

import android.os.Bundle;

import com.csqcall.R;

/**
 * 亲情号码页面
 */
public class FamilyPhoneActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_page);
        setTitleText("亲情号码");
    }
}
