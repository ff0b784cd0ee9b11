/*
 * Shows a tapped return record as "timeRange type" followed by its amount in an alert.
 */
package com.allario.activity;

import android.view.View;
import android.widget.AdapterView;

import org.json.JSONObject;

/**
 * 点击一条返还记录，显示它的内容
 */
final class ReturnRecordItemListener implements AdapterView.OnItemClickListener {

    private final ReturnRecordActivity activity;

    ReturnRecordItemListener(ReturnRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A null array or a non-object entry gives null and nothing is shown; optJSONObject also
        // returns null for positions past the array, such as a footer row.
        JSONObject record = activity.records == null ? null : activity.records.optJSONObject(position);
        if (record != null) {
            activity.showMessage(record.optString("timeRange") + " " + record.optString("type") + record.optString("amount"));
        }
    }
}
