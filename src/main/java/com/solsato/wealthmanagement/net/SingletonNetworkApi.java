/*
 * Holds one process-wide NetworkApi and forwards each call to a RetrofitNetworkApi created along
 * with it, so all callers share one Retrofit instance and its client. getInstance creates the
 * object lazily on first use. Each interface method hands its arguments to the delegate unchanged
 * and adds no behaviour of its own. Callbacks therefore keep the delegate's threading and arrive
 * on the main thread, as the delegate posts them there.
 */
package com.solsato.wealthmanagement.net;

import android.content.Context;
import android.view.View;

import com.solsato.wealthmanagement.base.MyApplication;
import com.solsato.wealthmanagement.net.resp.CheckUpgradeResponse;

import okhttp3.ResponseBody;

import retrofit2.Callback;

/**
 * 单例管理NetworkApi
 */

public class SingletonNetworkApi implements NetworkApi{
    private static volatile SingletonNetworkApi instance = null;
    /**
     * Set once in the constructor and never reassigned, so every forwarded call reaches the same
     * RetrofitNetworkApi.
     */
    private NetworkApi delegate;
    private SingletonNetworkApi(){
        delegate = new RetrofitNetworkApi();
    }
    /**
     * Double-checked creation locks on the application object; the field is volatile, so another
     * thread never sees a partly built instance.
     */
    public static SingletonNetworkApi getInstance() {
        if(instance == null){
            // The application instance must already exist here, because synchronizing on null
            // throws NullPointerException.
            synchronized (MyApplication.getInstance()){
                if(instance == null){
                    instance = new SingletonNetworkApi();
                }
            }
        }
        return instance;
    }

    /**
     * A pure pass-through; the delegate alone decides loading UI, toasts and error mapping.
     */
    @Override
    public void getUserInfo(Context context, ResponseCallback callback) {
        delegate.getUserInfo(context, callback);
    }

    @Override
    public void loginVerify(Context context, View view, String userMobile, String areaCode, String smsCode, ResponseCallback callback) {
        delegate.loginVerify(context, view, userMobile, areaCode, smsCode, callback);
    }

    @Override
    public void checkSmsCode(Context context, View view, String userMobile, String areaCode, String smsCode, ResponseCallback callback) {
        delegate.checkSmsCode(context, view, userMobile, areaCode, smsCode, callback);
    }

    @Override
    public void checkAssessment(Context context, View view, ResponseCallback callback) {
        delegate.checkAssessment(context, view, callback);
    }

    @Override
    public void confirmSetPassword(Context context, View view, String userMobile, String password,
                                   ResponseCallback callback) {
        delegate.confirmSetPassword(context, view, userMobile, password, callback);
    }

    @Override
    public void sendSmsCode(Context context, View view, String mobile, String area_code, String code_resource, ResponseCallback callback) {
        delegate.sendSmsCode(context, view, mobile, area_code, code_resource, callback);
    }

    @Override
    public void changePassword(Context context, View view, String oldPwd, String newPwd, String confirmPwd,
                               ResponseCallback callback) {
        delegate.changePassword(context, view, oldPwd, newPwd, confirmPwd, callback);
    }

    @Override
    public void checkUpgrade(Context context, View view, ResponseCallback<CheckUpgradeResponse> callback) {
        delegate.checkUpgrade(context, view, callback);
    }

    @Override
    public void getCourseLabels(Context context, ResponseCallback callback) {
        delegate.getCourseLabels(context, callback);
    }

    @Override
    public void loginPassword(Context context, View view, String userName, String password,
                              ResponseCallback callback) {
        delegate.loginPassword(context, view, userName, password, callback);
    }

    @Override
    public void downloadFile(Context context, View view, String fileUrl, Callback<ResponseBody> callback, ProgressListener progressListener) {
        // Downloads are forwarded as well, so they use the delegate's per-call Retrofit with the
        // progress-reporting client.
        delegate.downloadFile(context, view, fileUrl, callback, progressListener);
    }


}
