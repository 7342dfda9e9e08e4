/*
 * Drives the forgotten-password flow end to end under Robolectric against FakeServer: from the
 * login screen, through the phone-and-code screen and the new-password screen, to the done screen
 * and back to login. Unscripted endpoints answer code 0, so the happy path needs no server setup
 * and only the failure case scripts an answer. Each step is checked twice: by the screen now in
 * front, and by the form fields the app posted, read back from the recorded request.
 */
package com.solsato.wealthmanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.solsato.wealthmanagement.activity.ForgetPasswordFirstActivity;
import com.solsato.wealthmanagement.activity.ForgetPasswordSecondActivity;
import com.solsato.wealthmanagement.activity.ForgetPasswordThirdActivity;
import com.solsato.wealthmanagement.activity.LoginActivity;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordTest {
    private static final String PHONE = "13812345678";
    private AppDriver driver;

    @Before
    public void setUp() {
        // FakeServer.start clears the previous test's answers and recorded requests, so
        // FakeServer.last only sees calls made by this test.
        driver = new AppDriver(FakeServer.start());
    }

    @After
    public void tearDown() {
        // Runs after each test, including one that failed, so the next test does not begin with
        // this test's screens still open.
        driver.finishAll();
    }

    private boolean inFront(Class<? extends Activity> cls) {
        // Returns false if cls is not in front within 5000 ms, which is why every caller wraps it
        // in assertTrue.
        return driver.runUntil(() -> cls.isInstance(driver.current()), 5000);
    }

    private String text(String idName) {
        return ((TextView) driver.view(idName)).getText().toString();
    }

    @Test
    public void resetFromLoginThroughCodeAndNewPasswordBackToLogin() {
        Activity login = driver.start(LoginActivity.class);
        driver.click("tv_forgetpassword");
        Activity first = driver.current();
        assertTrue(first instanceof ForgetPasswordFirstActivity);

        // This 11-digit number fails the screen's phone check: the error row shows and the code
        // button stays disabled. Typing PHONE afterwards hides the row again.
        driver.type("et_phone", "12345678901");
        assertEquals(View.VISIBLE, driver.view("ll_phone_error").getVisibility());
        assertFalse(driver.view("tv_getsmscode").isEnabled());
        driver.type("et_phone", PHONE);
        assertEquals(View.GONE, driver.view("ll_phone_error").getVisibility());

        driver.click("tv_getsmscode");
        // The send request gets the default code-0 answer, and the button then shows "60s" as the
        // first countdown value.
        assertTrue(driver.runUntil(() -> text("tv_getsmscode").equals("60s"), 5000));
        TextView countdown = driver.view("tv_getsmscode");
        // Typing a bad number and then a good one while the countdown runs must not re-enable the
        // button.
        driver.type("et_phone", "12345678901");
        driver.type("et_phone", PHONE);
        assertFalse(driver.view("tv_getsmscode").isEnabled());
        Map<String, String> send = FakeServer.form(FakeServer.last("/api/sms/send"));
        assertEquals(PHONE, send.get("user_mobile"));
        assertEquals("3", send.get("code_source"));

        driver.type("cev_smscode", "246810");
        driver.click("bt_next");
        // /api/sms/check is unscripted here, so its code-0 answer counts as a correct code and the
        // flow moves on.
        assertTrue(inFront(ForgetPasswordSecondActivity.class));
        Map<String, String> check = FakeServer.form(FakeServer.last("/api/sms/check"));
        assertEquals(PHONE, check.get("user_mobile"));
        assertEquals("246810", check.get("sms_code"));
        Activity second = driver.current();
        assertEquals(PHONE, second.getIntent().getStringExtra("mobile_key"));

        driver.type("et_password", "newpass9");
        driver.click("bt_save");
        assertTrue(inFront(ForgetPasswordThirdActivity.class));
        Map<String, String> reset = FakeServer.form(FakeServer.last("/api/password/reset"));
        assertEquals(PHONE, reset.get("user_mobile"));
        assertEquals("newpass9", reset.get("password"));
        Activity third = driver.current();

        // The done screen returns to login on its own after a delay, so 3000 ms are run before
        // checking which screen is in front.
        driver.run(3000);
        assertTrue(inFront(LoginActivity.class));
        // All three flow screens must be finishing, while the original login instance stays alive
        // and is back in front rather than replaced by a new one.
        assertTrue(first.isFinishing() && second.isFinishing() && third.isFinishing());
        assertFalse(login.isFinishing());
        assertEquals(login, driver.current());
        // the closed first screen's countdown stopped with it
        CharSequence left = countdown.getText();
        // 1100 ms is longer than one countdown tick, so the text would change here if the timer
        // had outlived its screen.
        driver.run(1100);
        assertEquals(left, countdown.getText());
    }

    @Test
    public void wrongCodeShowsErrorUntilTheCodeIsEdited() {
        // A non-zero code makes the app show the message as a toast and reveal the code error row.
        FakeServer.answer("/api/sms/check", 1, "验证码错误", "{}");
        Activity first = driver.start(ForgetPasswordFirstActivity.class);
        driver.type("et_phone", PHONE);
        driver.type("cev_smscode", "111111");
        driver.click("bt_next");
        assertTrue(driver.runUntil(() -> driver.view("ll_smscode_error").getVisibility() == View.VISIBLE, 5000));
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // After a further 300 ms the first screen must still be in front: a rejected code never
        // opens the second screen.
        driver.run(300);
        assertEquals(first, driver.current());

        // Removing one digit, from "111111" to "11111", counts as editing the code and hides the
        // error row.
        driver.type("cev_smscode", "11111");
        assertEquals(View.GONE, driver.view("ll_smscode_error").getVisibility());
    }
}
