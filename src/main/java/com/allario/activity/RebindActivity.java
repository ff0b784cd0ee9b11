package com.allario.activity;

import android.os.Bundle;

import com.csqcall.R;

/**
 * 重新绑定页面
 */
public class RebindActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_page);
        setTitleText("重新绑定");
    }
}
