/*
 * Holds the logged-in user's string values in the private "user_data" preferences file. init binds
 * that file through the application instance, and put and clear both use the binding, so init has
 * to run before either of them.
 */
package com.solsato.wealthmanagement.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.solsato.wealthmanagement.base.MyApplication;

/**
 * 登录用户的数据，退出登录时整体清空
 */
public class PrefsUtil {
    private static SharedPreferences preferences;

    public static void init() {
        preferences = MyApplication.getInstance().getSharedPreferences("user_data", Context.MODE_PRIVATE);
    }

    public static void put(String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background.
        preferences.edit().putString(key, value).apply();
    }

    public static void clear() {
        preferences.edit().clear().apply();
    }
}
