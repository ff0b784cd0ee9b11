/*
 * Asks the server to send a registration code to a phone number. The request carries the phone, a
 * time supplied by the caller and a signature over the two. The code in the JSON reply decides
 * which listener method is called, and HttpRequester makes that call on the main thread.
 */
package com.wjt.extralib.api;

import com.allario.activity.DotalkApplication;
import com.wjt.extralib.core.SignUtil;
import com.wjt.extralib.net.http.HttpCallback;
import com.wjt.extralib.net.http.HttpParams;
import com.wjt.extralib.net.http.HttpRequester;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiClient {

    /**
     * 请求服务器给手机号发送注册验证码
     */
    public static void requestVerifyCode(String phone, long time, final VerifyListener listener) {
        HttpParams params = new HttpParams();
        params.put("phone", phone);
        params.put("time", "" + time);
        // Phone and time are joined with no separator, so phone 13900000001 and time 42 are signed
        // as "1390000000142".
        params.put("sign", SignUtil.sign(phone + time));
        new HttpRequester().post(DotalkApplication.serverHost + ":30088/verify", params, new HttpCallback() {

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    if (json.getInt("code") == 0) {
                        listener.onSuccess(json.getString("msg"));
                    } else {
                        // Any non-zero code passes the server's msg on to the listener. A reply
                        // that is not JSON, or that lacks code or msg, ends in the catch and gets
                        // a fixed message instead.
                        listener.onFailed(json.getString("msg"));
                    }
                } catch (JSONException e) {
                    listener.onFailed("获取验证码失败");
                }
            }

            @Override
            public void onFailure(Exception error, String msg) {
                listener.onFailed(msg);
            }
        });
    }
}
