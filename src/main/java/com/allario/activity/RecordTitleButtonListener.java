/*
 * Clears the records before reloading, because the task appends; without the clear, each tap would
 * repeat the rows.
 */
package com.allario.activity;

import android.view.View;

/**
 * 标题栏按钮：重新载入邀请排行
 */
final class RecordTitleButtonListener implements View.OnClickListener {

    private final RecommendRecordAct activity;

    RecordTitleButtonListener(RecommendRecordAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.records.clear();
        new RecommendRecordTask(activity).execute();
    }
}
