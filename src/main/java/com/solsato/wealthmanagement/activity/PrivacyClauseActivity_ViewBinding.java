/*
 * Wires a privacy-terms screen to its layout. The constructor stores the terms text view on the
 * screen and sends taps on both the disagree and agree views to the screen's single onClick, which
 * receives the tapped view and must tell the two apart. unbind reverses all of this exactly once
 * and throws if called again.
 */
package com.solsato.wealthmanagement.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solsato.wealthmanagement.R;

/**
 * Binds the terms text and routes taps on disagree and agree to onClick.
 */
public class PrivacyClauseActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses null as its "already cleared" marker.
     */
    private PrivacyClauseActivity target;
    /**
     * Kept only so unbind can detach its listener; agreeView serves the same purpose.
     */
    private View disagreeView;
    private View agreeView;

    public PrivacyClauseActivity_ViewBinding(final PrivacyClauseActivity privacyClauseActivity, View view) {
        this.target = privacyClauseActivity;
        // Throws if the id is absent from the layout; the quoted string names the field in that
        // error.
        privacyClauseActivity.privacy_content = Utils.findRequiredViewAsType(view, R.id.privacy_content, "field 'privacy_content'", TextView.class);
        View findRequiredView = Utils.findRequiredView(view, R.id.tv_disagree, "method 'onClick'");
        this.disagreeView = findRequiredView;
        // ButterKnife's debouncing listener filters out rapid repeat taps before calling doClick.
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                privacyClauseActivity.onClick(view2);
            }
        });
        View findRequiredView2 = Utils.findRequiredView(view, R.id.tv_agree, "method 'onClick'");
        this.agreeView = findRequiredView2;
        findRequiredView2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                privacyClauseActivity.onClick(view2);
            }
        });
    }

    @Override
    public void unbind() {
        PrivacyClauseActivity privacyClauseActivity = this.target;
        if (privacyClauseActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target before anything else makes any second unbind fail the null check above.
        this.target = null;
        privacyClauseActivity.privacy_content = null;
        this.disagreeView.setOnClickListener(null);
        this.disagreeView = null;
        this.agreeView.setOnClickListener(null);
        this.agreeView = null;
    }
}
