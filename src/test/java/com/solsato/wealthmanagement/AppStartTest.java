/*
 * Checks that Robolectric builds the app's MyApplication, and that NavigationActivity, started
 * against the fake server, is still the screen in front after 200 ms of app time. This means it
 * neither finished nor was covered by another screen it started.
 */
package com.solsato.wealthmanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solsato.wealthmanagement.activity.NavigationActivity;
import com.solsato.wealthmanagement.base.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void startsThroughApplicationAndSplash() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        AppDriver driver = new AppDriver(FakeServer.start());
        driver.start(NavigationActivity.class);
        driver.run(200);
        assertEquals(NavigationActivity.class, driver.current().getClass());
        driver.finishAll();
    }
}
