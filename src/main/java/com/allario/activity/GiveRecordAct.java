package com.allario.activity;

/**
 * 赠送记录页面
 */
public class GiveRecordAct extends PageActivity {
}
