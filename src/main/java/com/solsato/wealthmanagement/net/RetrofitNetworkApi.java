package com.solsato.wealthmanagement.net;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.solsato.wealthmanagement.BuildConfig;
import com.solsato.wealthmanagement.base.AppConstants;
import com.solsato.wealthmanagement.base.BaseActivity;
import com.solsato.wealthmanagement.util.AppVersion;
import com.solsato.wealthmanagement.util.CacheManager;
import com.solsato.wealthmanagement.util.JsonUtil;
import com.solsato.wealthmanagement.util.LogUtil;
import com.solsato.wealthmanagement.util.PrefsUtil;
import com.solsato.wealthmanagement.util.RequestSigner;
import com.solsato.wealthmanagement.util.SessionManager;
import com.solsato.wealthmanagement.util.ToastUtils;
import com.solsato.wealthmanagement.util.UserSession;
import com.solsato.wealthmanagement.net.req.ChangePasswordRequest;
import com.solsato.wealthmanagement.net.req.CheckSmsCodeRequest;
import com.solsato.wealthmanagement.net.req.CheckUpgradeRequestModel;
import com.solsato.wealthmanagement.net.req.ConfirmSetPasswordRequest;
import com.solsato.wealthmanagement.net.req.GetCourseLablesRequest;
import com.solsato.wealthmanagement.net.req.LoginPasswordRequestModel;
import com.solsato.wealthmanagement.net.req.LoginVerifyRequestModel;
import com.solsato.wealthmanagement.net.req.SendSmsCodeRequestModel;
import com.solsato.wealthmanagement.net.req.TokenRequestModel;
import com.solsato.wealthmanagement.net.req.UserInfoRequest;
import com.solsato.wealthmanagement.net.resp.BaseResponse;
import com.solsato.wealthmanagement.net.resp.CheckCepingResponse;
import com.solsato.wealthmanagement.net.resp.CheckSmsCodeResponse;
import com.solsato.wealthmanagement.net.resp.CheckUpgradeResponse;
import com.solsato.wealthmanagement.net.resp.ConfirmSetPasswordResponse;
import com.solsato.wealthmanagement.net.resp.GetLablesResponse;
import com.solsato.wealthmanagement.net.resp.LoginResponse;
import com.solsato.wealthmanagement.net.resp.UserInfoResponse;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.charset.Charset;
import java.util.Map;

import okhttp3.Cache;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import okio.Buffer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Implements NetworkApi on Retrofit with Gson. Each API method except downloadFile fills a request
 * model, turns it through RequestSigner into a signed param map and a plain body map, calls the
 * matching BaseNetService method and routes the reply through enqueueRequest. That method owns the
 * UI blocking, the error toasts and the success/error split.
 */
