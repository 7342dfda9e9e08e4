/*
 * Checks phone numbers and passwords against patterns, and turns a seconds timestamp string into a
 * date.
 */
package com.solsato.wealthmanagement.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FormatUtils {
    /**
     * 11 位大陆手机号码
     */
    public static boolean isValidPhone(String phone) {
        // String.matches needs the whole string to fit. For example, "13812345678" passes, but
        // "+8613812345678" fails.
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    /**
     * 6~18 位，不含空白字符
     */
    public static boolean isValidPassword(String password) {
        // \S rules out spaces, tabs and newlines; null or a 19-character string returns false.
        return password != null && password.matches("\\S{6,18}");
    }

    /**
     * 秒级时间戳转 yyyy-MM-dd，无法解析时返回空串
     */
    public static String formatDate(String seconds) {
        try {
            // Surrounding spaces are trimmed, so " 60 " becomes 60000 ms. A null argument throws
            // NullPointerException, which this catch does not cover.
            long millis = Long.parseLong(seconds.trim()) * 1000;
            // The date uses the device's default time zone.
            return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(millis));
        } catch (NumberFormatException e) {
            return "";
        }
    }
}
