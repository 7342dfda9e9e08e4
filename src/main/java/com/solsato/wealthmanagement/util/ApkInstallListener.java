/*
 * Two callbacks: install a downloaded APK by file name, or ask for storage permission.
 */
package com.solsato.wealthmanagement.util;

/**
 * 升级弹框与页面之间的安装回调
 */
public interface ApkInstallListener {
    void installApk(String fileName);

    void requestStoragePermission();
}
