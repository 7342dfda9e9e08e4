/*
 * Reads the installed versionName through the application instance's package manager.
 */
package com.solsato.wealthmanagement.util;

import android.content.pm.PackageManager;

import com.solsato.wealthmanagement.base.MyApplication;

public class AppVersion {
    /**
     * 当前安装包的 versionName
     */
    public static String getVersion() {
        MyApplication app = MyApplication.getInstance();
        // The lookup is for the app's own package; on NameNotFoundException the method returns an
        // empty string.
        try {
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}
