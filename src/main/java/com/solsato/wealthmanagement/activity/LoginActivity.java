/*
 * Hosts login with two fragments in one container, a password form and a code form, which share
 * one LoginViewModel whose login mode says which form is shown. onCreate creates or recovers both
 * fragments and starts in mode 0. Tapping the login-type text flips the mode and the visible
 * fragment, and tapping login lets the view model submit. The forgot-password text hands off to
 * SessionManager.
 */
package com.solsato.wealthmanagement.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.solsato.wealthmanagement.R;
import com.solsato.wealthmanagement.base.BaseActivity;
import com.solsato.wealthmanagement.base.BaseFragment;
import com.solsato.wealthmanagement.fragment.AccountInputFragment;
import com.solsato.wealthmanagement.fragment.AccountLoginFragment;
import com.solsato.wealthmanagement.util.SessionManager;
import com.solsato.wealthmanagement.viewmodel.LoginViewModel;

@Route(path = "/ui/login")
public class LoginActivity extends BaseActivity {
    @BindView(R.id.bt_login)
    Button bt_login;
    AccountInputFragment codeLoginFragment;
    private FragmentManager fragmentManager;
    AccountLoginFragment pwdLoginFragment;
    @BindView(R.id.tv_forgetpassword)
    TextView tv_forgetpassword;
    @BindView(R.id.tv_logintype)
    TextView tv_logintype;
    LoginViewModel viewModel;

    private void initLoginTypeSwitch() {
        // Called in onCreate before the mode is first posted.
        this.viewModel.bindLoginButtonText(this, this.tv_logintype);
    }

    // login mode 0 shows the password fragment, 1 the code fragment
    private void toggleLoginFragment() {
        BaseFragment baseFragment;
        FragmentTransaction transaction = this.fragmentManager.beginTransaction();
        // The Integer from getValue is unboxed, so a mode must already have been delivered.
        // postValue only takes effect later on the main thread, so this reads the value delivered
        // before this tap.
        if (this.viewModel.getLoginMode().getValue().intValue() == 0) {
            this.viewModel.getLoginMode().postValue(1);
            // Both fragments stay added; hide and show only switch which one is visible, so each
            // keeps its typed input.
            transaction.hide(this.pwdLoginFragment);
            baseFragment = this.codeLoginFragment;
        } else {
            this.viewModel.getLoginMode().postValue(0);
            transaction.hide(this.codeLoginFragment);
            baseFragment = this.pwdLoginFragment;
        }
        transaction.show(baseFragment);
        // commit schedules the change rather than applying it at once.
        transaction.commit();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @OnClick({R.id.bt_login, R.id.tv_forgetpassword, R.id.tv_logintype})
    public void onClick(View view) {
        int id = view.getId();
        if (id != R.id.bt_login) {
            if (id != R.id.tv_forgetpassword) {
                if (id != R.id.tv_logintype) {
                    return;
                }
                toggleLoginFragment();
                return;
            }
            SessionManager.getInstance().onForgetPassword();
            return;
        }
        // Login itself is left to the view model, which is given this activity and the button.
        this.viewModel.submitLogin(this, this.bt_login);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The view model is scoped to this activity, so both fragments receive the same instance.
        this.viewModel = new ViewModelProvider(this).get(LoginViewModel.class);
        initLoginTypeSwitch();
        this.viewModel.getLoginMode().postValue(0);
        this.fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = this.fragmentManager.beginTransaction();
        // A recreated screen gets both fragments back from the fragment manager; they are not
        // added a second time.
        this.pwdLoginFragment = (AccountLoginFragment) this.fragmentManager.findFragmentByTag("pwd");
        this.codeLoginFragment = (AccountInputFragment) this.fragmentManager.findFragmentByTag("code");
        // New fragments are made only on a first start, and both are added under the tags pwd and
        // code so they can be found later.
        if (this.pwdLoginFragment == null) {
            this.pwdLoginFragment = new AccountLoginFragment(this.viewModel);
            this.codeLoginFragment = new AccountInputFragment(this.viewModel);
            transaction.add(R.id.fl_login_container, this.pwdLoginFragment, "pwd");
            transaction.add(R.id.fl_login_container, this.codeLoginFragment, "code");
        }
        // Every start, first or recreated, shows the password form to match mode 0.
        transaction.hide(this.codeLoginFragment);
        transaction.show(this.pwdLoginFragment);
        transaction.commit();
    }
}
