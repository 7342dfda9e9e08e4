/*
 * Static accessors over PrefsHelper keys for privacy consent, the session id, the login token and
 * the org level. A user counts as logged in exactly when a non-empty token is stored. Logout signs
 * the profile out of Umeng analytics, clears PrefsUtil and removes the token.
 */
package com.solsato.wealthmanagement.util;

import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;

import java.security.SecureRandom;
import java.util.Random;

public class UserSession {
    public static boolean isPrivacyAccepted() {
        return PrefsHelper.getInstance().getBoolean("privacy_key");
    }

    /**
     * The first call creates an 8-character id by drawing each character from the 62 letters and
     * digits with SecureRandom, for example "aZ3k9QpL". It persists the id, so later calls return
     * the same value.
     */
    public static String getSessionId() {
        String sessionId = PrefsHelper.getInstance().getString("session_id_key");
        if (StringUtils.isEmpty(sessionId)) {
            Random random = new SecureRandom();
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < 8; i++) {
                stringBuffer.append("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789".charAt(random.nextInt(62)));
            }
            String newId = stringBuffer.toString();
            PrefsHelper.getInstance().putString("session_id_key", newId);
            return newId;
        }
        return sessionId;
    }

    public static String getToken() {
        return PrefsHelper.getInstance().getString("token_key");
    }

    public static int getUserOrgLevel() {
        return PrefsHelper.getInstance().getInt("user_org_level_key");
    }

    public static boolean isLoggedIn() {
        return !TextUtils.isEmpty(getToken());
    }

    public static void logout() {
        MobclickAgent.onProfileSignOff();
        PrefsUtil.clear();
        // The token is removed through PrefsHelper, which isLoggedIn reads, so isLoggedIn returns
        // false afterwards.
        PrefsHelper.getInstance().remove("token_key");
    }

    public static void saveToken(String token) {
        PrefsHelper.getInstance().putString("token_key", token);
    }

    public static void saveUserOrgLevel(int level) {
        PrefsHelper.getInstance().putInt("user_org_level_key", level);
    }

    public static void acceptPrivacy() {
        PrefsHelper.getInstance().putBoolean("privacy_key", true);
    }
}
