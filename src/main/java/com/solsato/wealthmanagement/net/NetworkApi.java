package com.solsato.wealthmanagement.net;

import android.content.Context;
import android.view.View;

import com.solsato.wealthmanagement.net.resp.CheckUpgradeResponse;

import okhttp3.ResponseBody;

import retrofit2.Callback;

/**
 * Each call signs its request and reports through the callback; methods taking a View disable that
 * view and show loading while the request runs.
 */
public interface NetworkApi {
    /**
     * 获取用户信息
     */
    void getUserInfo(Context context, ResponseCallback callback);

    /**
     * 登录（验证码登录）
     *
     * @param userMobile 手机号
     * @param areaCode   区号
     * @param smsCode    短信验证码
     * @param callback   回调
     */
    void loginVerify(Context context, View view, String userMobile, String areaCode, String smsCode, ResponseCallback callback);

    /**
     * 校验短信验证码
     *
     * @param userMobile 手机号
     * @param areaCode   区号
     * @param smsCode    短信验证码
     */
    void checkSmsCode(Context context, View view, String userMobile, String areaCode, String smsCode, ResponseCallback callback);

    /**
     * 获取是否需要进行测评
     */
    void checkAssessment(Context context, View view, ResponseCallback callback);

    /**
     * 重置密码
     *
     * @param userMobile 手机号
     */
    void confirmSetPassword(Context context, View view, String userMobile, String password,
                            ResponseCallback callback);

    /**
     * 发送验证码
     *
     * @param mobile    手机号
     * @param area_code 区号
     */
    void sendSmsCode(Context context, View view, String mobile,String area_code,String code_resource,
                     ResponseCallback callback);
    /**
     * 修改密码
     *
     * @param oldPwd  老密码
     * @param newPwd  新密码
     * @param confirmPwd  重复新密码
     */
    void changePassword(Context context, View view, String oldPwd,String newPwd,String confirmPwd,
                            ResponseCallback callback);


    /**
     * 检查更新
     */
    void checkUpgrade(Context context, View view, ResponseCallback<CheckUpgradeResponse> callback);

    /**
     * 获取课程标签
     */
    void getCourseLabels(Context context,ResponseCallback callback);


    /**
     * 登录（密码登录）
     *
     * @param userName 用户名
     * @param password   密码
     * @param callback   回调
     */
    void loginPassword(Context context, View view, String userName, String password, ResponseCallback callback);



    /**
     * 文件下载
     *
     */
    void downloadFile(Context context, View view,String fileUrl,
                     Callback<ResponseBody> callback,ProgressListener progressListener);

}
