package com.solsato.wealthmanagement.base;

/**
 * Client identifiers, kept as strings, and the server address.
 */
public class AppConstants {
    public static String clientType = "1";

    public static String clientChannel = "3";

    public static String baseUrl = "https://app.wealth.example";

}
