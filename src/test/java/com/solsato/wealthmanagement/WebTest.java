package com.solsato.wealthmanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.solsato.wealthmanagement.activity.CommonWebActivity;
import com.solsato.wealthmanagement.activity.LoginActivity;
import com.solsato.wealthmanagement.activity.MainActivity;
import com.solsato.wealthmanagement.activity.RealNameActivity;
import com.solsato.wealthmanagement.fragment.EvaluateFragment;
import com.solsato.wealthmanagement.util.UserSession;
import com.solsato.wealthmanagement.web.JsBridge;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WebTest {
    private static final String URL = "https://m.portal.example/page/";
    private AppDriver driver;

    @Before
    public void setUp() {
        driver = new AppDriver(FakeServer.start());
    }

    @After
    public void tearDown() {
        driver.finishAll();
    }

    private Activity openWeb() {
        Activity web = driver.start(new Intent(RuntimeEnvironment.getApplication(), CommonWebActivity.class)
                .putExtra("url", URL).putExtra("title", "理财课堂"));
        driver.run(60);
        return web;
    }

    private void openMain() {
        UserSession.saveToken("t1");
        driver.start(MainActivity.class);
        driver.run(100);
    }

    private JsBridge bridge(String webViewId) {
        return (JsBridge) shadowOf((WebView) driver.view(webViewId)).getJavascriptInterface("bridge");
    }

    private void assertWebScreen(String url, String title) {
        assertEquals(CommonWebActivity.class, driver.current().getClass());
        assertEquals(url, driver.current().getIntent().getStringExtra("url"));
        assertEquals(url, shadowOf((WebView) driver.view("bfec_webview")).getLastLoadedUrl());
        assertEquals(title, ((TextView) driver.view("tv_title")).getText().toString());
    }

    @Test
    public void webScreenLoadsTheUrlShowsErrorsReloadsAndGoesBack() {
        Activity web = openWeb();
        assertWebScreen(URL, "理财课堂");
        WebView webView = driver.view("bfec_webview");
        View error = driver.view("view_web_load_error");
        WebViewClient client = shadowOf(webView).getWebViewClient();
        WebResourceError lookupFailed = new WebResourceError() {
            @Override
            public int getErrorCode() {
                return WebViewClient.ERROR_HOST_LOOKUP;
            }

            @Override
            public CharSequence getDescription() {
                return "net::ERR_NAME_NOT_RESOLVED";
            }
        };
        for (boolean mainFrame : new boolean[] {false, true}) {
            WebResourceRequest request = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class<?>[] {WebResourceRequest.class},
                    (proxy, method, args) -> method.getName().equals("isForMainFrame") ? (Object) mainFrame : Uri.parse(URL));
            client.onPageStarted(webView, URL, null);
            client.onReceivedError(webView, request, lookupFailed);
            client.onPageFinished(webView, URL);
            // a failed image or script leaves the page shown; only the page itself failing shows the error
            assertEquals(mainFrame ? View.VISIBLE : View.GONE, error.getVisibility());
        }
        assertEquals(View.GONE, webView.getVisibility());

        driver.click("tv_reload");
        assertEquals(1, shadowOf(webView).getReloadInvocations());
        client.onPageStarted(webView, URL, null);
        assertTrue(AppDriver.dialogShowing());
        client.onPageFinished(webView, URL);
        assertFalse(AppDriver.dialogShowing());
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(View.VISIBLE, webView.getVisibility());

        shadowOf(webView).setCanGoBack(true);
        driver.click("tv_back");
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertSame(web, driver.current());
        shadowOf(webView).setCanGoBack(false);
        driver.click("tv_back");
        assertTrue(web.isFinishing());
    }

    @Test
    public void bridgeOpensRoutesWindowsTabsAndToasts() throws InterruptedException {
        Activity web = openWeb();
        JsBridge bridge = bridge("bfec_webview");
        bridge.gotoActivity("/ui/realname", null);
        driver.run(100);
        assertEquals(RealNameActivity.class, driver.current().getClass());
        driver.click("tv_back");
        assertSame(web, driver.current());

        bridge.gotoActivity("/ui/common_web_activity_url", "{\"url\":\"https://x.example/\",\"title\":\"T\"}");
        driver.run(100);
        assertWebScreen("https://x.example/", "T");
        bridge.openNewWindow("https://y.example/", "Y");
        driver.run(100);
        assertWebScreen("https://y.example/", "Y");
        bridge("bfec_webview").showToast("已收藏");
        assertEquals("已收藏", ShadowToast.getTextOfLatestToast());
        // the page calls the bridge on its own thread; the web view is touched on the main thread only
        WebView webView = driver.view("bfec_webview");
        Thread page = new Thread(bridge("bfec_webview")::refresh);
        page.start();
        page.join();
        assertEquals(0, shadowOf(webView).getReloadInvocations());
        driver.run(20);
        assertEquals(1, shadowOf(webView).getReloadInvocations());

        driver.finishAll();
        openMain();
        bridge("web_view").transTab(1);
        driver.run(100);
        List<Fragment> shown = ((FragmentActivity) driver.current()).getSupportFragmentManager().getFragments()
                .stream().filter(f -> !f.isHidden()).collect(Collectors.toList());
        assertEquals(1, shown.size());
        assertTrue(shown.get(0) instanceof EvaluateFragment);
    }

    @Test
    @Config(qualifiers = "land")
    public void inLandscapeOnlyBackTurnsThePageToPortrait() {
        Activity web = openWeb();
        KeyEvent volume = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP);
        assertFalse(web.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, volume));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, web.getRequestedOrientation());
        assertTrue(web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, web.getRequestedOrientation());
        assertFalse(web.isFinishing());
    }

    @Test
    public void clientRoutesEachKindOfUrl() {
        openMain();
        WebView tab = driver.view("web_view");
        String course = "https://m.portal.example/course/1";
        assertTrue(shadowOf(tab).getWebViewClient().shouldOverrideUrlLoading(tab, course));
        driver.run(100);
        assertWebScreen(course, "");

        Activity web = driver.current();
        WebView webView = driver.view("bfec_webview");
        WebViewClient client = shadowOf(webView).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://m.portal.example/course/2"));
        assertEquals("https://m.portal.example/course/2", shadowOf(webView).getLastLoadedUrl());
        assertTrue(client.shouldOverrideUrlLoading(webView, "com.example.other"));
        driver.run(60);
        assertTrue(driver.outsideIntents.isEmpty());
        assertSame(web, driver.current());
        assertTrue(client.shouldOverrideUrlLoading(webView, "weixin://dl/business"));
        driver.run(60);
        assertEquals(Intent.ACTION_VIEW, driver.outsideIntents.get(0).getAction());
        assertEquals("weixin://dl/business", driver.outsideIntents.get(0).getDataString());
        // another site's page goes to the browser, out of reach of the bridge
        String other = "https://other.example/portal.example/";
        assertTrue(client.shouldOverrideUrlLoading(webView, other));
        driver.run(60);
        assertEquals("https://m.portal.example/course/2", shadowOf(webView).getLastLoadedUrl());
        assertEquals(other, driver.outsideIntents.get(1).getDataString());
        assertSame(web, driver.current());

        boolean[] cancelled = {false};
        client.onReceivedSslError(webView, new SslErrorHandler() {
            @Override
            public void cancel() {
                cancelled[0] = true;
            }
        }, null);
        assertTrue(cancelled[0]);

        assertTrue(client.shouldOverrideUrlLoading(webView, "https://o.portal.example/login?from=web"));
        driver.run(100);
        assertFalse(UserSession.isLoggedIn());
        assertEquals(LoginActivity.class, driver.current().getClass());
    }
}