public class RetrofitNetworkApi implements NetworkApi {
    Retrofit retrofit;
    BaseNetService service;
    public RetrofitNetworkApi(){
        if(retrofit == null) {
            // The callback executor posts to a main-thread Handler, so onResponse and onFailure
            // below can touch views and show toasts directly.
            retrofit = new Retrofit.Builder()
                    .baseUrl(AppConstants.baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .client(defaultClient())
                    .build();
            // This service is shared by all request methods of the instance; downloadFile builds
            // its own because it needs a different client.
            service = retrofit.create(BaseNetService.class);
        }
    }

    /**
     * 统一处理返回结果，包括错误码以及View的Block处理
     */
    private <T> void enqueueWithView(final Context context, final View view,
                                     Call<BaseResponse<T> > call, final ResponseCallback callback){
        // Passes a null responseClass, so no cache lookup is done and the view is blocked while
        // the call runs.
        enqueueRequest(context,view,call,null,callback);
    }

    /**
     * Central dispatcher for every typed request. With a non-null responseClass it first looks up
     * a cached reply and answers from it without any network call. Otherwise, or on a miss, it
     * disables the view, shows the activity's loading indicator and enqueues the call. When the
     * reply arrives it undoes that UI state and maps the outcome. Code 0 hands getData to
     * onSuccess. Any other server code becomes a BaseResponse passed to onError after a toast. A
     * missing body or a transport failure becomes an error carrying a fixed message.
     */
    private <T> void enqueueRequest(final Context context, final View view,
                                    Call<BaseResponse<T>> call, Class responseClass, final ResponseCallback callback){
        String uniqueKey = "";
        if(responseClass != null){
            Request request = call.request();
            HttpUrl requestUrl = request.url();
            requestUrl.queryParameterNames();
            StringBuilder body = new StringBuilder();
            final Charset UTF8 = Charset.forName("UTF-8");
            Charset charset = UTF8;
            // 支持POST请求拼Key
            if(request.method().equals("POST")){
                RequestBody requestBody = request.body();
                MediaType contentType = requestBody.contentType();
                if (contentType != null) {
                    charset = contentType.charset(UTF8);
                }
                Buffer buffer = new Buffer();
                try {
                    requestBody.writeTo(buffer);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The charset defaults to UTF-8 and is replaced by the one named in the body's
                // content type, when it names one.
                body.append(buffer.readString(charset));
                buffer.close();
            }
            String paramString = body.toString();
            // 计算缓存
            uniqueKey = AppConstants.baseUrl + requestUrl.encodedPath();
            if(paramString != null){
                uniqueKey = AppConstants.baseUrl + requestUrl.encodedPath() + paramString;
            }
            String json = CacheManager.getInstance(context).get(uniqueKey);
            // A non-empty cached string ends the request here: the callback gets the parsed object
            // at once, and no loading state or network call follows.
            if(!TextUtils.isEmpty(json)){
                // 返回缓存
                callback.onSuccess(JsonUtil.fromJson(json,responseClass));
                return;
            }
            // Making the trigger view disabled and unclickable blocks repeat taps until the reply
            // arrives. The loading indicator is shown only when a view was passed and the context
            // is a BaseActivity.
            if(view != null){
                view.setEnabled(false);
                view.setClickable(false);
            }
            if( (context != null) && (context instanceof  BaseActivity)){
                if(view != null) ((BaseActivity)context).showLoading();
            }
        } else{
            if(view != null){
                view.setEnabled(false);
                view.setClickable(false);
            }
            if( (context != null) && (context instanceof  BaseActivity)){
                if(view != null) ((BaseActivity)context).showLoading();
            }
        }
        // The callback keeps only a weak reference to the context, so a finished activity can be
        // collected while the request is in flight. ctx is then null, and the loading and toast
        // steps are skipped.
        final WeakReference<Context> contextRef = new WeakReference<>(context);
        // Copied into a final local so the anonymous callback can read it; it stays empty when no
        // cache lookup was done.
        final String cacheKey = uniqueKey;
        call.enqueue(new Callback<BaseResponse<T>>() {
            @Override
            public void onResponse(Call<BaseResponse<T>> call,
                                   Response<BaseResponse<T>> response) {
                Context ctx = contextRef.get();
                // Loading is dismissed under the same view-and-BaseActivity condition that showed
                // it, so show and dismiss stay paired.
                if( (ctx != null) && (ctx instanceof  BaseActivity)){
                    if(view != null) ((BaseActivity)ctx).dismissLoading();
                }
                if(view != null){
                    view.setClickable(true);
                    view.setEnabled(true);
                }
                // A reply is treated as a business result only when Retrofit produced a body.
                // Non-2xx HTTP statuses leave the body null and fall to the else branch, with the
                // HTTP status as the code.
                if(response != null && response.body()!= null){
                    BaseResponse<T> baseResponse = response.body();
                    // The code field in the body, not the HTTP status, decides success; only 0
                    // counts.
                    if(baseResponse.getCode() == 0){
                        // success
                        if(responseClass != null){ // 写入缓存
                            // Only code-0 replies are written back under the key computed before
                            // the call; error replies are never cached.
                            CacheManager.getInstance(context).put(cacheKey,JsonUtil.toJson(baseResponse),30*1000);
                        }
                        // callback is a raw ResponseCallback, so the type of getData is not
                        // checked against what the caller's callback expects.
                        callback.onSuccess(baseResponse.getData());
                    }else{
                        // A fresh BaseResponse holding only the code and the message is passed on,
                        // so callers never receive the server's data field on error.
                        BaseResponse errorResponse = new BaseResponse();
                        errorResponse.setCode(baseResponse.getCode());
                        errorResponse.setMess(baseResponse.getMess());
                        // 弹出toast
                        if( (!TextUtils.isEmpty(errorResponse.getMess())) && (ctx != null)) {
                            ToastUtils.showToast(ctx,errorResponse.getMess(),Toast.LENGTH_SHORT);
                        }
                        callback.onError(errorResponse);

                        // Code 1600001 also calls SessionManager.onTokenExpired, and this happens
                        // after the caller's onError has returned.
                        if(baseResponse.getCode() == 1600001){
                            SessionManager.getInstance().onTokenExpired();
                        }
                    }
                } else{
                    BaseResponse errorResponse = new BaseResponse();
                    // Example: an HTTP 500 reply arrives with a null body, so the caller gets code
                    // 500 with the fixed network message, and no toast is shown on this path.
                    errorResponse.setCode(response.code());
                    errorResponse.setMess("网络开小差了");
                    callback.onError(errorResponse);
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<T>> call,Throwable t) {
                // Retrofit calls this when no usable reply arrived, for example no connection, a
                // timeout or a body Gson could not convert. The caller receives code -101 with the
                // fixed network message, after a toast when the context is still alive.
                Context ctx = contextRef.get();
                if( (ctx != null) && (ctx instanceof  BaseActivity)){
                    if(view != null) ((BaseActivity)context).dismissLoading();
                }
                if(view != null){
                    view.setClickable(true);
                    view.setEnabled(true);
                }
                if(ctx != null) ToastUtils.showToast(ctx,"网络开小差了",Toast.LENGTH_SHORT);
                BaseResponse errorResponse = new BaseResponse();
                errorResponse.setCode(-101);
                errorResponse.setMess("网络开小差了");
                callback.onError(errorResponse);
            }
        });
    }

    /**
     * For calls with no trigger view: nothing is disabled and no loading indicator is shown. Error
     * toasts still appear while the context is alive.
     */
    private <T> void enqueueWithoutView(final Context context, Call<BaseResponse<T>> call,
                                        final ResponseCallback callback){
        enqueueRequest(context,null,call,null,callback);
    }

    /**
     * The shared client has no progress interceptor, so ordinary API calls never report progress.
     */
    private OkHttpClient defaultClient() {
        return buildClient(null);
    }

    /**
     * Builds a new OkHttpClient on each call. Its logging interceptor prints full bodies only in
     * debug builds, and a ProgressInterceptor is added when a listener is given.
     */
    private OkHttpClient buildClient(ProgressListener progressListener) {
        //设置缓存路径
        File httpCacheDirectory = new File(Environment.getExternalStorageDirectory(), "HttpCache");
        Cache cache = new Cache(httpCacheDirectory, 10 * 1024 * 1024);
        // 请求体含密码等敏感数据，仅调试版本输出
        HttpLoggingInterceptor.Level logLevel = BuildConfig.DEBUG ?
                HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE;
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                LogUtil.print("caifuguanli",message);
            }
        });
        loggingInterceptor.setLevel(logLevel);

        // 日志拦截器
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
        // OkHttp runs application interceptors in the order they are added, so logging sees the
        // request before the progress interceptor does.
        httpClientBuilder.addInterceptor(loggingInterceptor);

        // 下载进度拦截器
        if(progressListener != null) {
            // Only clients built by downloadFile pass a listener, so only downloads get this
            // interceptor.
            httpClientBuilder.addInterceptor(new ProgressInterceptor(progressListener));
        }

        OkHttpClient httpClient = httpClientBuilder.build();
        return  httpClient;
    }

