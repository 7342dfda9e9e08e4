/*
 * Binds CommonWebActivity's title bar and error view from the inflated layout and routes clicks on
 * the reload text to its onClick. It fails at once if any of these views is missing. unbind clears
 * them and the reload listener, and throws on a second call.
 */
package com.solsato.wealthmanagement.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solsato.wealthmanagement.R;
import com.solsato.wealthmanagement.view.TittleBarView;

public class CommonWebActivity_ViewBinding implements Unbinder {
  private CommonWebActivity target;

  private View reloadView;

  public CommonWebActivity_ViewBinding(final CommonWebActivity target, View source) {
    this.target = target;

    View view;
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", TittleBarView.class);
    target.view_web_load_error = Utils.findRequiredView(source, R.id.view_web_load_error, "field 'view_web_load_error'");
    // The reload view is looked up only for its click and has no field in the activity. This
    // binding keeps it so unbind can detach the listener.
    view = Utils.findRequiredView(source, R.id.tv_reload, "method 'onClick'");
    reloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    CommonWebActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar = null;
    target.view_web_load_error = null;

    reloadView.setOnClickListener(null);
    reloadView = null;
  }
}
