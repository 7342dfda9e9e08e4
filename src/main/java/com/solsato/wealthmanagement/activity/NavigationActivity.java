/*
 * Runs the start screen: it gets the phone-state permission, checks the server for an upgrade and
 * then moves on to the privacy clause, login or main screen. With no upgrade, or a failed check, a
 * delayed 257 message on UpgradeHandler runs navigateAfterCheck three seconds later. With an
 * upgrade, an UpgradeDialog is shown, and the activity's ApkInstallListener methods ask for
 * storage permission, start the dialog's download and install the file. EasyPermissions results
 * come back in onPermissionsGranted or onPermissionsDenied, which resume either the download or
 * the upgrade check.
 */
package com.solsato.wealthmanagement.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.solsato.wealthmanagement.R;
import com.solsato.wealthmanagement.base.BaseActivity;
import com.solsato.wealthmanagement.net.ResponseCallback;
import com.solsato.wealthmanagement.net.SingletonNetworkApi;
import com.solsato.wealthmanagement.net.resp.BaseResponse;
import com.solsato.wealthmanagement.net.resp.CheckUpgradeResponse;
import com.solsato.wealthmanagement.util.ApkInstallListener;
import com.solsato.wealthmanagement.util.DeviceUtils;
import com.solsato.wealthmanagement.util.SessionManager;
import com.solsato.wealthmanagement.util.ToastUtils;
import com.solsato.wealthmanagement.util.UserSession;
import com.solsato.wealthmanagement.view.UpgradeDialog;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class NavigationActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks, ApkInstallListener {
    private UpgradeDialog upgradeDialog;
    /**
     * Both permissions are asked for together before a download. onPermissionsGranted checks for
     * storage to tell this request apart from the phone-state one in onCreate, since both use
     * request code 1.
     */
    private String[] permissions = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE"};
    /**
     * Remembered so the install can be retried after the user comes back from the unknown-sources
     * settings.
     */
    private String apkFileName = null;
    private UpgradeHandler handler = new UpgradeHandler(this);

    /**
     * The handler is static and holds the activity only weakly, so a pending delayed message does
     * not keep a finished activity reachable.
     */
    public static class UpgradeHandler extends Handler {
        WeakReference<NavigationActivity> activityRef;

        public UpgradeHandler(NavigationActivity navigationActivity) {
            this.activityRef = new WeakReference<>(navigationActivity);
        }

        @Override
        public void handleMessage(Message message) {
            // Only message code 257 is acted on. Removing any other queued 257 makes navigation
            // run once.
            if (message.what != 257) {
                return;
            }
            removeMessages(257);
            NavigationActivity.navigateAfterCheck(this.activityRef.get());
        }
    }

    private void checkUpgrade() {
        SingletonNetworkApi.getInstance().checkUpgrade(this, null, new ResponseCallback<CheckUpgradeResponse>() {
            @Override
            public void onError(BaseResponse baseResponse) {
                // A failed check does not hold the user on the start screen: move on as without an upgrade
                NavigationActivity.this.handler.sendEmptyMessageDelayed(257, 3000L);
            }

            @Override
            public void onSuccess(CheckUpgradeResponse checkUpgradeResponse) {
                // No upgrade: move on after a short delay
                if (checkUpgradeResponse.getApp_upgrade() == 0) {
                    NavigationActivity.this.handler.sendEmptyMessageDelayed(257, 3000L);
                    return;
                }
                String app_version = checkUpgradeResponse.getApp_version();
                String app_desc = checkUpgradeResponse.getApp_desc();
                String app_url = checkUpgradeResponse.getApp_url();
                // getApp_upgrade() of 0 was handled above, 1 makes the upgrade mandatory, and any
                // other non-zero value gives an optional upgrade.
                boolean mustUpgrade = checkUpgradeResponse.getApp_upgrade() == 1;
                if (NavigationActivity.this.upgradeDialog == null) {
                    NavigationActivity.this.upgradeDialog = new UpgradeDialog(NavigationActivity.this);
                }
                // If the dialog is already showing, it keeps its content and is not filled again.
                if (NavigationActivity.this.upgradeDialog.isShowing()) {
                    return;
                }
                NavigationActivity.this.upgradeDialog.show();
                NavigationActivity.this.upgradeDialog.showUpdateInfo(app_version, app_desc, app_url, mustUpgrade);
            }
        });
    }

    /**
     * Privacy acceptance is checked before login state: not accepted opens the privacy clause,
     * accepted and logged in opens main, and accepted but logged out opens login. The start screen
     * closes in every case.
     */
    private static void navigateAfterCheck(NavigationActivity navigationActivity) {
        if (UserSession.isPrivacyAccepted()) {
            if (UserSession.isLoggedIn()) {
                SessionManager.getInstance().openMain();
            } else {
                SessionManager.getInstance().openLogin();
            }
        } else {
            SessionManager.getInstance().openPrivacyClause();
        }
        navigationActivity.closeActivity();
    }

    private void openInstallPermissionSettings() {
        Intent intent = new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // 261 is the request code that onActivityResult matches to retry the install.
        startActivityForResult(intent, 261);
    }

    @Override
    public void requestStoragePermission() {
        // With both permissions already granted the download starts at once; otherwise it waits
        // for onPermissionsGranted.
        if (EasyPermissions.hasPermissions(this, this.permissions)) {
            this.upgradeDialog.startUpdate();
            return;
        }
        EasyPermissions.requestPermissions(this, "\u9700\u8981\u83b7\u53d6\u60a8\u7684\u8bfb\u5199\u5185\u5b58\u6743\u9650,\u67e5\u770b\u624b\u673a\u72b6\u6001", 1, this.permissions);
    }

    @Override
    public void installApk(String fileName) {
        this.apkFileName = fileName;
        // Uses the same storage directory as the retry in onActivityResult. If the file is not
        // there, nothing is started.
        File file = new File(DeviceUtils.getStorageDir("wealthmanagement"), fileName);
        if (!file.exists()) {
            return;
        }
        Intent intent = new Intent("android.intent.action.VIEW");
        try {
            // From Android N a file Uri cannot be handed to the installer, so the file goes
            // through the FileProvider with read access granted. Older versions use the plain file
            // Uri in a new task.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(FileProvider.getUriForFile(this, getPackageName() + ".fileProvider", file), "application/vnd.android.package-archive");
                // From Android O the app also needs permission to install packages. Without it the
                // user is sent to settings, and the install resumes in onActivityResult.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !getPackageManager().canRequestPackageInstalls()) {
                    openInstallPermissionSettings();
                    return;
                }
            } else {
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // Started only when some activity can handle the package, so startActivity is not
            // called with no receiver.
            if (getPackageManager().queryIntentActivities(intent, 0).size() > 0) {
                startActivity(intent);
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_navigation;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Retry the install once installing from unknown sources is allowed
        if (requestCode == 261 && getPackageManager().canRequestPackageInstalls()) {
            File file = new File(DeviceUtils.getStorageDir("wealthmanagement"), this.apkFileName);
            Intent intent2 = new Intent("android.intent.action.VIEW");
            intent2.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent2.setDataAndType(FileProvider.getUriForFile(this, getPackageName() + ".fileProvider", file), "application/vnd.android.package-archive");
            if (getPackageManager().queryIntentActivities(intent2, 0).size() > 0) {
                startActivity(intent2);
            }
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Phone state is asked for first, and the upgrade check then starts from the permission
        // callbacks whether the permission is granted or denied. Without a network a toast is
        // shown and the screen stays.
        if (!EasyPermissions.hasPermissions(this, "android.permission.READ_PHONE_STATE")) {
            EasyPermissions.requestPermissions(this, "\u9700\u8981\u83b7\u53d6\u60a8\u7684\u67e5\u770b\u624b\u673a\u72b6\u6001\u6743\u9650", 1, "android.permission.READ_PHONE_STATE");
        } else if (DeviceUtils.isNetworkConnected(this)) {
            checkUpgrade();
        } else {
            ToastUtils.showToast(this, getResources().getString(R.string.network_unavailable), Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {
        // A storage denial repeats the request, while a phone-state denial still runs the upgrade
        // check, so that permission is not needed to move on.
        if (list.contains("android.permission.WRITE_EXTERNAL_STORAGE")) {
            ToastUtils.showToast(this, "请允许读写内存权限", Toast.LENGTH_SHORT);
            // Asked again only while the system still shows the request; a permanent denial is final
            if (!EasyPermissions.somePermissionPermanentlyDenied(this, list)) {
                EasyPermissions.requestPermissions(this, "\u9700\u8981\u83b7\u53d6\u60a8\u7684\u8bfb\u5199\u5185\u5b58\u6743\u9650", 1, "android.permission.WRITE_EXTERNAL_STORAGE");
            }
        } else if (list.contains("android.permission.READ_PHONE_STATE")) {
            if (!DeviceUtils.isNetworkConnected(this)) {
                ToastUtils.showToast(this, getResources().getString(R.string.network_unavailable), Toast.LENGTH_SHORT);
            } else {
                checkUpgrade();
            }
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {
        // A storage grant means the download that requestStoragePermission waited on can begin.
        if (list.contains("android.permission.WRITE_EXTERNAL_STORAGE")) {
            this.upgradeDialog.startUpdate();
        } else if (list.contains("android.permission.READ_PHONE_STATE")) {
            if (DeviceUtils.isNetworkConnected(this)) {
                checkUpgrade();
            } else {
                ToastUtils.showToast(this, getResources().getString(R.string.network_unavailable), Toast.LENGTH_SHORT);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving the start screen during the delay cancels the move on
        this.handler.removeMessages(257);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards the raw result so that EasyPermissions can call onPermissionsGranted or
        // onPermissionsDenied.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