    /**
     * Sends the stored token. On success it saves the org user level into UserSession before
     * handing the data to the caller, so the caller already sees the new level.
     */
    @Override
    public void getUserInfo(Context context, final ResponseCallback callback){
        UserInfoRequest request = new UserInfoRequest(context);
        request.setToken(UserSession.getToken());

        // Both maps are derived from the model as it stands now, so every field must be set before
        // these two calls for the signature and the body to include it.
        Map<String, String> params = RequestSigner.getSignedParams(request);
        Map<String, String> body = RequestSigner.toParamMap(request);
        Call<BaseResponse<UserInfoResponse>> call = service.getUserInfo(params,body);
        enqueueWithoutView(context, call, new ResponseCallback<UserInfoResponse>() {
            @Override
            public void onSuccess(UserInfoResponse data) {
                UserSession.saveUserOrgLevel(data.getOrg_user_level());
                callback.onSuccess(data);
            }

            @Override
            public void onError(BaseResponse error) {
                callback.onError(error);
            }
        });
    }

    /**
     * SMS-code login. A code-0 reply with an empty token is turned into onError with code -1, so
     * callers get onSuccess only once a token exists.
     */
    @Override
    public void loginVerify(Context context, View view, String userMobile, String areaCode,
                            String smsCode, final ResponseCallback callback) {
        LoginVerifyRequestModel requestModel = new LoginVerifyRequestModel(context);
        requestModel.setUser_mobile(userMobile);
        requestModel.setArea_code(areaCode);
        requestModel.setSms_code(smsCode);

        Map<String, String> params = RequestSigner.getSignedParams(requestModel);
        Map<String, String> body = RequestSigner.toParamMap(requestModel);

        Call<BaseResponse<LoginResponse>> call = service.loginVerify(params,body);
        enqueueWithView(context,view ,call, new ResponseCallback<LoginResponse>() {
            @Override
            public void onSuccess(LoginResponse data) {
                String token = data.getToken();
                if(!TextUtils.isEmpty(token)){//数据返回有效才回调
                    // A valid token signs the analytics profile in and is then stored in
                    // UserSession and under the "token" key in PrefsUtil, all before the caller's
                    // onSuccess runs.
                    MobclickAgent.onProfileSignIn(token);
                    UserSession.saveToken(data.getToken());
                    PrefsUtil.put("token", data.getToken());
                    callback.onSuccess(data);
                }else {
                    BaseResponse response = new BaseResponse();
                    response.setCode(-1);
                    response.setMess("数据格式错误，请重试");
                    callback.onError(response);
                }

            }

            @Override
            public void onError(BaseResponse error) {
                callback.onError(error);
            }
        });
    }


