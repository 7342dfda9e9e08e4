/*
 * Application entry point. MultiDex is installed when the base context is attached. onCreate then
 * publishes the singleton, initialises preferences, ARouter with the ui route group and Umeng
 * analytics, and finally the vendor SDK. Umeng is fully initialised only after the user has
 * accepted the privacy terms; before that only preInit runs. The Umeng key and channel are read
 * from manifest meta-data.
 */
package com.solsato.wealthmanagement.base;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import androidx.multidex.MultiDex;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.ARouter$$Group$$ui;
import com.solsato.wealthmanagement.util.PrefsUtil;
import com.solsato.wealthmanagement.util.UserSession;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import vendor.sdk.core.common.startup.SdkInitializer;

public class MyApplication extends Application {
    /**
     * Set in onCreate and null before it, so getInstance returns null until the application has
     * been created.
     */
    public static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }

    /**
     * Reads the manifest meta-data entry and returns an empty string if the package lookup fails.
     */
    private String getUmengAppKey() {
        try {
            ApplicationInfo applicationInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            return applicationInfo.metaData.getString("UMENG_APPKEY");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    private String getUmengChannel() {
        try {
            ApplicationInfo applicationInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            return applicationInfo.metaData.getString("UMENG_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Any exception, including a null instance before onCreate, gives false.
     */
    public static boolean isDebuggable() {
        try {
            return (getInstance().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception unused) {
            return false;
        }
    }

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        // Runs in attachBaseContext so that secondary dex files are available before onCreate
        // loads classes.
        MultiDex.install(this);
    }

    public void onCreate() {
        super.onCreate();
        instance = this;
        // Preferences are initialised before isPrivacyAccepted reads them below.
        PrefsUtil.init();
        ARouter.init(this);
        ARouter.getInstance().addRouteGroup(new ARouter$$Group$$ui());
        UMConfigure.setLogEnabled(isDebuggable());
        if (UserSession.isPrivacyAccepted()) {
            UMConfigure.init(this, getUmengAppKey(), getUmengChannel(), 1, null);
        } else {
            UMConfigure.preInit(this, getUmengAppKey(), getUmengChannel());
        }
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        SdkInitializer.init(this);
    }
}
