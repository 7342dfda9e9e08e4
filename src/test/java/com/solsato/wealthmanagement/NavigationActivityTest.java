/*
 * Tests the splash screen. It calls /api/app/upgrade, then opens the screen that matches the
 * stored state; depending on the answer it may first show an upgrade dialog and download the APK.
 * app_upgrade 0 means no dialog. With 1 the dialog cannot be dismissed and offers exit. With 2 the
 * dialog offers cancel. setUp grants phone-state and storage permissions, so every test runs with
 * both already allowed.
 */
package com.solsato.wealthmanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.solsato.wealthmanagement.activity.LoginActivity;
import com.solsato.wealthmanagement.activity.MainActivity;
import com.solsato.wealthmanagement.activity.NavigationActivity;
import com.solsato.wealthmanagement.activity.PrivacyClauseActivity;
import com.solsato.wealthmanagement.base.AppConstants;
import com.solsato.wealthmanagement.util.UserSession;

import java.io.File;
import java.util.Collections;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NavigationActivityTest {
    private AppDriver driver;

    @Before
    public void setUp() {
        driver = new AppDriver(FakeServer.start());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        driver.finishAll();
    }

    private Class<? extends Activity> screenAfterSplash() {
        FakeServer.answer("/api/app/upgrade", 0, "ok", "{\"app_upgrade\":0}");
        Activity splash = driver.start(NavigationActivity.class);
        // The splash finishes itself once routing is done. 8000 ms covers the version check plus
        // any splash delay.
        assertTrue(driver.runUntil(splash::isFinishing, 8000));
        return driver.current().getClass();
    }

    @Test
    public void noUpgradeOpensTheScreenForTheStoredState() {
        // Stored state builds up from step to step: with no consent the privacy screen opens,
        // after consent login, and with a token as well main. So the order of these checks
        // matters.
        assertEquals(PrivacyClauseActivity.class, screenAfterSplash());
        // The version check posts the app's own version, "1.0.0".
        assertEquals("1.0.0", FakeServer.form(FakeServer.last("/api/app/upgrade")).get("version"));
        driver.finishAll();
        UserSession.acceptPrivacy();
        assertEquals(LoginActivity.class, screenAfterSplash());
        driver.finishAll();
        UserSession.saveToken("t1");
        assertEquals(MainActivity.class, screenAfterSplash());
        driver.finishAll();
        // a failed check moves on all the same
        FakeServer.answer("/api/app/upgrade", new MockResponse().setResponseCode(500));
        Activity splash = driver.start(NavigationActivity.class);
        assertTrue(driver.runUntil(splash::isFinishing, 8000));
        assertEquals(MainActivity.class, driver.current().getClass());
    }

    @Test
    public void forcedUpgradeCannotBeDismissedAndOffersExit() {
        // app_url is built on AppConstants.baseUrl, so the download hits FakeServer, where the
        // download tests script /download/ paths.
        FakeServer.answer("/api/app/upgrade", 0, "ok", "{\"app_upgrade\":1,\"app_version\":\"2.0.0\",\"app_desc\":\"新功能\",\"app_url\":\"" + AppConstants.baseUrl + "download/a.apk\"}");
        driver.start(NavigationActivity.class);
        assertTrue(driver.runUntil(AppDriver::dialogShowing, 5000));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("发现新版本：2.0.0", ((TextView) driver.view("textview_version")).getText().toString());
        assertEquals("新功能", ((TextView) driver.view("textview_content")).getText().toString());
        assertEquals("退出", ((TextView) driver.view("button_cancel")).getText().toString());
        // A forced upgrade dialog cannot be cancelled. After 3500 ms the splash is still in front,
        // so nothing routes past it.
        assertFalse(shadowOf(dialog).isCancelable());
        driver.run(3500);
        assertEquals(NavigationActivity.class, driver.current().getClass());
        // The dialog's exit button ends the process with status 0.
        assertEquals(Integer.valueOf(0), AppDriver.exitStatus(() -> driver.click("button_cancel")));
    }

    @Test
    public void refusedStorageIsNotAskedForAgainAndAFailedDownloadSaysSo() {
        FakeServer.answer("/download/gone.apk", new MockResponse().setResponseCode(404));
        FakeServer.answer("/api/app/upgrade", 0, "ok", "{\"app_upgrade\":2,\"app_version\":\"4.0.0\",\"app_desc\":\"d\",\"app_url\":\"" + AppConstants.baseUrl + "download/gone.apk\"}");
        NavigationActivity splash = (NavigationActivity) driver.start(NavigationActivity.class);
        assertTrue(driver.runUntil(AppDriver::dialogShowing, 5000));
        // The denial callback is called directly with request code 1. The app must toast and must
        // not ask for the permission again.
        splash.onPermissionsDenied(1, Collections.singletonList(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        assertEquals("请允许读写内存权限", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(splash).getLastRequestedPermission());

        driver.click("button_action");
        // A 404 on the APK turns the status into "download failed, please restart", and the action
        // button changes to a visible exit button.
        assertTrue(driver.runUntil(() -> "下载失败，请重启应用".equals(((TextView) driver.view("textView_status")).getText().toString()), 5000));
        assertEquals("退出", ((TextView) driver.view("button_action")).getText().toString());
        assertEquals(View.VISIBLE, driver.view("button_action").getVisibility());
    }

    @Test
    public void updateDownloadsTheFileAndAsksToInstall() throws Exception {
        String url = AppConstants.baseUrl;
        // 150000 zero bytes. A file length equal to this proves the whole body was written.
        byte[] apk = new byte[150_000];
        FakeServer.answer("/download/wm.apk", new MockResponse().setBody(new Buffer().write(apk)));
        FakeServer.answer("/api/app/upgrade", 0, "ok", "{\"app_upgrade\":2,\"app_version\":\"3.0.0\",\"app_desc\":\"d\",\"app_url\":\"" + url + "download/wm.apk\"}");
        driver.start(NavigationActivity.class);
        assertTrue(driver.runUntil(AppDriver::dialogShowing, 5000));
        assertEquals("取消", ((TextView) driver.view("button_cancel")).getText().toString());
        driver.click("button_action");
        // Waits until an intent leaves the app, which happens once the download has finished.
        assertTrue(driver.runUntil(() -> !driver.outsideIntents.isEmpty(), 8000));
        // The saved file name is built from app_version, here 3.0.0.
        File file = new File(Environment.getExternalStorageDirectory(), "wealthmanagement/wealthmanagement3.0.0.apk");
        assertEquals(apk.length, file.length());
        assertEquals("下载完成", ((TextView) driver.view("textView_status")).getText().toString());
        Intent install = driver.outsideIntents.get(0);
        // The first outgoing intent opens the unknown-sources setting, so the user can allow
        // installing the file.
        assertEquals("android.settings.MANAGE_UNKNOWN_APP_SOURCES", install.getAction());
    }
}
