package com.allario.activity;

/**
 * 找回密码页面
 */
public class FindPasswordActivity extends PageActivity {
}
