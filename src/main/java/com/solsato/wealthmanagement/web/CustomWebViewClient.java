/*
 * Tracks whether the main page loaded, shows a loading indicator while it loads, and decides where
 * each clicked link opens. onPageStarted resets the result flag, onReceivedError clears it for
 * main-frame errors, and onPageFinished reads it to call exactly one listener method.
 * shouldOverrideUrlLoading keeps the app's own pages inside the app, launches installed apps by
 * package name and hands other URLs with a scheme to the system.
 */
package com.solsato.wealthmanagement.web;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solsato.wealthmanagement.activity.MainActivity;
import com.solsato.wealthmanagement.base.BaseActivity;
import com.solsato.wealthmanagement.util.SessionManager;
import com.solsato.wealthmanagement.util.UserSession;

public class CustomWebViewClient extends WebViewClient {
    /**
     * Starts true and is reset on each page start, so an earlier failure does not mark a later
     * page as failed.
     */
    boolean pageLoadSucceeded = true;//页面加载结果
    /**
     * Loading dialogs run only when this is a BaseActivity; other contexts skip them.
     */
    Context context;
    PageLoadListener listener;

    public interface PageLoadListener {
        void onLoadFailed();

        void onLoadSucceeded();
    }


    public CustomWebViewClient(Context context, WebView webView, PageLoadListener listener) {
        this.context = context;
        this.listener = listener;
    }


    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        // onPageFinished also runs after a failed load, so the indicator is dismissed in both
        // cases.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).dismissLoading();
        }
        if (pageLoadSucceeded) {
            listener.onLoadSucceeded();
        } else {
            listener.onLoadFailed();
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        pageLoadSucceeded = true;
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).showLoading();
        }
    }

    @Override
    public void onReceivedError(WebView webView, WebResourceRequest req, WebResourceError rerr) {
        super.onReceivedError(webView, req, rerr);
        // 图片、脚本等子资源出错不算页面加载失败
        if (!req.isForMainFrame()) {
            return;
        }
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).dismissLoading();
        }
        pageLoadSucceeded = false;
    }

    /**
     * 证书校验失败时停止加载
     */
    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Cancelling makes the WebView stop the request instead of loading the page over a failed
        // certificate.
        handler.cancel();
    }

    /**
     * 应用自己的页面：只有这些页面在应用的 WebView 里打开，JavaScript 桥 bridge 只对它们可用
     */
    private static boolean isOwnPage(String url) {
        String host = Uri.parse(url).getHost();
        // Matches the host itself or any subdomain; requiring the leading dot keeps a host that
        // only ends in the same letters from matching.
        return host != null && (host.equals("portal.example") || host.endsWith(".portal.example"));
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // 其他网站的 http 链接交给浏览器（见下面 "://" 的处理）
        if (url.startsWith("http") && isOwnPage(url)) {
            // A link to the login page ends the local session and shows the native login screen
            // instead of loading it.
            if (url.contains("o.portal.example/login")) {
                UserSession.logout();
                SessionManager.getInstance().navigateToLogin();
                return true;
            }
            // From the main screen an own page opens in a new window; anywhere else it replaces
            // the current page.
            if (context instanceof MainActivity) {
                SessionManager.getInstance().openNewWindow(context, url, null);
                return true;
            }
            view.loadUrl(url);
            return true;
        }

        // A string starting with "com." and without a scheme is treated as a package name, whose
        // launcher component is started in a new task. If the package has no launch intent the
        // lookup throws, the error is swallowed and the link is still consumed.
        if (url.startsWith("com.") && !url.contains("://")) {
            try {
                PackageManager packageManager = context.getPackageManager();
                Intent launchIntent = packageManager.getLaunchIntentForPackage(url);
                Intent it = new Intent(Intent.ACTION_MAIN);
                it.addCategory(Intent.CATEGORY_LAUNCHER);
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                it.setComponent(launchIntent.getComponent());
                context.startActivity(it);
            } catch (Throwable w) {
            }
            return true;
        }

        // Any other URL with a scheme, including http links to other sites, goes out as an
        // ACTION_VIEW intent; failures such as no matching app are swallowed.
        if (url.contains("://")) {
            try {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Throwable w) {

            }
            return true;
        }
        // Only scheme-less strings that do not start with "com." reach here, and the WebView loads
        // them itself.
        return false;
    }
}
