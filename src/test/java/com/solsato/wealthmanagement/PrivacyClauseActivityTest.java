/*
 * Tests the privacy consent screen. Agreeing stores consent, starts analytics once and opens
 * login. Both policy links open the agreement web page. Disagreeing exits without storing consent.
 */
package com.solsato.wealthmanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.solsato.wealthmanagement.activity.CommonWebActivity;
import com.solsato.wealthmanagement.activity.LoginActivity;
import com.solsato.wealthmanagement.activity.PrivacyClauseActivity;
import com.solsato.wealthmanagement.util.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PrivacyClauseActivityTest {
    private AppDriver driver;

    @Before
    public void setUp() {
        driver = new AppDriver(FakeServer.start());
    }

    @After
    public void tearDown() {
        driver.finishAll();
    }

    private static long analyticsInits() {
        // Counts the analytics library's log lines starting with "init ". A test compares the
        // count before and after a click, so lines from earlier starts do not affect it.
        return ShadowLog.getLogsForTag("UMConfigure").stream().filter(l -> l.msg.startsWith("init ")).count();
    }

    @Test
    public void agreeStoresConsentStartsAnalyticsAndOpensLogin() {
        Activity terms = driver.start(PrivacyClauseActivity.class);
        // Baseline taken after the screen opens, so only an init caused by the click adds one.
        long inits = analyticsInits();
        driver.click("tv_agree");
        assertTrue(UserSession.isPrivacyAccepted());
        assertEquals(inits + 1, analyticsInits());
        assertTrue(terms.isFinishing());
        assertEquals(LoginActivity.class, driver.current().getClass());
    }

    @Test
    public void bothPolicyLinksOpenTheAgreementPage() {
        driver.start(PrivacyClauseActivity.class);
        TextView content = driver.view("privacy_content");
        Spanned text = (Spanned) content.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // The text holds the policy title twice, and each of the two links must cover exactly one
        // of those two places.
        assertEquals(2, links.length);
        String title = "《示例平台隐私权政策》";
        int first = text.toString().indexOf(title);
        int second = text.toString().indexOf(title, first + 1);
        for (ClickableSpan link : links) {
            int start = text.getSpanStart(link);
            assertTrue(start == first || start == second);
            assertEquals(title, text.subSequence(start, text.getSpanEnd(link)).toString());
        }
        assertTrue(text.getSpanStart(links[0]) != text.getSpanStart(links[1]));
        // Each link is clicked, and its web screen is closed before the next, so both links are
        // checked starting from the privacy screen.
        for (ClickableSpan link : links) {
            link.onClick(content);
            driver.run(100);
            Activity web = driver.current();
            assertEquals(CommonWebActivity.class, web.getClass());
            // Both links open the same page, with the same URL and title extras.
            assertEquals("https://m.portal.example/privacy-agreement/", web.getIntent().getStringExtra("url"));
            assertEquals("示例平台隐私保护协议", web.getIntent().getStringExtra("title"));
            web.finish();
            driver.run(60);
            assertEquals(PrivacyClauseActivity.class, driver.current().getClass());
        }
    }

    @Test
    public void disagreeExitsWithoutConsent() {
        driver.start(PrivacyClauseActivity.class);
        // Disagreeing ends the process with status 0. After 60 more ms, consent is still not
        // stored.
        assertEquals(Integer.valueOf(0), AppDriver.exitStatus(() -> driver.click("tv_disagree")));
        driver.run(60);
        assertFalse(UserSession.isPrivacyAccepted());
    }
}
