/*
 * Configures a WebView for the app's pages and exposes this object to their JavaScript under the
 * name bridge. Page scripts call the annotated methods on a background thread, so each method that
 * touches the WebView posts to it, and each one that changes screens runs on the activity's UI
 * thread. Screen-changing calls need the context to be a BaseActivity, or a MainActivity for tab
 * changes, and are skipped otherwise.
 */
package com.solsato.wealthmanagement.web;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.solsato.wealthmanagement.activity.MainActivity;
import com.solsato.wealthmanagement.base.BaseActivity;
import com.solsato.wealthmanagement.util.DeviceUtils;
import com.solsato.wealthmanagement.util.SessionManager;
import com.solsato.wealthmanagement.util.ToastUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JsBridge {
    Context context;
    WebView webView;

    public JsBridge(Context context, WebView webView) {
        this.context = context;
        this.webView = webView;
    }

    public void configureWebView() {
        WebSettings webSettings = webView.getSettings();
        // Pages are always fetched from the network instead of the HTTP cache, while DOM storage
        // keeps page-side data.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheEnabled(true);

        // JavaScript must be on for the bridge methods to be callable.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);// 图片自动加载
        webSettings.setDefaultTextEncodingName("UTF-8");

        String appCachePath = DeviceUtils.getStorageDir("wealthmanagement");
        webSettings.setAppCachePath(appCachePath);
        webSettings.setAllowFileAccess(true);
        String ua = webSettings.getUserAgentString();
        // The suffix is appended to the default agent so pages can tell they run inside this app.
        webSettings.setUserAgentString(ua + ";wealthmanagement-android");
        // Only methods marked JavascriptInterface are reachable from the page through this name.
        webView.addJavascriptInterface(this, "bridge");
    }

    @JavascriptInterface
    public void scrollTo(int x, int y) {
        // 桥的方法在 JavaBridge 线程上调用，WebView 只能在主线程操作
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.scrollTo(x, y);
            }
        });
    }

    /**
     * 打开新的h5页面
     *
     * @param url   页面链接
     * @param title 页面标题
     */
    @JavascriptInterface
    public void openNewWindow(String url, String title) {
        // The title travels in the bundle under the key "title"; nothing opens unless the context
        // is a BaseActivity.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Bundle bundle = new Bundle();
                    bundle.putString("title", title);
                    SessionManager.getInstance().openNewWindow(context, url, bundle);
                }
            });
        }
    }

    /**
     * 后退
     */
    @JavascriptInterface
    public void goBack() {
        webView.post(new Runnable() {
            @Override
            public void run() {
                // With no web history left, the page's back request closes the whole screen
                // instead.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    if (context instanceof BaseActivity) {
                        ((BaseActivity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ((BaseActivity) context).closeActivity();
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * 返回上一页面
     */
    @JavascriptInterface
    public void backPage() {
        // Closes the screen directly, whatever the web history holds.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((BaseActivity) context).closeActivity();
                }
            });
        }
    }

    /**
     * 清楚历史记录
     */
    @JavascriptInterface
    public void clearHistory() {
        webView.post(new Runnable() {
            @Override
            public void run() {
                // With the back stack dropped, a later goBack from the page closes the screen.
                webView.clearHistory();
            }
        });
    }

    /**
     * 前进
     */
    @JavascriptInterface
    public void goForward() {
        webView.post(new Runnable() {
            @Override
            public void run() {
                if (webView.canGoForward()) {
                    webView.goForward();
                }
            }
        });
    }

    /**
     * 强制刷新
     */
    @JavascriptInterface
    public void refresh() {
        webView.post(new Runnable() {
            @Override
            public void run() {
                // Because LOAD_NO_CACHE is set in configureWebView, the reload fetches the content
                // from the network.
                webView.reload();
            }
        });
    }

    /**
     * 根据包名判断应用是否已安装
     */
    @JavascriptInterface
    public boolean isAppInstalledByPackageName(String packageName) {
        // Gathers the name of every package the manager returns and checks membership; a null or
        // unknown name gives false.
        PackageManager manager = context.getPackageManager();
        //获取所有已安装程序的包信息
        List<PackageInfo> installedPackages = manager.getInstalledPackages(0);
        List<String> temp = new ArrayList<String>();
        if (installedPackages != null) {
            for (int i = 0; i < installedPackages.size(); i++) {
                String pkName = installedPackages.get(i).packageName;
                temp.add(pkName);
            }
        }
        //判断包名是否存在
        if (temp.contains(packageName)) {
            return true;
        } else {
            return false;
        }
    }

    @JavascriptInterface
    public void showToast(String message) {
        // The page's text is shown as a short toast.
        ToastUtils.showToast(context, message, Toast.LENGTH_SHORT);
    }

    /**
     * 跳转到指定页面
     *
     * @param route  页面路由
     * @param params JSON格式的参数，可为空
     */
    @JavascriptInterface
    public void gotoActivity(String route, String params) {
        if (context instanceof BaseActivity) {
            // A null params string navigates with no bundle; otherwise the JSON object's top-level
            // keys become bundle strings.
            if (params == null) {
                ((BaseActivity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SessionManager.getInstance().gotoActivity(context, route, null);
                    }
                });
                return;
            }
            ((BaseActivity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Bundle bundle = new Bundle();
                        JSONObject json = new JSONObject(params);
                        Iterator paramit = json.keys();
                        while (paramit.hasNext()) {
                            String key = paramit.next().toString();
                            // getString turns non-string values into text, so {"id":5} gives the
                            // bundle entry id="5", and nested objects arrive as JSON text.
                            bundle.putString(key, json.getString(key));
                        }
                        SessionManager.getInstance().gotoActivity(context, route, bundle);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * 切换到指定tab
     */
    @JavascriptInterface
    public void transTab(int index) {
        // Tab switches apply only when the page lives in the main screen.
        if (context instanceof MainActivity) {
            ((MainActivity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((MainActivity) context).selectTab(index);
                }
            });
        }
    }
}
