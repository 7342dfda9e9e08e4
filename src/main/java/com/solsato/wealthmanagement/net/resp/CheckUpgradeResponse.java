/*
 * Upgrade-check data: the mode flag plus the new version name, description and download URL. Gson
 * fills them, and there are no setters.
 */
package com.solsato.wealthmanagement.net.resp;

public class CheckUpgradeResponse {
    /** 0 无更新，1 强制更新，2 可选更新 */
    private int app_upgrade;
    private String app_version;
    private String app_desc;
    private String app_url;

    public int getApp_upgrade() {
        return app_upgrade;
    }

    public String getApp_version() {
        return app_version;
    }

    public String getApp_desc() {
        return app_desc;
    }

    public String getApp_url() {
        return app_url;
    }
}
