/*
 * Hides the home icon on an action bar passed as a plain Object by calling its
 * setDisplayShowHomeEnabled(false) through reflection.
 */
package com.allario.util;

public class ActionBarUtil {

    /**
     * 通过反射设置 ActionBar：不显示图标
     */
    public static void setup(Object actionBar) {
        try {
            actionBar.getClass().getMethod("setDisplayShowHomeEnabled", boolean.class).invoke(actionBar, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
