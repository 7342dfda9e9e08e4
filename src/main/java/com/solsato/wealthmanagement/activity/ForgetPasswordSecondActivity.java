/*
 * Runs the second step of password recovery, where the user sets a new password for the phone
 * passed in the launching intent. A text watcher keeps password current and recolours the save
 * button. The eye icon toggles the field between hidden and plain text. Save sends mobile and
 * password, and tells SessionManager once the server accepts them.
 */
package com.solsato.wealthmanagement.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.solsato.wealthmanagement.R;
import com.solsato.wealthmanagement.base.BaseActivity;
import com.solsato.wealthmanagement.net.ResponseCallback;
import com.solsato.wealthmanagement.net.SingletonNetworkApi;
import com.solsato.wealthmanagement.net.resp.BaseResponse;
import com.solsato.wealthmanagement.net.resp.ConfirmSetPasswordResponse;
import com.solsato.wealthmanagement.util.SessionManager;

@Route(path = "/ui/forgetPasswordSecond")
public class ForgetPasswordSecondActivity extends BaseActivity {
    @BindView(R.id.bt_save)
    Button bt_save;
    @BindView(R.id.et_password)
    EditText et_password;
    @BindView(R.id.iv_eye)
    ImageView iv_eye;
    String mobile;
    /**
     * Starts empty so the length check works before any typing.
     */
    String password = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_forget_password_second;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Null if the intent carries no mobile_key extra.
        this.mobile = getIntent().getStringExtra("mobile_key");
        this.et_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                boolean enabled = false;
                ForgetPasswordSecondActivity.this.password = editable.toString();
                // Longer than 5 means at least 6 characters: "abcde" leaves save inactive, while
                // "abcdef" makes it active.
                if (ForgetPasswordSecondActivity.this.password.length() > 5) {
                    enabled = true;
                }
                // Only the background changes; since the watcher runs after every edit, deleting
                // back below 6 characters greys it again.
                ForgetPasswordSecondActivity.this.bt_save.setBackgroundResource(enabled ? R.drawable.bg_button_active : R.drawable.bg_button_inactive);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
    }

    @OnClick({R.id.iv_eye, R.id.bt_save})
    public void onClick(View view) {
        int id = view.getId();
        // The eye toggles visibility, save submits, and any other id is ignored.
        if (id != R.id.bt_save) {
            if (id != R.id.iv_eye) {
                return;
            }
            togglePasswordVisibility(this.et_password, this.iv_eye);
        } else {
            submitNewPassword();
        }
    }

    /**
     * Flips the field between plain and masked text and sets the matching icon. Plain text becomes
     * masked with eye_selected; anything else becomes plain with eye_default.
     */
    private void togglePasswordVisibility(EditText editText, ImageView imageView) {
        boolean visible;
        // Read before the switch, since setting a transformation method can move the cursor.
        int selectionEnd = editText.getSelectionEnd();
        if (editText.getTransformationMethod() == HideReturnsTransformationMethod.getInstance()) {
            visible = false;
        } else {
            editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            visible = true;
        }
        if (!visible) {
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            imageView.setImageResource(R.mipmap.eye_selected);
        } else {
            imageView.setImageResource(R.mipmap.eye_default);
        }
        Editable text = editText.getText();
        if (text == null) {
            return;
        }
        // Puts the cursor back where it was, for example at the end of a half-typed password.
        Selection.setSelection(text, selectionEnd);
    }

    private void submitNewPassword() {
        // onError does nothing here; only a success calls SessionManager.
        SingletonNetworkApi.getInstance().confirmSetPassword(this, this.bt_save, this.mobile, this.password, new ResponseCallback<ConfirmSetPasswordResponse>() {
            @Override
            public void onError(BaseResponse baseResponse) {
            }

            @Override
            public void onSuccess(ConfirmSetPasswordResponse confirmSetPasswordResponse) {
                SessionManager.getInstance().onPasswordSaved();
            }
        });
    }
}
