/*
 * Static helpers shared by the screens: named private preference files, sizes scaled to the screen
 * width, showing and hiding the keyboard, phone-number checks, network state and opening URLs with
 * view intents. The methods that take no Context use DotalkApplication.context, so that field must
 * be set before they are called.
 */
package com.allario.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.allario.activity.DotalkApplication;
import com.wjt.extralib.util.PhoneUtils;

public class AppHelper {

    /**
     * Each getter opens a different file, so a key written through one getter cannot be read
     * through another.
     */
    public static SharedPreferences getSettings(Context context) {
        return context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
    }

    public static SharedPreferences getCachePrefs(Context context) {
        return context.getSharedPreferences("cache", Context.MODE_PRIVATE);
    }

    public static SharedPreferences getRankPrefs(Context context) {
        return context.getSharedPreferences("rank", Context.MODE_PRIVATE);
    }

    /**
     * 按屏幕宽度的比例计算高度
     */
    public static int getScaledHeight(double ratio) {
        // The width, not the height, is scaled: a ratio of 0.5 on a 1080-pixel-wide screen gives
        // 540, and the cast truncates toward zero.
        return (int) (DotalkApplication.context.getResources().getDisplayMetrics().widthPixels * ratio);
    }

    public static void setUnderline(TextView textView) {
        textView.setPaintFlags(textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static boolean isPhoneNumber(String phone) {
        // Delegates to PhoneUtils.isMobile, so null is rejected, as is any string other than 11
        // digits starting with 1 followed by a digit from 3 to 8.
        return PhoneUtils.isMobile(phone);
    }

    public static boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) DotalkApplication.context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // When there is no active network, info is null and the result is false; a network that
        // exists but is not connected is also false.
        return info != null && info.isConnected();
    }

    /**
     * 本机号码，取不到时返回 null
     */
    public static String getLocalPhoneNumber(Context context) {
        String number = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
        // Both a null number and an empty number from the telephony service are returned as null.
        return TextUtils.isEmpty(number) ? null : number;
    }

    public static void openUrl(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void openBrowser(Context context, String url) {
        // Behaves exactly like openUrl: it fires a plain view intent without choosing a browser.
        openUrl(context, url);
    }
}
