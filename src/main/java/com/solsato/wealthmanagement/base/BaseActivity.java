/*
 * Base class for the app's activities. onCreate sets the layout that subclasses supply, pushes the
 * activity onto a shared static stack, registers it with EventBus, binds views and styles the
 * status bar, and onDestroy undoes the stack and bus steps. A loading dialog with a spinning image
 * is built lazily on the first showLoading and closes itself after five seconds through a handler
 * message. A PasswordChangedEvent finishes every registered activity except the login screen.
 */
package com.solsato.wealthmanagement.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.solsato.wealthmanagement.R;
import com.solsato.wealthmanagement.activity.LoginActivity;
import com.solsato.wealthmanagement.event.PasswordChangedEvent;
import com.solsato.wealthmanagement.util.StatusBarUtils;

import java.util.Stack;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Shared by every instance: each activity adds itself in onCreate and removes itself in
     * onDestroy, so the stack holds the live activities in creation order.
     */
    public static Stack<Activity> activityStack = new Stack<>();
    private Dialog loadingDialog;
    private ImageView loadingImage;
    private AnimationSet loadingAnimation;

    /**
     * Message 0x102 is the delayed auto-dismiss that showLoading posts.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0x102:
                    dismissLoading();
                    break;
            }
        }
    };

    /**
     * Turns the image about its own centre (both pivots at 0.5 of its size), one turn per 1000 ms,
     * repeating forever, at constant speed because of the linear interpolator.
     */
    private void initAnimation() {
        loadingAnimation = new AnimationSet(true);
        // 设置循环
        RotateAnimation rotate360 = new RotateAnimation(0.0f, 359.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
        );
        rotate360.setRepeatCount(RotateAnimation.INFINITE);
        rotate360.setStartOffset(0);
        rotate360.setDuration(1000L);
        LinearInterpolator interpolator = new LinearInterpolator();
        loadingAnimation.setInterpolator(interpolator);
        loadingAnimation.addAnimation(rotate360);
    }

    public void closeActivity() {
        finish();
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            // Drops the pending auto-dismiss, so an old timer cannot close a dialog that is shown
            // again within five seconds.
            handler.removeMessages(0x102);
            loadingDialog.dismiss();
        }
    }

    /**
     * Layout resource that onCreate passes to setContentView.
     */
    public abstract int getLayoutId();

    public void showLoading() {
        // Built once per activity and made not cancelable, so it closes only through
        // dismissLoading or the timer.
        if (loadingDialog == null) {
            loadingDialog = new Dialog(this, R.style.loadingDialogStyle);
            View view = LayoutInflater.from(this).inflate(R.layout.view_loading_dialog, null);
            loadingDialog.setContentView(view);
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(false);

            loadingImage = view.findViewById(R.id.iv_loading);
        }

        if (loadingAnimation == null) {
            initAnimation();
        }

        // While the dialog is showing, repeated calls neither restart the animation nor queue
        // extra timers.
        if (!loadingDialog.isShowing()) {
            loadingImage.startAnimation(loadingAnimation);
            loadingDialog.show();
            // 5秒后自动关闭弹框
            handler.sendEmptyMessageDelayed(0x102, 5 * 1000);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before ButterKnife.bind, or there are no views to bind.
        setContentView(getLayoutId());
        activityStack.add(this);
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);

        StatusBarUtils.setRootViewFitsSystemWindows(this, true);
        StatusBarUtils.setTranslucentStatus(this);
        // When setStatusBarDarkTheme reports false, the status bar gets the light gray background
        // colour instead.
        if (!StatusBarUtils.setStatusBarDarkTheme(this, true)) {
            StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.light_gray_background));
        }
    }

    @Override
    protected void onDestroy() {
        // Closes the dialog while its window still exists.
        dismissLoading();
        activityStack.remove(this);
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Every registered activity receives this on the main thread, so all screens except
     * LoginActivity finish.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(PasswordChangedEvent event) {
        if (!(this instanceof LoginActivity)) {
            closeActivity();
        }
    }


}
