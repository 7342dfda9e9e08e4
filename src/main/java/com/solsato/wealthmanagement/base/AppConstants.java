package com.solsato.wealthmanagement.base;

/**
 * Client identifiers, kept as strings.
 */
public class AppConstants {
    public static String clientType = "1";

    public static String clientChannel = "3";

}
