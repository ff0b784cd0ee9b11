package com.allario.activity;

import com.wjt.extralib.core.SignUtil;
import com.wjt.extralib.core.UserInfo;
import com.wjt.extralib.net.http.HttpCallback;
import com.wjt.extralib.net.http.HttpParams;
import com.wjt.extralib.net.http.HttpRequester;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 向服务器请求第 page 页返还记录，交给 appendRecords（出错时交出错误信息）
 */
final class ReturnRecordTask implements HttpCallback {

    private final ReturnRecordActivity activity;

    ReturnRecordTask(ReturnRecordActivity activity) {
        this.activity = activity;
    }

    void execute() {
        String account = UserInfo.getInstance().account;
        HttpParams params = new HttpParams();
        params.put("account", account);
        params.put("page", "" + activity.page);
        params.put("sign", SignUtil.sign(account + activity.page));
        new HttpRequester().post(DotalkApplication.serverHost + ":30088/returns", params, this);
    }

    @Override
    public void onSuccess(String result) {
        try {
            JSONObject json = new JSONObject(result);
            if (json.getInt("code") == 0) {
                activity.hasMore = json.getBoolean("hasMore");
                ReturnRecordActivity.appendRecords(activity, json.getJSONArray("records"));
            } else {
                ReturnRecordActivity.appendRecords(activity, json.getString("msg"));
            }
        } catch (JSONException e) {
            ReturnRecordActivity.appendRecords(activity, "服务器数据错误");
        }
    }

    @Override
    public void onFailure(Exception error, String msg) {
        ReturnRecordActivity.appendRecords(activity, msg);
    }
}
