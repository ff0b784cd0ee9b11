/*
 * Upgrade screen that only runs the base activity setup and sets no layout of its own.
 */
package com.allario.activity;

import android.os.Bundle;

/**
 * 升级页面
 */
public class UpdateActvity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

}
