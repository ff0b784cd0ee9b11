package com.allario.activity;

/**
 * 修改密码页面
 */
public class PasswordSetActivity extends PageActivity {
}
