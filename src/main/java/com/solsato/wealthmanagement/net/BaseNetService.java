/*
 * Declares the Retrofit calls to the app's server: user info, SMS send and check, login by SMS
 * code or password, password reset and change, assessment status, upgrade check, and course
 * labels. Each call wraps its typed data in BaseResponse. A separate streaming download returns
 * the raw body.
 */
package com.solsato.wealthmanagement.net;

import com.solsato.wealthmanagement.net.resp.BaseResponse;
import com.solsato.wealthmanagement.net.resp.CheckCepingResponse;
import com.solsato.wealthmanagement.net.resp.CheckSmsCodeResponse;
import com.solsato.wealthmanagement.net.resp.CheckUpgradeResponse;
import com.solsato.wealthmanagement.net.resp.ConfirmSetPasswordResponse;
import com.solsato.wealthmanagement.net.resp.GetLablesResponse;
import com.solsato.wealthmanagement.net.resp.LoginResponse;
import com.solsato.wealthmanagement.net.resp.UserInfoResponse;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * 接口定义：公共字段与签名走查询参数，请求自身的字段走表单
 */
public interface BaseNetService {
    @FormUrlEncoded
    @POST("api/user/info")
    Call<BaseResponse<UserInfoResponse>> getUserInfo(@QueryMap Map<String, String> params, @FieldMap Map<String, String> body);

    /**
     * This login and loginPassword both return LoginResponse, which carries a token.
     */
    @FormUrlEncoded
    @POST("api/login/verify")
    Call<BaseResponse<LoginResponse>> loginVerify(@QueryMap Map<String, String> params, @FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("api/sms/check")
    Call<BaseResponse<CheckSmsCodeResponse>> checkSmsCode(@QueryMap Map<String, String> params, @FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("api/user/ceping")
    Call<BaseResponse<CheckCepingResponse>> checkCeping(@QueryMap Map<String, String> params, @FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("api/password/reset")
    Call<BaseResponse<ConfirmSetPasswordResponse>> confirmSetPassword(@QueryMap Map<String, String> params, @FieldMap Map<String, String> body);

    /**
     * With Object as the data type, Gson parses whatever data holds into maps, lists or
     * primitives.
     */
    @FormUrlEncoded
    @POST("api/sms/send")
    Call<BaseResponse<Object>> sendSmsCode(@QueryMap Map<String, String> params, @FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("api/password/change")
    Call<BaseResponse<Object>> changePassword(@QueryMap Map<String, String> params, @FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("api/app/upgrade")
    Call<BaseResponse<CheckUpgradeResponse>> checkUpgrade(@QueryMap Map<String, String> params, @FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("api/course/labels")
    Call<BaseResponse<GetLablesResponse>> getLables(@QueryMap Map<String, String> params, @FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("api/login/password")
    Call<BaseResponse<LoginResponse>> loginPassword(@QueryMap Map<String, String> params, @FieldMap Map<String, String> body);

    @Streaming
    @GET
    Call<ResponseBody> downloadFileUrl(@Url String fileUrl);
}
