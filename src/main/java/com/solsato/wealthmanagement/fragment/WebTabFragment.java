/*
 * Shared base for the web tabs. createWebView hands BaseWebFragment the web_view from the
 * fragment_web layout. onActivityCreated wires the reload button and loads getUrl(), and the
 * page-failed and page-loaded callbacks swap which of the error view and the web view is visible.
 */
package com.solsato.wealthmanagement.fragment;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.solsato.wealthmanagement.R;
import com.solsato.wealthmanagement.web.BaseWebFragment;

/**
 * 首页各网页标签共用：加载 getUrl() 的页面，加载失败显示错误页，点击重新加载
 */
abstract class WebTabFragment extends BaseWebFragment {
    private WebView webView;
    private View errorView;

    protected abstract String getUrl();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_web;
    }

    @Override
    public WebView createWebView() {
        // Kept in a field so that reload, loading and both page callbacks act on the same view.
        webView = rootView.findViewById(R.id.web_view);
        return webView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        errorView = rootView.findViewById(R.id.view_web_load_error);
        rootView.findViewById(R.id.tv_reload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only reloads; the error view is hidden again once onPageLoaded fires.
                webView.reload();
            }
        });
        // Runs after the error view and reload button are set up, so a failure during this first
        // load can already show them.
        webView.loadUrl(getUrl());
    }

    @Override
    public void onPageFailed() {
        errorView.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);
    }

    @Override
    public void onPageLoaded() {
        errorView.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
    }
}
