package com.allario.activity;

/**
 * 抽奖页面
 */
public class LotteryActivity extends PageActivity {
}
