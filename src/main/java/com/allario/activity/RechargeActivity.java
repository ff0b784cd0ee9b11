package com.allario.activity;

/**
 * 充值页面
 */
public class RechargeActivity extends PageActivity {
}
