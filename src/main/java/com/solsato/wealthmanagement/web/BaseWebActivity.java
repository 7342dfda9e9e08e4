/*
 * Base for activities that host one WebView: the subclass supplies the view and the page-result
 * hooks, and onCreate wires the clients and the JavaScript bridge to that view.
 */
package com.solsato.wealthmanagement.web;

import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.solsato.wealthmanagement.base.BaseActivity;

public abstract class BaseWebActivity extends BaseActivity {
    private WebView webView;

    /**
     * 创建WebView
     */
    public abstract WebView createWebView();

    public abstract void onPageLoaded();

    public abstract void onPageFailed();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate and must return a non-null view, since every later step here
        // and onKeyDown use it.
        webView = createWebView();
        // The listener forwards each page result to the subclass hooks.
        CustomWebViewClient webViewClient = new CustomWebViewClient(this, webView, new CustomWebViewClient.PageLoadListener() {
            @Override
            public void onLoadSucceeded() {
                onPageLoaded();
            }

            @Override
            public void onLoadFailed() {
                onPageFailed();
            }
        });
        webView.setWebViewClient(webViewClient);
        CustomWebChromeClient webChromeClient = new CustomWebChromeClient();
        webView.setWebChromeClient(webChromeClient);
        new JsBridge(this, webView).configureWebView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the web history first; only when none is left does the key go to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();//返回上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
