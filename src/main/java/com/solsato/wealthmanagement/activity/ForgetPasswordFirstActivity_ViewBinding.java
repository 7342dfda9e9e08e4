/*
 * Connects the first recovery screen's views to the activity's fields. Every required view is
 * looked up under the root, and the get-code text and the next button also get click listeners
 * that forward to the activity's onClick. Those two views are kept here so that unbind can detach
 * their listeners after clearing the eight fields. unbind throws if it is called again.
 */
package com.solsato.wealthmanagement.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solsato.wealthmanagement.R;
import com.solsato.wealthmanagement.view.CustomEditView;

public class ForgetPasswordFirstActivity_ViewBinding implements Unbinder {
    private ForgetPasswordFirstActivity target;
    private View nextView;
    private View getSmsCodeView;

    public ForgetPasswordFirstActivity_ViewBinding(final ForgetPasswordFirstActivity forgetPasswordFirstActivity, View view) {
        this.target = forgetPasswordFirstActivity;
        forgetPasswordFirstActivity.et_phone = Utils.findRequiredViewAsType(view, R.id.et_phone, "field 'et_phone'", EditText.class);
        forgetPasswordFirstActivity.ll_phone_error = Utils.findRequiredViewAsType(view, R.id.ll_phone_error, "field 'll_phone_error'", LinearLayout.class);
        forgetPasswordFirstActivity.cev_smscode = Utils.findRequiredViewAsType(view, R.id.cev_smscode, "field 'cev_smscode'", CustomEditView.class);
        // A view that is both a field and a click target is found once and then cast separately,
        // so one lookup serves both the field and the listener.
        View findRequiredView = Utils.findRequiredView(view, R.id.tv_getsmscode, "field 'tv_getsmscode' and method 'onClick'");
        // castView throws IllegalStateException naming the field when the view is not a TextView.
        forgetPasswordFirstActivity.tv_getsmscode = Utils.castView(findRequiredView, R.id.tv_getsmscode, "field 'tv_getsmscode'", TextView.class);
        this.getSmsCodeView = findRequiredView;
        // Debouncing drops a tap that arrives before the previous tap was handled, so a quick
        // double tap sends one code request.
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                forgetPasswordFirstActivity.onClick(view2);
            }
        });
        forgetPasswordFirstActivity.ll_smscode_error = Utils.findRequiredViewAsType(view, R.id.ll_smscode_error, "field 'll_smscode_error'", LinearLayout.class);
        // v_phone is used only as a plain View, so no type check is needed.
        forgetPasswordFirstActivity.v_phone = Utils.findRequiredView(view, R.id.v_phone, "field 'v_phone'");
        forgetPasswordFirstActivity.rl_smscode = Utils.findRequiredViewAsType(view, R.id.rl_smscode, "field 'rl_smscode'", RelativeLayout.class);
        View findRequiredView2 = Utils.findRequiredView(view, R.id.bt_next, "field 'bt_next' and method 'onClick'");
        forgetPasswordFirstActivity.bt_next = Utils.castView(findRequiredView2, R.id.bt_next, "field 'bt_next'", Button.class);
        this.nextView = findRequiredView2;
        findRequiredView2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                forgetPasswordFirstActivity.onClick(view2);
            }
        });
    }

    @Override
    public void unbind() {
        ForgetPasswordFirstActivity forgetPasswordFirstActivity = this.target;
        // A null target means unbind already ran, and repeating it throws.
        if (forgetPasswordFirstActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        forgetPasswordFirstActivity.et_phone = null;
        forgetPasswordFirstActivity.ll_phone_error = null;
        forgetPasswordFirstActivity.cev_smscode = null;
        forgetPasswordFirstActivity.tv_getsmscode = null;
        forgetPasswordFirstActivity.ll_smscode_error = null;
        forgetPasswordFirstActivity.v_phone = null;
        forgetPasswordFirstActivity.rl_smscode = null;
        forgetPasswordFirstActivity.bt_next = null;
        // Listeners are removed before the views are dropped, so the views no longer reach the
        // activity.
        this.getSmsCodeView.setOnClickListener(null);
        this.getSmsCodeView = null;
        this.nextView.setOnClickListener(null);
        this.nextView = null;
    }
}
