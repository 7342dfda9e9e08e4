/*
 * Connects a MainActivity to its layout. It fills the container field and the five tab-button
 * fields, and sends clicks on each button to the activity's onClick, which picks the tab by view
 * id. unbind clears those six fields and the five listeners, and throws if the binding was already
 * cleared.
 */
package com.solsato.wealthmanagement.activity;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solsato.wealthmanagement.R;

public class MainActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; its null value is the only marker that this binding has been spent.
     */
    private MainActivity target;
    /**
     * The button views are kept here so that unbind can remove their listeners after it has
     * already nulled the activity's fields.
     */
    private View viewRbEvaluate;
    private View viewRbHome;
    private View viewRbMine;
    private View viewRbRoute;
    private View viewRbStudy;

    public MainActivity_ViewBinding(MainActivity mainActivity, View view) {
        this.target = mainActivity;
        // The container has no click handler, so it is looked up and cast in one step and not kept
        // in this class.
        mainActivity.fl_container = Utils.findRequiredViewAsType(view, R.id.fl_container, "field 'fl_container'", FrameLayout.class);
        // A missing id fails here, with the quoted field and method named in the message.
        View homeView = Utils.findRequiredView(view, R.id.rb_home, "field 'rb_home' and method 'onClick'");
        mainActivity.rb_home = Utils.castView(homeView, R.id.rb_home, "field 'rb_home'", Button.class);
        this.viewRbHome = homeView;
        // All five listeners call the same onClick. The debouncing drops a tap that follows too
        // quickly, so a fast double tap switches or checks a tab once.
        homeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                mainActivity.onClick(view2);
            }
        });
        View evaluateView = Utils.findRequiredView(view, R.id.rb_evaluate, "field 'rb_evaluate' and method 'onClick'");
        mainActivity.rb_evaluate = Utils.castView(evaluateView, R.id.rb_evaluate, "field 'rb_evaluate'", Button.class);
        this.viewRbEvaluate = evaluateView;
        evaluateView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                mainActivity.onClick(view2);
            }
        });
        View routeView = Utils.findRequiredView(view, R.id.rb_route, "field 'rb_route' and method 'onClick'");
        mainActivity.rb_route = Utils.castView(routeView, R.id.rb_route, "field 'rb_route'", Button.class);
        this.viewRbRoute = routeView;
        routeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                mainActivity.onClick(view2);
            }
        });
        View studyView = Utils.findRequiredView(view, R.id.rb_study, "field 'rb_study' and method 'onClick'");
        mainActivity.rb_study = Utils.castView(studyView, R.id.rb_study, "field 'rb_study'", Button.class);
        this.viewRbStudy = studyView;
        studyView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                mainActivity.onClick(view2);
            }
        });
        View mineView = Utils.findRequiredView(view, R.id.rb_mine, "field 'rb_mine' and method 'onClick'");
        mainActivity.rb_mine = Utils.castView(mineView, R.id.rb_mine, "field 'rb_mine'", Button.class);
        this.viewRbMine = mineView;
        mineView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                mainActivity.onClick(view2);
            }
        });
    }

    @Override
    public void unbind() {
        MainActivity mainActivity = this.target;
        // A second unbind finds target null and reaches the exception below.
        if (mainActivity != null) {
            this.target = null;
            mainActivity.fl_container = null;
            mainActivity.rb_home = null;
            mainActivity.rb_evaluate = null;
            mainActivity.rb_route = null;
            mainActivity.rb_study = null;
            mainActivity.rb_mine = null;
            this.viewRbHome.setOnClickListener(null);
            this.viewRbHome = null;
            this.viewRbEvaluate.setOnClickListener(null);
            this.viewRbEvaluate = null;
            this.viewRbRoute.setOnClickListener(null);
            this.viewRbRoute = null;
            this.viewRbStudy.setOnClickListener(null);
            this.viewRbStudy = null;
            this.viewRbMine.setOnClickListener(null);
            this.viewRbMine = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
