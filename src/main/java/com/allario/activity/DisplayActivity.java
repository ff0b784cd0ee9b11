package com.allario.activity;

/**
 * 来电显示页面
 */
public class DisplayActivity extends PageActivity {
}
