package com.allario.activity;

/**
 * 帮助页面
 */
public class HelpActivity extends PageActivity {
}
