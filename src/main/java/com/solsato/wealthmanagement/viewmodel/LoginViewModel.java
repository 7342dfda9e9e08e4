/*
 * Holds the login screen's form state in LiveData and runs two login paths: account with password,
 * and phone with SMS code. It also runs the resend countdown for the SMS code. The screen writes
 * the form fields through the getters and calls the bind methods once to mirror the countdown and
 * the mode into views. It then calls submitLogin, which validates the fields for the current mode
 * and starts the matching network login. sendSmsCode starts a timer that ticks once a second on
 * its own thread and publishes the remaining time through countdownText, and onCleared stops it.
 */
package com.solsato.wealthmanagement.viewmodel;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import com.solsato.wealthmanagement.activity.LoginActivity;
import com.solsato.wealthmanagement.base.AppConstants;
import com.solsato.wealthmanagement.event.RefreshEvent;
import com.solsato.wealthmanagement.net.ResponseCallback;
import com.solsato.wealthmanagement.net.SingletonNetworkApi;
import com.solsato.wealthmanagement.net.resp.BaseResponse;
import com.solsato.wealthmanagement.net.resp.LoginResponse;
import com.solsato.wealthmanagement.util.FormatUtils;
import com.solsato.wealthmanagement.util.SessionManager;
import com.solsato.wealthmanagement.util.ToastUtils;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class LoginViewModel extends ViewModel {
    /**
     * Seconds left before another code may be requested; set to 60 by sendSmsCode and decremented
     * only by the timer task.
     */
    private int countdown = 0;
    /**
     * Text for the code button, posted from the timer thread so observers receive it on the main
     * thread.
     */
    private MutableLiveData<String> countdownText = new MutableLiveData<>();
    private MutableLiveData<Integer> loginMode = new MutableLiveData<>();  //0:密码登录   其他:短信登录
    private MutableLiveData<String> phone = new MutableLiveData<>();
    private MutableLiveData<String> account = new MutableLiveData<>();  //密码登录时的账号
    private MutableLiveData<String> smsCode = new MutableLiveData<>();//短信登录时才会用到验证码
    private MutableLiveData<String> password = new MutableLiveData<>();
    /**
     * Created on each successful send so the timer thread can hand the re-enable step back to the
     * thread that built it.
     */
    CountdownHandler handler;
    /**
     * The running countdown timer, kept so both the final tick and onCleared can cancel it.
     */
    private Timer timer;

    public MutableLiveData<Integer> getLoginMode() {
        return loginMode;
    }

    public MutableLiveData<String> getPassword() {
        return password;
    }

    public MutableLiveData<String> getPhone() {
        return phone;
    }

    public MutableLiveData<String> getSmsCode() {
        return smsCode;
    }

    public MutableLiveData<String> getAccount() {
        return account;
    }

    /**
     * 绑定验证码文本改变
     */
    public void bindCountdownText(LifecycleOwner owner, TextView textView) {
        // Observing with the owner's lifecycle stops updates once the owner is destroyed and
        // delivers the latest value when it becomes active again.
        countdownText.observe(owner, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                textView.setText(s);
            }
        });
    }

    /**
     * 绑定登录按钮文本改变（登录方式选择时改变）
     */
    public void bindLoginButtonText(LifecycleOwner owner, TextView textView) {
        loginMode.observe(owner, new Observer<Integer>() {
            @Override
            public void onChanged(Integer s) {
                // The label names the other mode, the one a tap switches to: mode 0 shows the SMS
                // label and any other value shows the password label.
                textView.setText(loginMode.getValue() == 0 ? "短信登录" : "密码登录");
            }
        });
    }

    public void submitLogin(Context context, View view) {
        // Each branch checks emptiness first, then format, and only a fully valid form reaches the
        // network; every failure shows a toast and sends no request.
        if (loginMode.getValue() == 0) {//账号密码登录
            if (TextUtils.isEmpty(account.getValue()) || TextUtils.isEmpty(password.getValue())) {
                ToastUtils.showToast(context, "请填写完整", Toast.LENGTH_SHORT);
            } else if (!FormatUtils.isValidPassword(password.getValue())) {
                ToastUtils.showToast(context, "密码格式不正确，请按要求填写", Toast.LENGTH_LONG);
            } else {
                loginWithPassword(context, view);
            }
        } else {
            if (TextUtils.isEmpty(phone.getValue()) || TextUtils.isEmpty(smsCode.getValue())) {
                ToastUtils.showToast(context, "请填写手机号和验证码", Toast.LENGTH_SHORT);
            } else if (!FormatUtils.isValidPhone(phone.getValue())) {
                ToastUtils.showToast(context, "手机号码格式不正确，请按要求填写", Toast.LENGTH_LONG);
            } else if (smsCode.getValue().length() < 6) {
                ToastUtils.showToast(context, "请完整填写短信验证码", Toast.LENGTH_LONG);
            } else {
                loginWithSms(context, view);
            }
        }
    }

    /**
     * 发送短信
     */
    public void sendSmsCode(Context context, TextView textView) {
        String phoneStr = phone.getValue();
        if (TextUtils.isEmpty(phoneStr)) {
            ToastUtils.showToast(context, "请输入手机号码", Toast.LENGTH_SHORT);
            return;
        } else if (!FormatUtils.isValidPhone(phoneStr)) {
            ToastUtils.showToast(context, "手机号码格式不正确", Toast.LENGTH_SHORT);
            return;
        }
        // The button stays enabled until the server accepts the request, so a failed send leaves
        // it ready for another tap.
        SingletonNetworkApi.getInstance().sendSmsCode(context, textView, phone.getValue(), "+86", AppConstants.clientType, new ResponseCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                // Disabling the button for the whole countdown stops it from starting a second
                // request while one is ticking.
                textView.setEnabled(false);
                textView.setClickable(false);
                countdown = 60;
                // Shows 60s at once because the first tick only comes a second later.
                countdownText.postValue("60s");
                timer = new Timer();
                handler = new CountdownHandler(textView);
                // The task first runs after 1000 ms, then every 1000 ms: the first tick turns 60
                // into 59, and the sixtieth brings the count to 0, which shows the retry label,
                // re-enables the button and stops the timer.
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        countdown--;
                        if (countdown <= 0) {
                            countdownText.postValue("重新获取");
                            // Views are not touched from the timer thread, so the re-enable is
                            // sent as a message to the handler built in the success callback.
                            handler.sendEmptyMessage(0);
                            if (timer != null) {
                                timer.cancel();
                            }
                            // Cancels this task as well as the timer so no further tick runs.
                            cancel();
                        } else {
                            countdownText.postValue(countdown + "s");
                        }

                    }
                }, 1000, 1000);
            }

            @Override
            public void onError(BaseResponse baseResponse) {
            }
        });
    }

    /**
     * Cancelling here stops the timer thread from posting to countdownText after the ViewModel is
     * gone; cancelling a timer that already finished has no effect.
     */
    @Override
    protected void onCleared() {
        // The countdown ends with the login screen
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Being static, it holds no reference to the ViewModel, only the button it re-enables; its
     * no-argument Handler constructor binds it to the Looper of the creating thread.
     */
    public static class CountdownHandler extends Handler {//定义静态Handler内部类
        TextView button;

        public CountdownHandler(TextView button) {
            this.button = button;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Any message re-enables the button; the message code is not read.
            button.setClickable(true);
            button.setEnabled(true);
        }
    }


    /**
     * 使用短信验证码登录
     */
    private void loginWithSms(Context context, View view) {
        // The weak reference lets the activity be collected if it is destroyed before the response
        // arrives, and the callback then skips closing it.
        WeakReference<Context> contextRef = new WeakReference<>(context);
        SingletonNetworkApi.getInstance().loginVerify(context, view, phone.getValue(), "+86", smsCode.getValue(),
                new ResponseCallback<LoginResponse>() {
                    @Override
                    public void onSuccess(LoginResponse data) {
                        // Listeners are told to refresh and the session is marked logged in before
                        // the screen closes.
                        EventBus.getDefault().post(new RefreshEvent());
                        SessionManager.getInstance().markLoggedIn();
                        Context context1 = contextRef.get();
                        // Only a live LoginActivity is closed; any other context is left as it is.
                        if (context1 != null && context1 instanceof LoginActivity) {
                            ((LoginActivity) context1).closeActivity();
                        }
                    }

                    @Override
                    public void onError(BaseResponse baseResponse) {
                    }
                });
    }

    /**
     * 使用密码登录
     */
    private void loginWithPassword(Context context, View view) {
        // Success handling matches the SMS path; the account and password are sent instead of the
        // phone and code.
        WeakReference<Context> contextRef = new WeakReference<>(context);
        SingletonNetworkApi.getInstance().loginPassword(context, view, account.getValue(), password.getValue(),
                new ResponseCallback<LoginResponse>() {
                    @Override
                    public void onSuccess(LoginResponse data) {
                        EventBus.getDefault().post(new RefreshEvent());
                        SessionManager.getInstance().markLoggedIn();
                        Context context1 = contextRef.get();
                        if (context1 != null && context1 instanceof LoginActivity) {
                            ((LoginActivity) context1).closeActivity();
                        }
                    }

                    @Override
                    public void onError(BaseResponse baseResponse) {
                    }
                });
    }
}
