/*
 * Shows a web page whose url and optional title arrive as intent extras, inside the WebView
 * supplied to BaseWebActivity through createWebView. The base class's page callbacks swap between
 * the WebView and an error view that offers a reload. Rotating to landscape hides the title bar
 * and goes full screen, and back in landscape returns to portrait. The title bar's back control
 * walks the web history before closing the screen.
 */
package com.solsato.wealthmanagement.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.solsato.wealthmanagement.R;
import com.solsato.wealthmanagement.view.TittleBarView;
import com.solsato.wealthmanagement.web.BaseWebActivity;

/**
 * 公共页面
 */
@Route(path = "/ui/common_web_activity_url")
public class CommonWebActivity extends BaseWebActivity {
    @BindView(R.id.titlebar)
    TittleBarView titlebar;
    @BindView(R.id.view_web_load_error)
    View view_web_load_error;


    String title;//标题
    private WebView webView;
    private String url;


    @Override
    public int getLayoutId() {
        return R.layout.activity_common_web;
    }

    /**
     * 创建WebView
     */
    @Override
    public WebView createWebView() {
        // onCreate uses webView right after super.onCreate, so this lookup must already have run
        // by then.
        webView = findViewById(R.id.bfec_webview);
        return webView;
    }

    @Override
    public void onPageFailed() {
        // Only one of the error view and the WebView is visible at a time; onPageLoaded reverses
        // this.
        view_web_load_error.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);
    }

    @Override
    public void onPageLoaded() {
        view_web_load_error.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
    }

    @OnClick({R.id.tv_reload})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_reload:
                webView.reload();
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Each branch clears the opposing window flag before adding its own, so after either
        // branch only one of the two fullscreen flags is set.
        if (newConfig.orientation ==Configuration.ORIENTATION_LANDSCAPE) {
            //隐藏标题
            titlebar.setVisibility(View.GONE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else if (newConfig.orientation ==Configuration.ORIENTATION_PORTRAIT) {
            //显示标题
            titlebar.setVisibility(View.VISIBLE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags( WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        } else {
            // Undefined or square orientations leave the window flags and title bar as they were.
            return;
        }
        getLayoutId();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 只处理返回键，音量等其他按键照常交给系统
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        // 处理返回
        switch (getResources().getConfiguration().orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                // 全屏返回
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                return true;
            case Configuration.ORIENTATION_PORTRAIT:
                return super.onKeyDown(keyCode, event);
        }
        // Orientations other than landscape and portrait also consume the back key.
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        url = getIntent().getStringExtra("url");

        title = getIntent().getStringExtra("title");
        // The title extra is optional; a null or empty value keeps the title bar's own text.
        if(!TextUtils.isEmpty(title)){
            titlebar.setTitle(title);
        }

        webView.loadUrl(url);
        //添加事件监听
        titlebar.setClickListener(new TittleBarView.OnBackClickListener() {
            @Override
            public void onBackClick(View view) {
                // Web history comes first: each tap goes back one page until none remain, and only
                // then does the screen close.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    closeActivity();
                }
            }
        });
    }
}
