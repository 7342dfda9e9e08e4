/*
 * Connects the back-to-login button of the last recovery screen to the activity's onClick. No
 * views are stored in activity fields, so unbind only detaches that one listener, and it throws if
 * called a second time.
 */
package com.solsato.wealthmanagement.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solsato.wealthmanagement.R;

public class ForgetPasswordThirdActivity_ViewBinding implements Unbinder {
    private ForgetPasswordThirdActivity target;
    private View confirmView;

    public ForgetPasswordThirdActivity_ViewBinding(final ForgetPasswordThirdActivity forgetPasswordThirdActivity, View view) {
        this.target = forgetPasswordThirdActivity;
        // Throws at once if the layout lacks bt_back_login.
        View findRequiredView = Utils.findRequiredView(view, R.id.bt_back_login, "method 'onClick'");
        this.confirmView = findRequiredView;
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                forgetPasswordThirdActivity.onClick(view2);
            }
        });
    }

    @Override
    public void unbind() {
        if (this.target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        // Removing the listener releases its hold on the activity.
        this.confirmView.setOnClickListener(null);
        this.confirmView = null;
    }
}