    /**
     * Checks an SMS code without logging in. Both outcomes pass straight through, so the caller
     * sees exactly what enqueueRequest produced.
     */
    @Override
    public void checkSmsCode(Context context, View view, String userMobile,
                             String areaCode, String smsCode, final ResponseCallback callback) {
        CheckSmsCodeRequest requestModel = new CheckSmsCodeRequest(context);
        requestModel.setArea_code(areaCode);
        requestModel.setSms_code(smsCode);
        requestModel.setUser_mobile(userMobile);

        Map<String, String> params = RequestSigner.getSignedParams(requestModel);
        Map<String, String> body = RequestSigner.toParamMap(requestModel);

        Call<BaseResponse<CheckSmsCodeResponse>> call = service.checkSmsCode(params,body);
        enqueueWithView(context,view ,call, new ResponseCallback<CheckSmsCodeResponse>() {
            @Override
            public void onSuccess(CheckSmsCodeResponse data) {
                callback.onSuccess(data);
            }

            @Override
            public void onError(BaseResponse error) {
                callback.onError(error);
            }
        });
    }

    /**
     * The token is read from UserSession when this is called, so it reflects the most recent
     * login.
     */
    @Override
    public void checkAssessment(Context context, View view, final ResponseCallback callback){
        TokenRequestModel requestModel = new TokenRequestModel(context);
        String token = UserSession.getToken();
        requestModel.setToken(token);

        Map<String, String> params = RequestSigner.getSignedParams(requestModel);
        Map<String, String> body = RequestSigner.toParamMap(requestModel);

        Call<BaseResponse<CheckCepingResponse>> call = service.checkCeping(params,body);
        enqueueWithView(context,view ,call, new ResponseCallback<CheckCepingResponse>() {
            @Override
            public void onSuccess(CheckCepingResponse data) {
                callback.onSuccess(data);
            }

            @Override
            public void onError(BaseResponse error) {
                callback.onError(error);
            }
        });
    }


    /**
     * Sets a password for a mobile number; no session token goes into this request, only the
     * number and the password.
     */
    @Override
    public void confirmSetPassword(Context context, View view, String userMobile,
                                   String password, final ResponseCallback callback) {
        ConfirmSetPasswordRequest requestModel = new ConfirmSetPasswordRequest(context);
        requestModel.setPassword(password);
        requestModel.setUser_mobile(userMobile);

        Map<String, String> params = RequestSigner.getSignedParams(requestModel);
        Map<String, String> body = RequestSigner.toParamMap(requestModel);

        Call<BaseResponse<ConfirmSetPasswordResponse>> call = service.confirmSetPassword(params,body);
        enqueueWithView(context,view ,call, new ResponseCallback<ConfirmSetPasswordResponse>() {
            @Override
            public void onSuccess(ConfirmSetPasswordResponse data) {
                callback.onSuccess(data);
            }

            @Override
            public void onError(BaseResponse error) {
                callback.onError(error);
            }
        });

    }

