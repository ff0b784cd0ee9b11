package com.allario.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.csqcall.R;

/**
 * 帮助内容页：显示 extra "resid" 指定的文字
 */
public class HelpChildActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_page);
        setTitleText("帮助");
        ((TextView) findViewById(R.id.tv_content)).setText(getIntent().getIntExtra("resid", 0));
    }
}
