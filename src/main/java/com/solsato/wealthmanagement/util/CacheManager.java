/*
 * Process-wide SharedPreferences cache in which each value has a companion key + "_expiry" entry.
 * That entry holds the value's deadline in epoch milliseconds.
 */
package com.solsato.wealthmanagement.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 带有效期的接口数据缓存，过期的条目读作空
 */
public class CacheManager {
    private static CacheManager instance;
    private final SharedPreferences preferences;

    private CacheManager(Context context) {
        // The application context keeps the singleton from holding an activity.
        preferences = context.getApplicationContext().getSharedPreferences("request_cache", Context.MODE_PRIVATE);
    }

    public static synchronized CacheManager getInstance(Context context) {
        if (instance == null) {
            instance = new CacheManager(context);
        }
        return instance;
    }

    public String get(String key) {
        // A missing key reads its expiry as 0, so it counts as expired and returns an empty
        // string. Example: put("a", "x", 60000) at time 1000 stores 61000; a get at 61001 removes
        // both entries and returns an empty string.
        if (System.currentTimeMillis() > preferences.getLong(key + "_expiry", 0)) {
            preferences.edit().remove(key).remove(key + "_expiry").apply();
            return "";
        }
        return preferences.getString(key, "");
    }

    /**
     * Because the check above uses a strict greater-than, a ttlMillis of 0 keeps the value
     * readable only within the same millisecond.
     */
    public void put(String key, String value, long ttlMillis) {
        preferences.edit()
                .putString(key, value)
                .putLong(key + "_expiry", System.currentTimeMillis() + ttlMillis)
                .apply();
    }
}