    /**
     * code_resource is stored in the model's code_source field. The reply payload is an untyped
     * Object and is passed through unchanged.
     */
    @Override
    public void sendSmsCode(Context context, View view,String mobile,
                         String area_code,String code_resource, final ResponseCallback callback){
        SendSmsCodeRequestModel requestModel = new SendSmsCodeRequestModel(context);
        requestModel.setArea_code(area_code);
        requestModel.setUser_mobile(mobile);
        requestModel.setCode_source(code_resource);

        Map<String, String> params = RequestSigner.getSignedParams(requestModel);
        Map<String, String> body = RequestSigner.toParamMap(requestModel);

        Call<BaseResponse<Object>> call = service.sendSmsCode(params,body);
        enqueueWithView(context,view ,call, new ResponseCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                callback.onSuccess(data);
            }

            @Override
            public void onError(BaseResponse error) {
                callback.onError(error);
            }
        });
    }

    /**
     * On success the session is cleared through UserSession.logout before the caller's onSuccess
     * runs.
     */
    @Override
    public void changePassword(Context context, View view, String oldPwd,String newPwd,
                               String confirmPwd, final ResponseCallback callback){
        ChangePasswordRequest requestModel = new ChangePasswordRequest(context);
        requestModel.setToken(UserSession.getToken());
        requestModel.setOld_pwd(oldPwd);
        requestModel.setNew_pwd(newPwd);
        requestModel.setConfirm_pwd(confirmPwd);

        Map<String, String> params = RequestSigner.getSignedParams(requestModel);
        Map<String, String> body = RequestSigner.toParamMap(requestModel);

        Call<BaseResponse<Object>> call = service.changePassword(params,body);
        enqueueWithView(context,view ,call, new ResponseCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                UserSession.logout();
                callback.onSuccess(data);
            }
            @Override
            public void onError(BaseResponse error) {
                callback.onError(error);
            }
        });
    }


    /**
     * Sends the version from AppVersion, and passes the caller's typed callback straight to
     * enqueueWithView with no wrapper.
     */
    @Override
    public void checkUpgrade(final Context context, final View view, final ResponseCallback<CheckUpgradeResponse> callback){
        CheckUpgradeRequestModel requestModel = new CheckUpgradeRequestModel(context);
        String version = AppVersion.getVersion();
        requestModel.setVersion(version);

        Map<String, String> params = RequestSigner.getSignedParams(requestModel);
        Map<String, String> body = RequestSigner.toParamMap(requestModel);

        Call<BaseResponse<CheckUpgradeResponse>> call= service.checkUpgrade(params,body);
        enqueueWithView(context,view ,call, callback);
    }

    /**
     * Token-based fetch without a view, so it shows no loading UI; results pass straight through.
     */
    @Override
    public void getCourseLabels(final Context context, final ResponseCallback callback){
        GetCourseLablesRequest requestModel = new GetCourseLablesRequest(context);

        requestModel.setToken(UserSession.getToken());

        Map<String, String> params = RequestSigner.getSignedParams(requestModel);
        Map<String, String> body = RequestSigner.toParamMap(requestModel);

        Call<BaseResponse<GetLablesResponse>> call= service.getLables(params,body);
        enqueueWithoutView(context,call , new ResponseCallback<GetLablesResponse>() {

            @Override
            public void onSuccess(GetLablesResponse data) {

                callback.onSuccess(data);
            }

            @Override
            public void onError(BaseResponse error) {
                callback.onError(error);
            }
        });
    }


    /**
     * Password login with the same token rule as loginVerify: an empty token becomes error -1, and
     * a valid one is stored before onSuccess.
     */
    @Override
    public void loginPassword(Context context, View view, String userName, String password, final ResponseCallback callback) {
        LoginPasswordRequestModel requestModel = new LoginPasswordRequestModel(context);
        requestModel.setUser_name(userName);
        requestModel.setPassword(password);

        Map<String, String> params = RequestSigner.getSignedParams(requestModel);
        Map<String, String> body = RequestSigner.toParamMap(requestModel);

        Call<BaseResponse<LoginResponse>> call = service.loginPassword(params,body);
        enqueueWithView(context,view ,call, new ResponseCallback<LoginResponse>() {
            @Override
            public void onSuccess(LoginResponse data) {
                String token = data.getToken();
                if(!TextUtils.isEmpty(token)){//数据返回有效才回调
                    MobclickAgent.onProfileSignIn(token);
                    UserSession.saveToken(token);
                    PrefsUtil.put("token", token);
                    callback.onSuccess(data);
                }else {
                    BaseResponse response = new BaseResponse();
                    response.setCode(-1);
                    response.setMess("数据格式错误，请重试");
                    callback.onError(response);
                }
            }

            @Override
            public void onError(BaseResponse error) {
                callback.onError(error);
            }
        });
    }

    /**
     * Builds a separate Retrofit whose client carries the progress listener. The raw ResponseBody
     * callback bypasses enqueueRequest, so nothing is blocked or toasted and no server code is
     * checked here. Callbacks still arrive on the main thread.
     */
    @Override
    public void downloadFile(Context context, View view, String fileUrl,
                            retrofit2.Callback<ResponseBody> callback,ProgressListener progressListener) {
        try {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(AppConstants.baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .client(buildClient(progressListener))
                    .build();
            BaseNetService service = retrofit.create(BaseNetService.class);
            Call<ResponseBody> call= service.downloadFileUrl(fileUrl);
            call.enqueue(callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
