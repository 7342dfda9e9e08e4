/*
 * Fragment counterpart of the web activity base: the subclass supplies the WebView and page hooks,
 * and onActivityCreated wires the clients and bridge with the host activity as context. onResume
 * and onPause report page start and end to the analytics agent under the subclass's simple name.
 */
package com.solsato.wealthmanagement.web;

import android.os.Bundle;
import android.webkit.WebView;

import com.solsato.wealthmanagement.base.BaseFragment;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseWebFragment extends BaseFragment {
    private WebView webView;

    /**
     * Lets the host route its back key into the web history; both back methods need
     * onActivityCreated to have run, since webView is set there.
     */
    public void goBack() {
        if (webView.canGoBack()) {
            webView.goBack();
        }
    }

    public boolean canGoBack() {
        return webView.canGoBack();
    }

    /**
     * 创建WebView
     */
    public abstract WebView createWebView();

    public abstract void onPageFailed();

    public abstract void onPageLoaded();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        webView = createWebView();
        // The host activity, not the fragment, is passed so the client and bridge can show loading
        // and close the screen through BaseActivity.
        CustomWebViewClient webViewClient = new CustomWebViewClient(getActivity(), webView, new CustomWebViewClient.PageLoadListener() {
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
        new JsBridge(getActivity(), webView).configureWebView();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Using the simple class name reports each subclass as its own page.
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }
}
