package com.solsato.wealthmanagement.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Environment;
import android.os.Looper;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void deviceIdIsKeptAndStorageDirsAreMade() {
        PrefsHelper.getInstance().remove("device_id");
        String id = DeviceUtils.getDeviceId(app);
        assertEquals(32, id.length());
        assertEquals(id, DeviceUtils.getDeviceId(app));
        assertEquals(id, PrefsHelper.getInstance().getString("device_id"));

        String root = Environment.getExternalStorageDirectory().getPath();
        assertEquals(root + "/a/b/", DeviceUtils.getStorageDir("a/b"));
        assertTrue(new File(root, "a/b").isDirectory());
        assertEquals(root + "/single/", DeviceUtils.getStorageDir("single"));
        assertTrue(new File(root, "single").isDirectory());
    }

    @Test
    public void cacheAnswersWithinItsTimeOnly() throws InterruptedException {
        CacheManager cache = CacheManager.getInstance(app);
        cache.put("k", "v", 300);
        assertEquals("v", cache.get("k"));
        Thread.sleep(400);
        assertEquals("", cache.get("k"));
        assertEquals("", cache.get("never"));
    }

    @Test
    public void toastsShowOnlyWhatShouldBeSeen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ToastUtils.showToast(activity, "", 0);
        ToastUtils.showToast(activity, "x@_@y", 0);
        assertNull(ShadowToast.getTextOfLatestToast());
        ToastUtils.showToast(activity, "short", 0);
        assertEquals("short", ShadowToast.getTextOfLatestToast());
        ToastUtils.showToast(activity, "long", 1);
        assertEquals("long", ShadowToast.getTextOfLatestToast());
        assertEquals(2, ShadowToast.shownToastCount());

        ToastUtils.showToast(activity, "again", 5000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        int shown = ShadowToast.shownToastCount();
        assertTrue("repeats every 2 s while the time runs: " + shown, shown >= 4 && shown <= 6);
        assertEquals("again", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals("stops when the time is up", shown, ShadowToast.shownToastCount());

        activity.finish();
        ToastUtils.showToast(activity, "gone", 0);
        assertNotEquals("gone", ShadowToast.getTextOfLatestToast());
    }
}
