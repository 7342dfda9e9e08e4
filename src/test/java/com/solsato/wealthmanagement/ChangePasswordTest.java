/*
 * Drives the change-password screen against FakeServer with a stored token "tok-7". A valid change
 * sends the old password, the new one twice and the token, then clears the token, and the success
 * screen later gives way to login. Invalid input is refused before any request is made. A server
 * refusal keeps both the screen and the token.
 */
package com.solsato.wealthmanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.solsato.wealthmanagement.activity.ChangePasswordActivity;
import com.solsato.wealthmanagement.activity.ChangePasswordSuccessActivity;
import com.solsato.wealthmanagement.activity.LoginActivity;
import com.solsato.wealthmanagement.util.UserSession;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChangePasswordTest {
    private AppDriver driver;

    @Before
    public void setUp() {
        driver = new AppDriver(FakeServer.start());
        // Stored before any screen starts, so the change request carries it as the token form
        // field.
        UserSession.saveToken("tok-7");
    }

    @After
    public void tearDown() {
        driver.finishAll();
    }

    private String toastAfterSave() {
        driver.click("bt_save");
        // The latest toast is read after click has run the looper, so a toast shown by the click
        // handler is already there.
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void changeSendsBothPasswordsLogsOutAndReturnsToLogin() {
        Activity change = driver.start(ChangePasswordActivity.class);
        driver.type("et_current_password", "old123");
        driver.type("et_new_password", "new456");
        driver.click("bt_save");
        assertTrue(driver.runUntil(() -> driver.current() instanceof ChangePasswordSuccessActivity, 5000));

        Map<String, String> form = FakeServer.form(FakeServer.last("/api/password/change"));
        assertEquals("old123", form.get("old_pwd"));
        assertEquals("new456", form.get("new_pwd"));
        assertEquals("new456", form.get("confirm_pwd"));
        assertEquals("tok-7", form.get("token"));
        assertEquals("", UserSession.getToken());
        assertTrue(change.isFinishing());

        Activity success = driver.current();
        // 3 s of app time passes first, then the test waits up to 5 s more for the login screen.
        driver.run(3000);
        assertTrue(driver.runUntil(() -> driver.current() instanceof LoginActivity, 5000));
        assertTrue(success.isFinishing());
    }

    @Test
    public void invalidInputIsRefusedLocallyAndServerRefusalKeepsTheScreen() {
        Activity change = driver.start(ChangePasswordActivity.class);
        assertEquals("请输入当前密码", toastAfterSave());
        driver.type("et_current_password", "old123");
        assertEquals("请输入新密码", toastAfterSave());
        // "  abc  " is seven characters with its spaces, yet it is refused as too short, so the
        // spaces are not counted and "abc" is 3, under 6.
        driver.type("et_new_password", "  abc  ");
        assertEquals("密码过于简单，请输入6~18位密码", toastAfterSave());
        assertNull(FakeServer.last("/api/password/change"));

        // A result code of 1 makes the server refuse the change, and its message should come back
        // as the toast.
        FakeServer.answer("/api/password/change", 1, "当前密码错误", "{}");
        driver.type("et_new_password", "new456");
        driver.click("bt_save");
        assertTrue(driver.runUntil(() -> "当前密码错误".equals(ShadowToast.getTextOfLatestToast()), 5000));
        driver.run(300);
        assertEquals(change, driver.current());
        assertEquals("tok-7", UserSession.getToken());
    }
}
