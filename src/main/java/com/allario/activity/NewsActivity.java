package com.allario.activity;

import android.os.Bundle;

import com.csqcall.R;

/**
 * 资讯页面
 */
public class NewsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_page);
        setTitleText("资讯");
    }
}
