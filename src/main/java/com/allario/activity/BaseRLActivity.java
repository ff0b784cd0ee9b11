/*
 * Registration and login for the pages that extend this class. Both send a POST to serverHost on
 * port 30088, signing the concatenated field values. Register turns the server's code into a call
 * to one of four hooks, which subclasses override. Login fills the shared UserInfo and UserConfig
 * objects, stores the notices in MessageCenter and saves the credentials to settings. Only after
 * all of that does it hand the result to the caller's callback.
 */
package com.allario.activity;

import com.allario.data.MessageCenter;
import com.allario.util.AppHelper;
import com.wjt.extralib.core.SignUtil;
import com.wjt.extralib.core.UserInfo;
import com.wjt.extralib.net.http.HttpCallback;
import com.wjt.extralib.net.http.HttpParams;
import com.wjt.extralib.net.http.HttpRequester;
import com.wjt.extralib.util.UserConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册、登录页面的基类
 */
public class BaseRLActivity extends BaseActivity {

    /**
     * The register hooks are empty here, so a subclass that does not override them ignores the
     * outcome.
     */
    protected void onRegisterResult(String message) {
    }

    protected void onRegisterMessage(String message) {
    }

    protected void onRegisterError(String title, String msg) {
    }

    protected void onRegisterFailed() {
    }

    /**
     * 注册：服务器返回 code 0 成功，1 号码已注册，其它为错误
     */
    public void register(String phone, long time, String password, String verifyCode) {
        HttpParams params = new HttpParams();
        params.put("phone", phone);
        // The time is sent as text and is also part of the signed string below.
        params.put("time", "" + time);
        params.put("password", password);
        params.put("verify", verifyCode);
        // The signed string joins the four values in this order with no separator, so every field
        // sent has to be signed exactly as passed.
        params.put("sign", SignUtil.sign(phone + time + password + verifyCode));
        new HttpRequester().post(DotalkApplication.serverHost + ":30088/register", params, new HttpCallback() {

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    int code = json.getInt("code");
                    if (code == 0) {
                        onRegisterResult(json.getString("msg"));
                    } else if (code == 1) {
                        onRegisterMessage(json.getString("msg"));
                    } else {
                        onRegisterError("注册失败", json.getString("msg"));
                    }
                } catch (JSONException e) {
                    onRegisterFailed();
                }
            }

            @Override
            public void onFailure(Exception error, String msg) {
                onRegisterFailed();
            }
        });
    }

    /**
     * 登录：成功后保存用户信息和帐号密码，结果交给 callback（可为 null）
     */
    public void login(String username, String password, String phone, final HttpCallback callback) {
        HttpParams params = new HttpParams();
        params.put("username", username);
        params.put("password", password);
        // Login signs only username followed by password.
        params.put("sign", SignUtil.sign(username + password));
        new HttpRequester().post(DotalkApplication.serverHost + ":30088/login", params, new HttpCallback() {

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    // A nonzero code goes to this callback's own onFailure with the server
                    // message, so the caller receives it as an ordinary failure.
                    if (json.getInt("code") != 0) {
                        onFailure(null, json.getString("msg"));
                        return;
                    }
                    // The fields are set one at a time, so a missing key stops partway after the
                    // earlier fields of UserInfo have already changed.
                    UserInfo info = UserInfo.getInstance();
                    info.account = json.getString("account");
                    info.phone = json.getString("phone");
                    // The password kept is the one typed, not a value from the response.
                    info.password = password;
                    info.balance = json.getString("balance");
                    info.balanceValidTime = json.getString("balanceValidTime");
                    info.totalTime = json.getString("totalTime");
                    info.vipValidTime = json.getString("vipValidTime");
                    info.familyValidTime = json.getString("familyValidTime");
                    info.displayValidTime = json.getString("displayValidTime");
                    UserConfig.getInstance().account = info.account;
                    UserConfig.getInstance().uid = json.getString("uid");
                    // Notices are stored under the account, and MessageActivity later reads them
                    // by the same account.
                    MessageCenter.getInstance().setNotices(info.account, json.getJSONArray("notices"));
                    // The account is saved as "username" next to the password and phone;
                    // LoginActivity prefills from "phone".
                    AppHelper.getSettings(BaseRLActivity.this).edit().putString("username", info.account)
                            .putString("password", info.password).putString("phone", info.phone).commit();
                    // callback may be null; the user data is still saved in that case.
                    if (callback != null) {
                        callback.onSuccess(result);
                    }
                } catch (JSONException e) {
                    // A parse error is reported to the caller with a fixed message instead of the
                    // server's.
                    onFailure(e, "登录失败");
                }
            }

            @Override
            public void onFailure(Exception error, String msg) {
                // With a null callback, failures are dropped without any notice.
                if (callback != null) {
                    callback.onFailure(error, msg);
                }
            }
        });
    }
}
