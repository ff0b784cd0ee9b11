/*
 * Base for the simple pages: it sets layout_page and copies the page title into the title bar, so
 * subclasses need no code of their own.
 */
package com.allario.activity;

import android.os.Bundle;

import com.csqcall.R;

/**
 * 简单页面：共用 layout_page，标题取 AndroidManifest 中的 label
 */
public class PageActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_page);
        setTitleText(getTitle().toString());
    }
}
