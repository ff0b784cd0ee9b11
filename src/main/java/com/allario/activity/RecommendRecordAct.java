/*
 * Invite-record screen: onCreate sets up the list and the total views, hides the "no record" view,
 * and starts RecommendRecordTask with this activity to fill records. createSampleRecords builds
 * ten ranked rows, each with a masked account and a running total that falls from row to row.
 */
package com.allario.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.csqcall.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class RecommendRecordAct extends BaseActivity {
	ListView listView;
	TextView totalView;
	List records;

	// 生成十条随机的示例排行数据
	static List createSampleRecords() {
		List list = new ArrayList();
		Random random = new Random();
		int total = 100;
		for (int i = 0; i < 10; i++) {
			Map map = new HashMap();
			// nextInt() % 900 lies in -899..899, so the absolute value plus 100 always gives a
			// three-digit suffix from 100 to 999.
			int suffix = Math.abs(random.nextInt() % 900) + 100;
			map.put("num", "" + (i + 1));
			map.put("account", "23**" + suffix);
			// Each row subtracts 1 to 10, so totals strictly descend from at most 99, and the
			// tenth row is between 0 and 90.
			total -= Math.abs(random.nextInt() % 10) + 1;
			map.put("total", "" + total);
			list.add(map);
		}
		return list;
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_charts_recommend);
		setTitleText("邀请记录");
        View btnMore = findViewById(R.id.btn_title_right);
        btnMore.setVisibility(View.VISIBLE);
        // The title bar's right button is hidden by default in this layout and is shown only on
        // this screen.
        btnMore.setOnClickListener(new RecordTitleButtonListener(this));
		listView = (ListView) findViewById(R.id.lvRecomList);
		totalView = (TextView) findViewById(R.id.tvrecomListTotal);

		findViewById(R.id.linNoRecord).setVisibility(View.GONE);
		
		records = new ArrayList();
		trackEvent("invite", "record");
		new RecommendRecordTask(this).execute();
	}
}
