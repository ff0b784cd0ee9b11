/*
 * One shared, mutable holder for an account and a uid, both null until they are assigned.
 */
package com.wjt.extralib.util;

public class UserConfig {

    private static final UserConfig instance = new UserConfig();

    public String account;
    public String uid;

    public static UserConfig getInstance() {
        return instance;
    }
}
