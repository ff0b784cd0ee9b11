package com.allario.activity;

import android.os.Bundle;

import com.csqcall.R;

/**
 * 抽奖页面
 */
public class LotteryActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_page);
        setTitleText("抽奖");
    }
}
