package com.allario.activity;

/**
 * 重新绑定页面
 */
public class RebindActivity extends PageActivity {
}
