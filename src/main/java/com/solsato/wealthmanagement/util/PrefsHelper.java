/*
 * Process-wide singleton over the "app_settings" preferences file. Getters return an empty string,
 * false or 0 when a key is missing. Writes use apply, so later reads see them at once while the
 * disk write happens in the background.
 */
package com.solsato.wealthmanagement.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.solsato.wealthmanagement.base.MyApplication;

/**
 * 长期保存的设置：隐私同意、设备 id、会话 id、token 等，退出登录时只移除 token
 */
public class PrefsHelper {
    private static PrefsHelper instance;
    private final SharedPreferences preferences;

    private PrefsHelper() {
        // MyApplication.getInstance must already be set, so the first getInstance call has to come
        // after the application object exists.
        preferences = MyApplication.getInstance().getSharedPreferences("app_settings", Context.MODE_PRIVATE);
    }

    public static synchronized PrefsHelper getInstance() {
        if (instance == null) {
            instance = new PrefsHelper();
        }
        return instance;
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key) {
        return preferences.getInt(key, 0);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    /**
     * Deletes one key; all other settings remain.
     */
    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }
}
