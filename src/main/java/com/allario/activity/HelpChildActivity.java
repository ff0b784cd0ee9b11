/*
 * Reuses PageActivity's layout and fills tv_content, which exists only after super.onCreate sets
 * layout_page, with the string resource passed as "resid".
 */
package com.allario.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.csqcall.R;

/**
 * 帮助内容页：显示 extra "resid" 指定的文字
 */
public class HelpChildActivity extends PageActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.tv_content)).setText(getIntent().getIntExtra("resid", 0));
    }
}
