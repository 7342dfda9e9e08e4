/*
 * Runs the first step of password recovery: the user types a phone number, asks for an SMS code,
 * enters it, and the phone and code are sent for checking. A text watcher on the phone field and a
 * listener on the code field keep phone and smsCode current and recolour the next button. Tapping
 * get-code sends the request and, on success, starts a 60-second countdown driven by
 * CountdownHandler messages. While that runs, countingDown stops updatePhoneError from re-enabling
 * the get-code text. Tapping next checks the code and, on success, hands the phone to
 * SessionManager.
 */
package com.solsato.wealthmanagement.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.solsato.wealthmanagement.R;
import com.solsato.wealthmanagement.base.AppConstants;
import com.solsato.wealthmanagement.base.BaseActivity;
import com.solsato.wealthmanagement.net.ResponseCallback;
import com.solsato.wealthmanagement.net.SingletonNetworkApi;
import com.solsato.wealthmanagement.net.resp.BaseResponse;
import com.solsato.wealthmanagement.net.resp.CheckSmsCodeResponse;
import com.solsato.wealthmanagement.util.FormatUtils;
import com.solsato.wealthmanagement.util.SessionManager;
import com.solsato.wealthmanagement.view.CustomEditView;

@Route(path = "/ui/forgetPassword")
public class ForgetPasswordFirstActivity extends BaseActivity {
    @BindView(R.id.bt_next)
    Button bt_next;
    @BindView(R.id.cev_smscode)
    CustomEditView cev_smscode;
    @BindView(R.id.et_phone)
    EditText et_phone;
    @BindView(R.id.ll_phone_error)
    LinearLayout ll_phone_error;
    @BindView(R.id.ll_smscode_error)
    LinearLayout ll_smscode_error;
    @BindView(R.id.rl_smscode)
    RelativeLayout rl_smscode;
    @BindView(R.id.tv_getsmscode)
    TextView tv_getsmscode;
    @BindView(R.id.v_phone)
    View v_phone;
    /**
     * Both start empty, so the length checks and the validation call never see null before the
     * first edit.
     */
    String phone = "";
    String smsCode = "";
    /**
     * True from a successful code request until the countdown reaches zero.
     */
    boolean countingDown = false;
    CountdownHandler countdownHandler = new CountdownHandler();
    /**
     * Static, so it is shared by every instance of this screen rather than owned by one; each
     * successful request sets it back to 60.
     */
    private static int countdownSeconds = 60;

    /**
     * An inner class, so each queued message keeps the activity reachable until onDestroy clears
     * the queue.
     */
    public class CountdownHandler extends Handler {
        public CountdownHandler() {
        }

        @Override
        public void handleMessage(Message message) {
            // 258 is the once-a-second tick of the SMS code countdown
            if (message.what == 258) {
                // Each tick lowers the count before showing it: a request shows 60s, the first
                // tick shows 59s, and the sixtieth tick reaches 0, restores the retry label and
                // re-enables the text without queuing another tick.
                ForgetPasswordFirstActivity.countdownSeconds--;
                if (ForgetPasswordFirstActivity.countdownSeconds <= 0) {
                    ForgetPasswordFirstActivity.this.countingDown = false;
                    ForgetPasswordFirstActivity.this.tv_getsmscode.setText("重新获取");
                    ForgetPasswordFirstActivity.this.tv_getsmscode.setEnabled(true);
                    ForgetPasswordFirstActivity.this.tv_getsmscode.setClickable(true);
                    return;
                }
                ForgetPasswordFirstActivity.this.tv_getsmscode.setText(ForgetPasswordFirstActivity.countdownSeconds + "s");
                // The next tick is queued only while seconds remain, and that is what ends the
                // loop.
                sendEmptyMessageDelayed(258, 1000L);
            }
        }
    }

    /**
     * Shows or hides the phone error state. While it is shown, the get-code text is greyed and
     * disabled and next is marked inactive. When it is hidden, get-code is re-enabled only if no
     * countdown is running, but the link colour comes back either way.
     */
    private void updatePhoneError(boolean showError) {
        int topMargin;
        if (showError) {
            this.ll_phone_error.setVisibility(View.VISIBLE);
            // The SMS row is pushed down by this margin to make room for the error row, and goes
            // back to 0 when the error is hidden.
            topMargin = (int) getResources().getDimension(R.dimen.dp_12);
            this.v_phone.setBackgroundColor(ContextCompat.getColor(this, R.color.line_error));
            this.tv_getsmscode.setEnabled(false);
            this.tv_getsmscode.setClickable(false);
            this.tv_getsmscode.setTextColor(ContextCompat.getColor(this, R.color.text_disabled));
            this.bt_next.setBackgroundResource(R.drawable.bg_button_inactive);
        } else {
            this.ll_phone_error.setVisibility(View.GONE);
            this.v_phone.setBackgroundColor(ContextCompat.getColor(this, R.color.line_normal));
            if (!this.countingDown) {
                this.tv_getsmscode.setEnabled(true);
                this.tv_getsmscode.setClickable(true);
            }
            this.tv_getsmscode.setTextColor(ContextCompat.getColor(this, R.color.text_link));
            topMargin = 0;
        }
        // The cast requires rl_smscode to sit directly in a ConstraintLayout; otherwise it throws
        // ClassCastException.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) this.rl_smscode.getLayoutParams();
        layoutParams.topMargin = topMargin;
        this.rl_smscode.setLayoutParams(layoutParams);
    }

