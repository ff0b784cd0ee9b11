package com.allario.activity;

/**
 * 亲情号码页面
 */
public class FamilyPhoneActivity extends PageActivity {
}
