package com.allario.activity;

import android.os.Bundle;

import com.csqcall.R;

/**
 * 赠送记录页面
 */
public class GiveRecordAct extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_page);
        setTitleText("赠送记录");
    }
}
