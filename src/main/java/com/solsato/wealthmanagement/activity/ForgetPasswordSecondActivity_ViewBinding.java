/*
 * Connects the new-password screen's views to the activity. It stores the password field, eye icon
 * and save button in the activity's fields, and forwards clicks on the eye and save views to the
 * activity's onClick. unbind clears those fields and detaches both listeners, and throws if the
 * binding was already cleared.
 */
package com.solsato.wealthmanagement.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solsato.wealthmanagement.R;

public class ForgetPasswordSecondActivity_ViewBinding implements Unbinder {
    private ForgetPasswordSecondActivity target;
    private View saveView;
    private View eyeView;

    public ForgetPasswordSecondActivity_ViewBinding(final ForgetPasswordSecondActivity forgetPasswordSecondActivity, View view) {
        this.target = forgetPasswordSecondActivity;
        forgetPasswordSecondActivity.et_password = Utils.findRequiredViewAsType(view, R.id.et_password, "field 'et_password'", EditText.class);
        // One lookup serves both the iv_eye field and its click listener; castView throws if the
        // view is not an ImageView.
        View findRequiredView = Utils.findRequiredView(view, R.id.iv_eye, "field 'iv_eye' and method 'onClick'");
        forgetPasswordSecondActivity.iv_eye = Utils.castView(findRequiredView, R.id.iv_eye, "field 'iv_eye'", ImageView.class);
        this.eyeView = findRequiredView;
        // The debouncing listener ignores a tap that arrives before the previous one was handled.
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                forgetPasswordSecondActivity.onClick(view2);
            }
        });
        View findRequiredView2 = Utils.findRequiredView(view, R.id.bt_save, "field 'bt_save' and method 'onClick'");
        forgetPasswordSecondActivity.bt_save = Utils.castView(findRequiredView2, R.id.bt_save, "field 'bt_save'", Button.class);
        this.saveView = findRequiredView2;
        // The same holds for save, so a fast double tap submits the password once.
        findRequiredView2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                forgetPasswordSecondActivity.onClick(view2);
            }
        });
    }

    @Override
    public void unbind() {
        ForgetPasswordSecondActivity forgetPasswordSecondActivity = this.target;
        if (forgetPasswordSecondActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        forgetPasswordSecondActivity.et_password = null;
        forgetPasswordSecondActivity.iv_eye = null;
        forgetPasswordSecondActivity.bt_save = null;
        // Detaching the listeners drops their reference to the activity.
        this.eyeView.setOnClickListener(null);
        this.eyeView = null;
        this.saveView.setOnClickListener(null);
        this.saveView = null;
    }
}
