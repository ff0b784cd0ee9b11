package com.allario.activity;

/**
 * VIP会员页面
 */
public class VipActivity extends PageActivity {
}
