/*
 * Paginated list of return records. loadRecords starts ReturnRecordTask, and results reach
 * appendRecords. On the first batch it adopts the array itself; on later batches it appends to it.
 * It derives month, day and time fields plus an isgone flag for each record, then switches between
 * the list and the empty view and shows the "show more" row only while hasMore is set. page and
 * hasMore are not changed in this class.
 */
package com.allario.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.csqcall.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReturnRecordActivity extends BaseActivity {
	JSONArray records;
	/**
	 * Month of the last processed record, kept across batches so the first record of a new page is
	 * compared with the last record of the previous one.
	 */
	String lastMonth = "";
	int page = 1;
	boolean hasMore;
	View footerView;
	
	private ListView listView;
	ReturnRecordAdapter adapter;
	
	View.OnClickListener moreClickListener = new ShowMoreClickListener(this);
	
	private void loadRecords() {
		new ReturnRecordTask(this).execute();
	}
	
	AdapterView.OnItemClickListener itemClickListener = new ReturnRecordItemListener(this);

	// 把返回的记录拆分出月份、日期和时间后追加到列表
	static void appendRecords(ReturnRecordActivity activity, Object result) {
		// timeRange is cut by position: characters 0–6 give the month, 8–9 the day, and everything
		// from 11 on the time. A shorter string throws and is only printed.
		try {
			int i = 0;
			// records stays null until the first result arrives, so this branch runs once and
			// keeps the result array itself.
			if (activity.records == null) {
				activity.records = (JSONArray) result;
				int length = activity.records.length();
				for (; i < length; i++) {
					JSONObject record = activity.records.getJSONObject(i);
					String timeRange = record.getString("timeRange");
					String month = timeRange.substring(0, 7);
					String day = timeRange.substring(8, 10);
					String time = timeRange.substring(11);
					record.put("yday", month);
					record.put("dday", day);
					record.put("time", time);
					// Set to true when a record's month matches the record before it, so within a
					// run of one month only the first record gets false.
					record.put("isgone", month.equals(activity.lastMonth));
					activity.lastMonth = month;
				}
			} else {
				JSONArray array = (JSONArray) result;
				int length = array.length();
				for (; i < length; i++) {
					JSONObject record = array.getJSONObject(i);
					String timeRange = record.getString("timeRange");
					String month = timeRange.substring(0, 7);
					String day = timeRange.substring(8, 10);
					String time = timeRange.substring(11);
					record.put("yday", month);
					record.put("dday", day);
					record.put("time", time);
					record.put("isgone", month.equals(activity.lastMonth));
					activity.lastMonth = month;
					activity.records.put(record);
				}
			}
			if (activity.records.length() > 0) {
				activity.findViewById(R.id.lincharts).setVisibility(View.VISIBLE);
				activity.findViewById(R.id.tvcharts).setVisibility(View.GONE);
				if (activity.hasMore) {
					activity.footerView.findViewById(R.id.linshowmore).setVisibility(View.VISIBLE);
					activity.footerView.findViewById(R.id.linshowmoreprog).setVisibility(View.GONE);
				} else {
					activity.footerView.findViewById(R.id.linshowmore).setVisibility(View.GONE);
					activity.footerView.findViewById(R.id.linshowmoreprog).setVisibility(View.GONE);
				}
				activity.adapter.notifyDataSetChanged();
			} else {
				activity.findViewById(R.id.lincharts).setVisibility(View.GONE);
				activity.findViewById(R.id.tvcharts).setVisibility(View.VISIBLE);
			}
		} catch (ClassCastException e) {
			activity.showMessage((String) result);
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	static void requestRecords(ReturnRecordActivity activity) {
		activity.loadRecords();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_charts_return);
		setTitleText("返还记录");
		// Both the list and the empty view stay hidden until the first result decides which one to
		// show.
		findViewById(R.id.tvcharts).setVisibility(View.GONE);
		findViewById(R.id.lincharts).setVisibility(View.GONE);
		listView = (ListView)findViewById(R.id.lvcharts);
		
		footerView = LayoutInflater.from(this).inflate(R.layout.layout_showmore, null);
		listView.addFooterView(footerView);
		footerView.findViewById(R.id.linshowmore).setOnClickListener(moreClickListener);
		listView.setOnItemClickListener(itemClickListener);
		adapter = new ReturnRecordAdapter(this);
		listView.setAdapter(adapter);
		// From here footerView refers to the list's root view, so the footer lookups in
		// appendRecords search the whole view tree, which contains the footer.
		footerView = listView.getRootView(); 
		
		loadRecords();
	}
}
