/*
 * Screen where the user enters the current and a new password, with eye icons that toggle whether
 * each field is masked. Taps on the save button and both icons arrive through one onClick, which
 * dispatches on view id. Save validates the trimmed inputs locally and only then sends them
 * through SingletonNetworkApi. On success the screen closes and SessionManager is told the
 * password changed.
 */
package com.solsato.wealthmanagement.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.solsato.wealthmanagement.R;
import com.solsato.wealthmanagement.base.BaseActivity;
import com.solsato.wealthmanagement.net.ResponseCallback;
import com.solsato.wealthmanagement.net.SingletonNetworkApi;
import com.solsato.wealthmanagement.net.resp.BaseResponse;
import com.solsato.wealthmanagement.util.SessionManager;
import com.solsato.wealthmanagement.util.ToastUtils;

/**
 * 修改密码页面
 */
@Route(path = "/ui/changePassword")
public class ChangePasswordActivity extends BaseActivity {

    @BindView(R.id.et_current_password)
    EditText et_current_password;

    @BindView(R.id.et_new_password)
    EditText et_new_password;

    @BindView(R.id.iv_new_eye)
    ImageView iv_new_eye;

    @BindView(R.id.iv_current_eye)
    ImageView iv_current_eye;

    @BindView(R.id.bt_save)
    Button bt_save;


    @Override
    public int getLayoutId() {
        return R.layout.activity_change_password;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @OnClick({R.id.bt_save, R.id.iv_current_eye, R.id.iv_new_eye})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_save://保存
                // Inputs are trimmed before checking, so a field of only spaces counts as empty
                // and leading or trailing spaces never reach the request.
                String current_password = et_current_password.getText().toString().trim();
                String new_password = et_new_password.getText().toString().trim();
                if (TextUtils.isEmpty(current_password)) {
                    ToastUtils.showToast(this, "请输入当前密码", Toast.LENGTH_SHORT);
                    return;
                }
                if (TextUtils.isEmpty(new_password)) {
                    ToastUtils.showToast(this, "请输入新密码", Toast.LENGTH_SHORT);
                    return;
                }
                // The checks run in order and stop at the first failure. A trimmed length of 5,
                // such as "12345", is rejected; 6 or more passes on.
                if (new_password.length() < 6) {
                    ToastUtils.showToast(this, "密码过于简单，请输入6~18位密码", Toast.LENGTH_SHORT);
                    return;
                }

                changePassword(current_password, new_password);
                break;

            case R.id.iv_current_eye://当前密码密码是否显示
                togglePasswordVisibility(et_current_password, iv_current_eye);
                break;

            case R.id.iv_new_eye://新密码密码是否显示
                togglePasswordVisibility(et_new_password, iv_new_eye);
                break;

            default:
                break;
        }

    }

    /*********************************
     * 私有方法
     ****************************************/
    private void changePassword(String current_password, String new_password) {
        // The new password fills both of the two slots after the current one. The activity and
        // bt_save are handed to the call as well.
        SingletonNetworkApi.getInstance().changePassword(this,
                bt_save, current_password, new_password, new_password, new ResponseCallback<Object>() {

                    @Override
                    public void onSuccess(Object data) {
                        closeActivity();
                        SessionManager.getInstance().onPasswordChanged();
                    }

                    @Override
                    public void onError(BaseResponse error) {

                    }
                });
    }

    private void togglePasswordVisibility(EditText et, ImageView iv) {
        // The cursor position is read before switching because changing the transformation method
        // can move it; it is restored at the end.
        final int selectionEnd = et.getSelectionEnd();
        int resource;
        // Only HideReturnsTransformationMethod counts as shown. Any other method, including the
        // initial masked state, makes the tap reveal the text and show the open icon.
        if (et.getTransformationMethod() == HideReturnsTransformationMethod.getInstance()) {
            et.setTransformationMethod(PasswordTransformationMethod.getInstance());
            resource = R.mipmap.login_icon_close;
        } else {
            et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            resource = R.mipmap.login_icon_open;
        }
        iv.setImageResource(resource);
        Editable text = et.getText();
        if (text != null) {
            Selection.setSelection(text, selectionEnd);
        }
    }
}
