/*
 * One shared, mutable holder for the signed-in user's fields. ServerTask reads account from it for
 * each request, and every field stays null or false until it is assigned.
 */
package com.wjt.extralib.core;

/**
 * 当前用户信息，登录后由服务器返回的数据填写
 */
public class UserInfo {

    private static final UserInfo instance = new UserInfo();

    public boolean hasActionBar;
    public boolean appStarted;
    public String account;
    public String phone;
    public String password;
    public String balance;
    public String balanceValidTime;
    public String totalTime;
    public String vipValidTime;
    public String familyValidTime;
    public String displayValidTime;

    public static UserInfo getInstance() {
        return instance;
    }
}
