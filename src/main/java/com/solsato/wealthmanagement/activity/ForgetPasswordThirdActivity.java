/*
 * Shows the final recovery step and ends it either after three seconds or when the back-to-login
 * button is tapped. Both paths post a PasswordChangedEvent on the default EventBus and tell
 * SessionManager the reset is finished. The timer is a static Handler that holds the activity only
 * weakly.
 */
package com.solsato.wealthmanagement.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.solsato.wealthmanagement.R;
import com.solsato.wealthmanagement.base.BaseActivity;
import com.solsato.wealthmanagement.event.PasswordChangedEvent;
import com.solsato.wealthmanagement.util.SessionManager;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/ui/forgetPasswordThird")
public class ForgetPasswordThirdActivity extends BaseActivity {
    WeakContextHandler countdownHandler;

    public static class WeakContextHandler extends Handler {
        WeakReference<Context> contextRef;

        /**
         * The weak reference lets the activity be collected while the message waits, in which case
         * the tick does nothing.
         */
        public WeakContextHandler(Context context) {
            this.contextRef = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            Context context = this.contextRef.get();
            // Acts only on message 258, and only while the context is still this activity type.
            if (context == null || !(context instanceof ForgetPasswordThirdActivity) || message.what != 258) {
                return;
            }
            EventBus.getDefault().post(new PasswordChangedEvent());
            SessionManager.getInstance().onPasswordResetFinished();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_forget_password_third;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // leaves this screen on its own after three seconds
        this.countdownHandler = new WeakContextHandler(this);
        this.countdownHandler.sendEmptyMessageDelayed(258, 3000L);
    }

    @OnClick(R.id.bt_back_login)
    public void onClick(View view) {
        if (view.getId() != R.id.bt_back_login) {
            return;
        }
        // Cancelling the pending message first keeps the timer from repeating the event and the
        // SessionManager call that this tap performs.
        this.countdownHandler.removeMessages(258);
        EventBus.getDefault().post(new PasswordChangedEvent());
        SessionManager.getInstance().onPasswordResetFinished();
    }
}
