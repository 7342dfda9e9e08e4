/*
 * Account and password input page that writes every edit into a LoginViewModel's LiveData. The
 * view model comes from the constructor or, when the fragment is created through the no-argument
 * constructor, from the hosting activity's ViewModelProvider. Two text watchers then copy each
 * field's full text into getAccount and getPassword.
 */
package com.solsato.wealthmanagement.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;

import com.solsato.wealthmanagement.R;
import com.solsato.wealthmanagement.base.BaseFragment;
import com.solsato.wealthmanagement.viewmodel.LoginViewModel;

/**
 * 账号密码输入
 */

public class AccountLoginFragment extends BaseFragment {

    EditText accountEdit;
    EditText passwordEdit;

    LoginViewModel presenter;

    public AccountLoginFragment(LoginViewModel presenter) {
        this.presenter = presenter;
    }

    /**
     * Needed by the framework to recreate the fragment; presenter stays null here and is filled in
     * onActivityCreated.
     */
    public AccountLoginFragment() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_account_login;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 系统重建的片段没有传入 view model，取所在页面的
        if (presenter == null) {
            // Activity scope means the activity and any other fragment asking the same way get
            // this same instance.
            presenter = new ViewModelProvider(requireActivity()).get(LoginViewModel.class);
        }
        // rootView was set by BaseFragment.onCreateView, which runs before onActivityCreated.
        accountEdit = rootView.findViewById(R.id.accountEdit);
        passwordEdit = rootView.findViewById(R.id.passwordEdit);
        // 每次输入都把整段文字写入 view model
        accountEdit.addTextChangedListener(new ValueWatcher(presenter.getAccount()));
        passwordEdit.addTextChangedListener(new ValueWatcher(presenter.getPassword()));
    }

    /**
     * Copies the field's complete text into the given LiveData after each change; the other two
     * callbacks do nothing.
     */
    private static class ValueWatcher implements TextWatcher {
        private final MutableLiveData<String> value;

        ValueWatcher(MutableLiveData<String> value) {
            this.value = value;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Clearing the field stores an empty string, not null.
            value.setValue(s.toString());
        }
    }
}
