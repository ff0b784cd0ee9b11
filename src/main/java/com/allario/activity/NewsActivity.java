package com.allario.activity;

/**
 * 资讯页面
 */
public class NewsActivity extends PageActivity {
}
