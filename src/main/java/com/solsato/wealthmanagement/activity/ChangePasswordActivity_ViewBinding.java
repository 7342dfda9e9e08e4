/*
 * Connects ChangePasswordActivity's annotated fields to views in the inflated layout and wires
 * clicks on the two eye icons and the save button to its onClick. The constructor fails at once if
 * a required view is missing or of the wrong type. The three click views are kept so unbind can
 * detach their listeners. unbind clears the fields and listeners and may be called only once.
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

public class ChangePasswordActivity_ViewBinding implements Unbinder {
  private ChangePasswordActivity target;

  private View ivNewEyeView;

  private View ivCurrentEyeView;

  private View btSaveView;

  public ChangePasswordActivity_ViewBinding(final ChangePasswordActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException naming the field when the id is absent
    // or the view is not an EditText.
    target.et_current_password = Utils.findRequiredViewAsType(source, R.id.et_current_password, "field 'et_current_password'", EditText.class);
    target.et_new_password = Utils.findRequiredViewAsType(source, R.id.et_new_password, "field 'et_new_password'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_new_eye, "field 'iv_new_eye' and method 'onClick'");
    target.iv_new_eye = Utils.castView(view, R.id.iv_new_eye, "field 'iv_new_eye'", ImageView.class);
    ivNewEyeView = view;
    // The debouncing listener drops further clicks until the current one has been handled, then
    // forwards each accepted click to the activity's single onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_current_eye, "field 'iv_current_eye' and method 'onClick'");
    target.iv_current_eye = Utils.castView(view, R.id.iv_current_eye, "field 'iv_current_eye'", ImageView.class);
    ivCurrentEyeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_save, "field 'bt_save' and method 'onClick'");
    target.bt_save = Utils.castView(view, R.id.bt_save, "field 'bt_save'", Button.class);
    btSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ChangePasswordActivity target = this.target;
    // target is cleared before anything else, so a second unbind throws instead of touching views
    // that were already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_current_password = null;
    target.et_new_password = null;
    target.iv_new_eye = null;
    target.iv_current_eye = null;
    target.bt_save = null;

    // Listeners are removed so the views no longer reach the activity through the anonymous
    // listener classes.
    ivNewEyeView.setOnClickListener(null);
    ivNewEyeView = null;
    ivCurrentEyeView.setOnClickListener(null);
    ivCurrentEyeView = null;
    btSaveView.setOnClickListener(null);
    btSaveView = null;
  }
}
