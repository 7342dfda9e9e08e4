/*
 * Connects a LoginActivity to its inflated layout. The constructor looks up the login button and
 * the forget-password and login-type texts, stores them in the activity's fields, and routes
 * clicks on all three to the activity's single onClick. unbind reverses that by clearing the
 * fields and the listeners, and it can succeed only once per binding.
 */
package com.solsato.wealthmanagement.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solsato.wealthmanagement.R;

public class LoginActivity_ViewBinding implements Unbinder {
    /**
     * Held only until unbind. A null value here marks the binding as cleared, and a second unbind
     * call checks for exactly that.
     */
    private LoginActivity target;
    /**
     * Each clickable view is kept here as well as in the activity, so unbind can still detach its
     * listener after it has nulled the activity's fields.
     */
    private View viewBtLogin;
    private View viewTvForgetpassword;
    private View viewTvLogintype;

    public LoginActivity_ViewBinding(LoginActivity loginActivity, View view) {
        this.target = loginActivity;
        // findRequiredView fails with the quoted description if the layout lacks this id, so a
        // renamed id surfaces at bind time rather than as a null later.
        View btLoginView = Utils.findRequiredView(view, R.id.bt_login, "field 'bt_login' and method 'onClick'");
        loginActivity.bt_login = Utils.castView(btLoginView, R.id.bt_login, "field 'bt_login'", Button.class);
        this.viewBtLogin = btLoginView;
        // The debouncing listener drops a click that follows another before it re-enables itself,
        // so a fast double tap on login reaches onClick once.
        btLoginView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                loginActivity.onClick(view2);
            }
        });
        View forgetPasswordView = Utils.findRequiredView(view, R.id.tv_forgetpassword, "field 'tv_forgetpassword' and method 'onClick'");
        loginActivity.tv_forgetpassword = Utils.castView(forgetPasswordView, R.id.tv_forgetpassword, "field 'tv_forgetpassword'", TextView.class);
        this.viewTvForgetpassword = forgetPasswordView;
        forgetPasswordView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                loginActivity.onClick(view2);
            }
        });
        View loginTypeView = Utils.findRequiredView(view, R.id.tv_logintype, "field 'tv_logintype' and method 'onClick'");
        loginActivity.tv_logintype = Utils.castView(loginTypeView, R.id.tv_logintype, "field 'tv_logintype'", TextView.class);
        this.viewTvLogintype = loginTypeView;
        loginTypeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                loginActivity.onClick(view2);
            }
        });
    }

    @Override
    public void unbind() {
        LoginActivity loginActivity = this.target;
        // A second call finds target null and falls through to the exception below.
        if (loginActivity != null) {
            this.target = null;
            loginActivity.bt_login = null;
            loginActivity.tv_forgetpassword = null;
            loginActivity.tv_logintype = null;
            this.viewBtLogin.setOnClickListener(null);
            this.viewBtLogin = null;
            this.viewTvForgetpassword.setOnClickListener(null);
            this.viewTvForgetpassword = null;
            this.viewTvLogintype.setOnClickListener(null);
            this.viewTvLogintype = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
