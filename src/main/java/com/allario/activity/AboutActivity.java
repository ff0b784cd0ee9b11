package com.allario.activity;

/**
 * 关于页面
 */
public class AboutActivity extends PageActivity {
}
