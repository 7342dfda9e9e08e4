/*
 * Moves the app between screens by ARouter path. Every navigation builds its postcard through
 * route, which skips interceptors with greenChannel, then adds any flags or extras and navigates.
 * Flow-named methods such as markLoggedIn and onPasswordResetFinished just pick a target screen,
 * while onTokenExpired also logs the user out before returning to login. The single shared
 * instance keeps no state of its own.
 */
package com.solsato.wealthmanagement.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * 页面跳转统一入口：按 ARouter$$Group$$ui 中的路径跳转（应用没有拦截器，走绿色通道）
 */
public class SessionManager {
    private static final SessionManager instance = new SessionManager();

    public static SessionManager getInstance() {
        return instance;
    }

    private static Postcard route(String path) {
        return ARouter.getInstance().build(path).greenChannel();
    }

    public void openMain() {
        route("/ui/main").navigation();
    }

    public void openLogin() {
        route("/ui/login").navigation();
    }

    public void openPrivacyClause() {
        route("/ui/privacy_clause_url").navigation();
    }

    public void markLoggedIn() {
        openMain();
    }

    public void onForgetPassword() {
        route("/ui/forgetPassword").navigation();
    }

    public void onSmsCodeChecked(String phone) {
        // The next reset step receives the phone number as the string extra mobile_key.
        route("/ui/forgetPasswordSecond").withString("mobile_key", phone).navigation();
    }

    public void onPasswordSaved() {
        route("/ui/forgetPasswordThird").navigation();
    }

    public void onPasswordChanged() {
        route("/ui/changePasswordSuccess").navigation();
    }

    public void onPasswordResetFinished() {
        navigateToLogin();
    }

    public void onPasswordChangeFinished() {
        navigateToLogin();
    }

    /**
     * 登录页在前：已有登录页时回到它，否则新开
     */
    public void navigateToLogin() {
        // If a login screen already exists in the task, the screens above it close and that same
        // instance receives the intent through onNewIntent instead of being created again.
        route("/ui/login").withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP).navigation();
    }

    public void onTokenExpired() {
        // Logout runs first, so the login screen opens with the session already cleared.
        UserSession.logout();
        navigateToLogin();
    }

    public void openWebPage(Context context, String url, Bundle extras) {
        openNewWindow(context, url, extras);
    }

    public void openNewWindow(Context context, String url, Bundle extras) {
        // A null extras becomes a fresh Bundle. A passed-in bundle is changed in place, so the
        // caller's bundle also gains the url key.
        Bundle bundle = extras == null ? new Bundle() : extras;
        bundle.putString("url", url);
        gotoActivity(context, "/ui/common_web_activity_url", bundle);
    }

    public void gotoActivity(Context context, String route, Bundle extras) {
        // Starts from the caller's context, unlike the other methods here, which navigate without
        // one.
        route(route).with(extras).navigation(context);
    }
}
