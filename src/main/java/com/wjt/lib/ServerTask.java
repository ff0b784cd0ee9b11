/*
 * Sends one signed request on behalf of the current account and returns the fields of the reply.
 * execute posts the account, the caller's name and value pairs and a signature to the named
 * endpoint. A zero code passes every top-level reply field, code included, to onSuccess. Any other
 * code, a network failure or bad JSON shows a toast with the reason and then calls onFailed, and
 * all of this happens on the main thread.
 */
package com.wjt.lib;

import android.content.Context;
import android.widget.Toast;

import com.allario.activity.DotalkApplication;
import com.wjt.extralib.core.SignUtil;
import com.wjt.extralib.core.UserInfo;
import com.wjt.extralib.net.http.HttpCallback;
import com.wjt.extralib.net.http.HttpParams;
import com.wjt.extralib.net.http.HttpRequester;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 当前用户的服务器请求：返回 code 为 0 时把各字段交给 onSuccess，否则提示原因并调用 onFailed
 */
public class ServerTask {

    public interface OnServerListener {

        void onSuccess(Map<String, Object> param);

        void onFailed(int code);
    }

    private final Context context;
    private final OnServerListener listener;

    public ServerTask(Context context, OnServerListener listener) {
        this.context = context;
        this.listener = listener;
    }

    // request 为接口名，pairs 为成对的参数名和值
    public void execute(String request, String... pairs) {
        HttpParams params = new HttpParams();
        String account = UserInfo.getInstance().account;
        // The signature covers the account and then each value in order, but none of the names:
        // account 1390000 with pairs ("day", "3", "type", "a") signs "13900003a".
        StringBuilder signText = new StringBuilder(account);
        params.put("account", account);
        // A trailing element without a value is skipped, so with three entries in pairs only the
        // first two are sent.
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            params.put(pairs[i], pairs[i + 1]);
            signText.append(pairs[i + 1]);
        }
        params.put("sign", SignUtil.sign(signText.toString()));
        new HttpRequester().post(DotalkApplication.serverHost + ":30088/" + request, params, new HttpCallback() {

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    int code = json.getInt("code");
                    if (code != 0) {
                        fail(code, json.getString("msg"));
                        return;
                    }
                    Map<String, Object> param = new HashMap<String, Object>();
                    // Values keep their JSON types, so nested objects arrive as JSONObject and
                    // nested arrays as JSONArray.
                    for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        param.put(key, json.get(key));
                    }
                    listener.onSuccess(param);
                } catch (JSONException e) {
                    // A reply that is not JSON, or lacks code or msg, is reported as code -1.
                    fail(-1, "服务器数据错误");
                }
            }

            @Override
            public void onFailure(Exception error, String msg) {
                fail(-1, msg);
            }
        });
    }

    private void fail(int code, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        listener.onFailed(code);
    }
}
