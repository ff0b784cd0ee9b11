package com.allario.activity;

/**
 * 余额页面
 */
public class BalanceActivity extends PageActivity {
}
