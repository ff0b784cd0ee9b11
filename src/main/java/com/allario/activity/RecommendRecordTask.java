/*
 * Appends the sample rank records to the page's list, binds them to item_rank through the keys
 * num, account and total, then shows the sum of all totals. It also shows the no-record view when
 * the list is empty.
 */
package com.allario.activity;

import android.view.View;
import android.widget.SimpleAdapter;

import com.csqcall.R;

import java.util.Map;

/**
 * 载入邀请排行并显示总数
 */
final class RecommendRecordTask {

    private final RecommendRecordAct activity;

    RecommendRecordTask(RecommendRecordAct activity) {
        this.activity = activity;
    }

    void execute() {
        // Records are appended, so callers clear the list first, as RecordTitleButtonListener
        // does.
        activity.records.addAll(RecommendRecordAct.createSampleRecords());
        activity.listView.setAdapter(new SimpleAdapter(activity, activity.records, R.layout.item_rank,
                new String[]{"num", "account", "total"}, new int[]{R.id.tv_num, R.id.tv_account, R.id.tv_total}));
        int total = 0;
        for (Object record : activity.records) {
            // Each "total" must be a number string; totals "3" and "5" show 8.
            total += Integer.parseInt((String) ((Map) record).get("total"));
        }
        activity.totalView.setText("" + total);
        activity.findViewById(R.id.linNoRecord).setVisibility(activity.records.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
