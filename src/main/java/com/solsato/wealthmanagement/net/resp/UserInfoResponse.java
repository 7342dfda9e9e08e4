/*
 * User profile data: name, head image, expiry time and organisation user level, all filled by
 * Gson.
 */
package com.solsato.wealthmanagement.net.resp;

public class UserInfoResponse {
    private String user_name;
    private String user_headimg;
    /** 到期时间，秒 */
    private long user_end;
    private int org_user_level;

    public String getUser_name() {
        return user_name;
    }

    public String getUser_headimg() {
        return user_headimg;
    }

    /**
     * In seconds, so multiply by 1000 before building a Date, as FormatUtils.formatDate does for
     * its string input.
     */
    public long getUser_end() {
        return user_end;
    }

    public int getOrg_user_level() {
        return org_user_level;
    }
}
