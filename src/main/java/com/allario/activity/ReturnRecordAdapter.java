/*
 * Adapter over the page's JSONArray of return records. The array is read on every call, so new
 * records appear once the list refreshes. Each row fills the month, day, time and amount, and
 * hides the month when the record's "isgone" is true.
 */
package com.allario.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.csqcall.R;

import org.json.JSONObject;

/**
 * 返还记录列表：同一月份只在第一条显示月份
 */
final class ReturnRecordAdapter extends BaseAdapter {

    private final ReturnRecordActivity activity;

    ReturnRecordAdapter(ReturnRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // A null array counts as an empty list.
        return activity.records == null ? 0 : activity.records.length();
    }

    @Override
    public Object getItem(int position) {
        return activity.records.optJSONObject(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so every field and the month's visibility are set again each time,
        // leaving no stale values.
        View view = convertView != null ? convertView
                : View.inflate(activity, R.layout.item_return_record, null);
        JSONObject record = activity.records.optJSONObject(position);
        TextView month = (TextView) view.findViewById(R.id.tv_month);
        month.setText(record.optString("yday"));
        // Visibility is set both ways, because a recycled row may still carry GONE.
        month.setVisibility(record.optBoolean("isgone") ? View.GONE : View.VISIBLE);
        ((TextView) view.findViewById(R.id.tv_day)).setText(record.optString("dday"));
        ((TextView) view.findViewById(R.id.tv_time)).setText(record.optString("time"));
        ((TextView) view.findViewById(R.id.tv_amount)).setText(record.optString("amount"));
        return view;
    }
}
