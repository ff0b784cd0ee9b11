/*
 * Asks the server action "returns" for activity.page. On success it saves hasMore and passes the
 * records on; on failure it passes a text that ends with the code, so appendRecords receives
 * either records or a message.
 */
package com.allario.activity;

import com.wjt.lib.ServerTask;

import java.util.Map;

/**
 * 向服务器请求第 page 页返还记录，交给 appendRecords（出错时交出错误信息）
 */
final class ReturnRecordTask implements ServerTask.OnServerListener {

    private final ReturnRecordActivity activity;

    ReturnRecordTask(ReturnRecordActivity activity) {
        this.activity = activity;
    }

    void execute() {
        new ServerTask(activity, this).execute("returns", "page", "" + activity.page);
    }

    @Override
    public void onSuccess(Map<String, Object> param) {
        activity.hasMore = (Boolean) param.get("hasMore");
        ReturnRecordActivity.appendRecords(activity, param.get("records"));
    }

    @Override
    public void onFailed(int code) {
        // Example: code 500 gives 获取返还记录失败（500）.
        ReturnRecordActivity.appendRecords(activity, "获取返还记录失败（" + code + "）");
    }
}
