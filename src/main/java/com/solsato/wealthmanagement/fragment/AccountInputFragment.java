/*
 * Shows the phone-number field, the SMS code entry and the send-code action, and pushes what the
 * user types into the shared LoginViewModel so that later login steps read the same values. All
 * wiring happens in onActivityCreated. The view model is resolved first, then the views are looked
 * up from rootView, and only then are listeners attached, so every listener writes into a non-null
 * view model. Phone text goes to getPhone and code changes go to getSmsCode. Tapping actionText
 * asks the view model to send a code, and bindCountdownText ties that same text view to the view
 * model's countdown.
 */
package com.solsato.wealthmanagement.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.solsato.wealthmanagement.R;
import com.solsato.wealthmanagement.base.BaseFragment;
import com.solsato.wealthmanagement.view.CustomEditView;
import com.solsato.wealthmanagement.viewmodel.LoginViewModel;

/**
 * 账号输入与验证码
 */

public class AccountInputFragment extends BaseFragment {

    EditText inputEdit;
    CustomEditView customEdit;
    TextView actionText;

    LoginViewModel presenter;

    /**
     * The view model comes in through the constructor; a fragment rebuilt by the system uses the
     * no-argument one and takes the activity's view model when it is attached.
     */
    public AccountInputFragment(LoginViewModel presenter) {
        this.presenter = presenter;
    }

    public AccountInputFragment() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_account_input;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Falls back to the activity-scoped view model, so a rebuilt fragment shares the instance
        // its host activity and any other fragments of that activity get.
        if (presenter == null) {
            presenter = new ViewModelProvider(requireActivity()).get(LoginViewModel.class);
        }
        inputEdit = rootView.findViewById(R.id.inputEdit);
        customEdit = rootView.findViewById(R.id.customEdit);
        actionText = rootView.findViewById(R.id.actionText);

        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, deletions included, so the view model always holds the
                // field's full current text.
                presenter.getPhone().setValue(s.toString());
            }
        });
        customEdit.setListener(new CustomEditView.SmsCodeListener() {
            @Override
            public void onCodeChanged(String smsCode) {
                presenter.getSmsCode().setValue(smsCode);
            }
        });
        presenter.bindCountdownText(this, actionText);
        actionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 验证码逻辑: 发送验证码
                presenter.sendSmsCode(getActivity(), actionText);
            }
        });
    }
}
