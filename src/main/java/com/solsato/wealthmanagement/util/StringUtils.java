/*
 * True when the string is null or has no characters.
 */
package com.solsato.wealthmanagement.util;

public class StringUtils {
    public static boolean isEmpty(String str) {
        if (str == null || str.length() == 0) {
            return true;
        }
        return false;
    }
}
