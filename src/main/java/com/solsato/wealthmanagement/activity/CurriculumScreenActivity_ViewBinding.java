/*
 * Connects the curriculum filter screen's views to the activity. The constructor looks up each
 * required view under the given root and stores it in the activity's fields. It also sends clicks
 * on the reset text and on the screen back icon to the activity's single onClick. unbind undoes
 * all of this, nulling the fields and detaching both listeners, and may be called only once per
 * binding.
 */
package com.solsato.wealthmanagement.activity;

import android.view.View;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solsato.wealthmanagement.R;
import com.solsato.wealthmanagement.view.LabelsView;

public class CurriculumScreenActivity_ViewBinding implements Unbinder {
    private CurriculumScreenActivity target;
    /**
     * Kept here so unbind can detach the listeners, since these two views are not fields of the
     * activity.
     */
    private View resetView;
    private View confirmView;

    public CurriculumScreenActivity_ViewBinding(final CurriculumScreenActivity curriculumScreenActivity, View view) {
        this.target = curriculumScreenActivity;
        // A missing view, or one of the wrong type, throws at once, and the quoted description
        // names the field in the message.
        curriculumScreenActivity.lv_level = Utils.findRequiredViewAsType(view, R.id.lv_level, "field 'lv_level'", LabelsView.class);
        curriculumScreenActivity.lv_module = Utils.findRequiredViewAsType(view, R.id.lv_module, "field 'lv_module'", LabelsView.class);
        curriculumScreenActivity.rb_all = Utils.findRequiredViewAsType(view, R.id.rb_all, "field 'rb_all'", RadioButton.class);
        curriculumScreenActivity.rb_finished = Utils.findRequiredViewAsType(view, R.id.rb_finished, "field 'rb_finished'", RadioButton.class);
        curriculumScreenActivity.rb_not_finished = Utils.findRequiredViewAsType(view, R.id.rb_not_finished, "field 'rb_not_finished'", RadioButton.class);
        View findRequiredView = Utils.findRequiredView(view, R.id.tv_reset, "method 'onClick'");
        this.resetView = findRequiredView;
        // The debouncing listener drops a further click that arrives before the previous one has
        // been handled.
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                curriculumScreenActivity.onClick(view2);
            }
        });
        View findRequiredView2 = Utils.findRequiredView(view, R.id.iv_screen_back, "method 'onClick'");
        this.confirmView = findRequiredView2;
        findRequiredView2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                curriculumScreenActivity.onClick(view2);
            }
        });
    }

    @Override
    public void unbind() {
        CurriculumScreenActivity curriculumScreenActivity = this.target;
        // A second unbind finds target already null and throws, rather than failing later on the
        // nulled views.
        if (curriculumScreenActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        curriculumScreenActivity.lv_level = null;
        curriculumScreenActivity.lv_module = null;
        curriculumScreenActivity.rb_all = null;
        curriculumScreenActivity.rb_finished = null;
        curriculumScreenActivity.rb_not_finished = null;
        this.resetView.setOnClickListener(null);
        this.resetView = null;
        this.confirmView.setOnClickListener(null);
        this.confirmView = null;
    }
}
