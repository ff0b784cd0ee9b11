package com.allario.activity;

import android.os.Bundle;

import com.csqcall.R;

/**
 * 精品推荐页面
 */
public class WallActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_page);
        setTitleText("精品推荐");
    }
}
