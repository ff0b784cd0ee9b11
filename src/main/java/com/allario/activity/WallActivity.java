package com.allario.activity;

/**
 * 精品推荐页面
 */
public class WallActivity extends PageActivity {
}