    private void verifySmsCode() {
        // Sends the phone with the fixed +86 prefix and the code as last typed. A failure shows
        // the error row and the code box's error look, which the next edit of the code clears
        // again.
        SingletonNetworkApi.getInstance().checkSmsCode(this, this.bt_next, this.phone, "+86", this.smsCode, new ResponseCallback<CheckSmsCodeResponse>() {
            @Override
            public void onError(BaseResponse baseResponse) {
                ForgetPasswordFirstActivity.this.ll_smscode_error.setVisibility(View.VISIBLE);
                ForgetPasswordFirstActivity.this.cev_smscode.showError(ForgetPasswordFirstActivity.this, true);
            }

            @Override
            public void onSuccess(CheckSmsCodeResponse checkSmsCodeResponse) {
                // SessionManager receives the checked phone, not the code.
                SessionManager.getInstance().onSmsCodeChecked(ForgetPasswordFirstActivity.this.phone);
            }
        });
    }

    private void requestSmsCode() {
        // Only a successful request starts the countdown; onError changes nothing here.
        SingletonNetworkApi.getInstance().sendSmsCode(this, this.tv_getsmscode, this.phone, "+86", AppConstants.clientChannel, new ResponseCallback<Object>() {
            @Override
            public void onError(BaseResponse baseResponse) {
            }

            @Override
            public void onSuccess(Object data) {
                ForgetPasswordFirstActivity.this.countingDown = true;
                ForgetPasswordFirstActivity.this.tv_getsmscode.setEnabled(false);
                ForgetPasswordFirstActivity.this.tv_getsmscode.setClickable(false);
                ForgetPasswordFirstActivity.countdownSeconds = 60;
                ForgetPasswordFirstActivity.this.tv_getsmscode.setText(ForgetPasswordFirstActivity.countdownSeconds + "s");
                // The first tick comes a second later, matching the 60s already on screen.
                ForgetPasswordFirstActivity.this.countdownHandler.sendEmptyMessageDelayed(258, 1000L);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_forget_password_first;
    }

    @OnClick({R.id.tv_getsmscode, R.id.bt_next})
    public void onClick(View view) {
        // Any other id is ignored; get-code requests a code and next verifies it.
        int id = view.getId();
        if (id != R.id.bt_next) {
            if (id != R.id.tv_getsmscode) {
                return;
            }
            requestSmsCode();
            return;
        }
        verifySmsCode();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending countdown ticks go with the screen
        this.countdownHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                ForgetPasswordFirstActivity.this.phone = editable.toString();
                // Only an 11-character number is validated. A valid one clears the error and makes
                // next active only if a 6-character code is already in; an invalid one shows the
                // error.
                if (ForgetPasswordFirstActivity.this.phone.length() == 11) {
                    if (FormatUtils.isValidPhone(ForgetPasswordFirstActivity.this.phone)) {
                        ForgetPasswordFirstActivity.this.updatePhoneError(false);
                        ForgetPasswordFirstActivity.this.bt_next.setBackgroundResource(6 == ForgetPasswordFirstActivity.this.smsCode.length() ? R.drawable.bg_button_active : R.drawable.bg_button_inactive);
                        return;
                    }
                    ForgetPasswordFirstActivity.this.updatePhoneError(true);
                    return;
                }
                // Any other length, such as 10 or 12 digits, greys next and get-code but leaves an
                // earlier error row as it was.
                ForgetPasswordFirstActivity.this.bt_next.setBackgroundResource(R.drawable.bg_button_inactive);
                ForgetPasswordFirstActivity.this.tv_getsmscode.setEnabled(false);
                ForgetPasswordFirstActivity.this.tv_getsmscode.setClickable(false);
                ForgetPasswordFirstActivity.this.tv_getsmscode.setTextColor(ContextCompat.getColor(ForgetPasswordFirstActivity.this, R.color.text_disabled));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        this.cev_smscode.setListener(new CustomEditView.SmsCodeListener() {
            @Override
            public void onCodeChanged(String code) {
                // Any edit of the code clears the error left by a failed check.
                ForgetPasswordFirstActivity.this.ll_smscode_error.setVisibility(View.GONE);
                ForgetPasswordFirstActivity.this.cev_smscode.showError(ForgetPasswordFirstActivity.this, false);
                ForgetPasswordFirstActivity.this.smsCode = code;
                boolean enabled = false;
                // Next looks ready only when the code has exactly 6 characters and the phone
                // passes validation, the same rule the phone watcher applies from its side.
                if (6 == code.length() && FormatUtils.isValidPhone(ForgetPasswordFirstActivity.this.phone)) {
                    enabled = true;
                }
                ForgetPasswordFirstActivity.this.bt_next.setBackgroundResource(enabled ? R.drawable.bg_button_active : R.drawable.bg_button_inactive);
            }
        });
    }
}
