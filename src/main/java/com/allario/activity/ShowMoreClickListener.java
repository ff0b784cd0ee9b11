/*
 * Swaps the footer's "show more" row for its progress row, moves to the next page and requests it.
 * The page has to increase first, because ReturnRecordTask reads activity.page.
 */
package com.allario.activity;

import android.view.View;

import com.csqcall.R;

/**
 * 显示更多：在列表底部显示进度，请求下一页
 */
final class ShowMoreClickListener implements View.OnClickListener {

    private final ReturnRecordActivity activity;

    ShowMoreClickListener(ReturnRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.footerView.findViewById(R.id.linshowmore).setVisibility(View.GONE);
        activity.footerView.findViewById(R.id.linshowmoreprog).setVisibility(View.VISIBLE);
        activity.page++;
        ReturnRecordActivity.requestRecords(activity);
    }
}
