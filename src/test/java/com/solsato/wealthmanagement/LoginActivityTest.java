/*
 * Tests the login screen's password and SMS forms, its input checks, its rebuild after recreation,
 * and logout on an expired token, all against FakeServer. A successful login is scripted with a
 * token in data. The test then waits for MainActivity and checks that the login screen finished
 * and that UserSession holds that token. Failure cases assert on the toast that appears and, where
 * it matters, on requests that were never sent. The password test also rebuilds the query string
 * with RequestSigner, so the signed parameters must match the form fields that were actually
 * posted.
 */
package com.solsato.wealthmanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.solsato.wealthmanagement.activity.ForgetPasswordFirstActivity;
import com.solsato.wealthmanagement.activity.LoginActivity;
import com.solsato.wealthmanagement.activity.MainActivity;
import com.solsato.wealthmanagement.net.req.LoginPasswordRequestModel;
import com.solsato.wealthmanagement.util.RequestSigner;
import com.solsato.wealthmanagement.util.UserSession;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private AppDriver driver;

    @Before
    public void setUp() {
        driver = new AppDriver(FakeServer.start());
    }

    @After
    public void tearDown() {
        driver.finishAll();
    }

    private Activity openLogin() {
        Activity login = driver.start(LoginActivity.class);
        // Gives the freshly started screen 60 ms of run time before any input is typed.
        driver.run(60);
        return login;
    }

    private String text(String id) {
        return ((TextView) driver.view(id)).getText().toString();
    }

    private void toastAfterClick(String id, String toast) {
        // Clearing old toasts first means a toast with the same text from an earlier step cannot
        // satisfy this wait.
        ShadowToast.reset();
        driver.click(id);
        // driver.describe() becomes the failure message, so a timeout shows the app's state at
        // that moment.
        assertTrue(driver.describe(), driver.runUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()), 3000));
    }

    private void assertLoggedInAs(Activity login, String token) {
        assertTrue(driver.describe(), driver.runUntil(() -> driver.current() instanceof MainActivity, 5000));
        assertTrue(login.isFinishing());
        assertEquals(token, UserSession.getToken());
    }

    @Test
    public void passwordLoginSendsSignedRequestAndOpensMain() {
        FakeServer.answer("/api/login/password", 0, "ok", "{\"token\":\"tok1\"}");
        Activity login = openLogin();
        driver.type("accountEdit", "13800138000");
        driver.type("passwordEdit", "secret1");
        driver.click("bt_login");
        assertLoggedInAs(login, "tok1");
        RecordedRequest request = FakeServer.last("/api/login/password");
        Map<String, String> form = FakeServer.form(request);
        assertEquals("13800138000", form.get("user_name"));
        assertEquals("secret1", form.get("password"));
        Map<String, String> query = FakeServer.query(request);
        // The query must hold exactly these five keys. The user name and password travel only in
        // the form body.
        assertEquals(new HashSet<>(Arrays.asList("client_type", "client_channel", "device_id", "session_id", "sg")), query.keySet());
        // A model built with the same two fields is signed again here. Any missing, extra or
        // different query value makes the maps unequal.
        LoginPasswordRequestModel model = new LoginPasswordRequestModel(login);
        model.setUser_name("13800138000");
        model.setPassword("secret1");
        assertEquals(RequestSigner.getSignedParams(model), query);
    }

    @Test
    public void smsLoginSendsCodeCountsDownAndOpensMain() {
        FakeServer.answer("/api/login/verify", 0, "ok", "{\"token\":\"tok2\"}");
        Activity login = openLogin();
        // The toggle names the mode the user can switch to: "SMS login" while the password form
        // shows, and "password login" after the click.
        assertEquals("短信登录", text("tv_logintype"));
        driver.click("tv_logintype");
        assertEquals("密码登录", text("tv_logintype"));
        driver.type("inputEdit", "13800138000");
        driver.click("actionText");
        // The default code-0 answer to /api/sms/send starts the countdown at "60s". One tick later
        // it reads "59s" and the button is disabled.
        assertTrue(driver.runUntil(() -> "60s".equals(text("actionText")), 3000));
        assertEquals("+86", FakeServer.form(FakeServer.last("/api/sms/send")).get("area_code"));
        assertEquals("13800138000", FakeServer.form(FakeServer.last("/api/sms/send")).get("user_mobile"));
        assertTrue(driver.runUntil(() -> "59s".equals(text("actionText")), 3000));
        assertFalse(driver.view("actionText").isEnabled());
        driver.type("customEdit", "123456");
        driver.click("bt_login");
        assertLoggedInAs(login, "tok2");
        Map<String, String> form = FakeServer.form(FakeServer.last("/api/login/verify"));
        assertEquals("13800138000", form.get("user_mobile"));
        assertEquals("+86", form.get("area_code"));
        assertEquals("123456", form.get("sms_code"));
    }

    @Test
    public void recreatedLoginKeepsOneOfEachFormAndStillLogsIn() {
        FakeServer.answer("/api/login/password", 0, "ok", "{\"token\":\"tok3\"}");
        openLogin();
        // After recreation the manager must hold exactly two forms, one of them visible. If
        // restore had added the forms a second time, these counts would be wrong.
        Activity login = driver.restoreFirst();
        List<Fragment> forms = ((FragmentActivity) login).getSupportFragmentManager().getFragments();
        assertEquals(2, forms.size());
        assertEquals(1, forms.stream().filter(f -> !f.isHidden()).count());
        driver.type("accountEdit", "13800138000");
        driver.type("passwordEdit", "secret1");
        driver.click("bt_login");
        assertLoggedInAs(login, "tok3");
    }

    @Test
    public void badInputAndServerRefusalStayOnLoginWithAToast() {
        Activity login = openLogin();
        // Both fields are empty, so the first click gets the "fill in everything" toast.
        toastAfterClick("bt_login", "请填写完整");
        driver.type("accountEdit", "13800138000");
        // A password containing a space is rejected, and so is the five-character "12345" below.
        driver.type("passwordEdit", "12 34");
        toastAfterClick("bt_login", "密码格式不正确，请按要求填写");
        driver.type("passwordEdit", "12345");
        toastAfterClick("bt_login", "密码格式不正确，请按要求填写");
        // A refusal (code 2001 with null data) shows the server's message, keeps the same login
        // instance and leaves the token as "".
        FakeServer.answer("/api/login/password", 2001, "账号或密码错误", "null");
        driver.type("passwordEdit", "secret1");
        toastAfterClick("bt_login", "账号或密码错误");
        driver.run(200);
        assertSame(login, driver.current());
        assertEquals("", UserSession.getToken());

        // Switch to the SMS form. Each bad input below must be stopped on the device, as the two
        // assertNull checks confirm.
        driver.click("tv_logintype");
        toastAfterClick("bt_login", "请填写手机号和验证码");
        toastAfterClick("actionText", "请输入手机号码");
        driver.type("inputEdit", "12345678901");
        toastAfterClick("actionText", "手机号码格式不正确");
        driver.type("customEdit", "123456");
        // A valid 6-digit code does not rescue a bad phone number. The login button has its own
        // format message, separate from the send button's.
        toastAfterClick("bt_login", "手机号码格式不正确，请按要求填写");
        driver.type("inputEdit", "13800138000");
        driver.type("customEdit", "123");
        toastAfterClick("bt_login", "请完整填写短信验证码");
        assertNull(FakeServer.last("/api/sms/send"));
        assertNull(FakeServer.last("/api/login/verify"));

        driver.click("tv_forgetpassword");
        assertEquals(ForgetPasswordFirstActivity.class, driver.current().getClass());
    }

    @Test
    public void expiredTokenLogsOutAndShowsLogin() {
        UserSession.acceptPrivacy();
        UserSession.saveToken("old");
        // The test expects code 1600001 from the user-info call to clear the token, toast the
        // message and return to login.
        FakeServer.answer("/api/user/info", 1600001, "登录已过期", "null");
        driver.start(MainActivity.class);
        driver.run(60);
        // Opening the Mine tab is what triggers the user-info request.
        driver.click("rb_mine");
        assertTrue(driver.describe(), driver.runUntil(() -> driver.current() instanceof LoginActivity, 5000));
        assertEquals("", UserSession.getToken());
        assertTrue(UserSession.isPrivacyAccepted());
        assertEquals("登录已过期", ShadowToast.getTextOfLatestToast());
    }
}
