/*
 * Shows the guide layout. Its start button opens the login page and finishes this one, so going
 * back from login does not return to the guide.
 */
package com.allario.activity;

import android.os.Bundle;
import android.view.View;

import com.csqcall.R;

/**
 * 首次启动的引导页
 */
public class GuidesActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_guides);
        findViewById(R.id.btn_start).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openActivity(LoginActivity.class);
                finish();
            }
        });
    }
}
