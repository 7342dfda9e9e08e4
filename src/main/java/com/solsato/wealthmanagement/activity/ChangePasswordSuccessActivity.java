/*
 * Success screen that waits three seconds after creation, then posts a PasswordChangedEvent on the
 * default EventBus and calls SessionManager.onPasswordChangeFinished. The delay runs through a
 * static Handler that holds only a weak reference to the activity. The work happens only if that
 * reference still resolves to a ChangePasswordSuccessActivity.
 */
package com.solsato.wealthmanagement.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.solsato.wealthmanagement.R;
import com.solsato.wealthmanagement.base.BaseActivity;
import com.solsato.wealthmanagement.event.PasswordChangedEvent;
import com.solsato.wealthmanagement.util.SessionManager;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

/**
 * 密码更新成功页面
 */
@Route(path = "/ui/changePasswordSuccess")
public class ChangePasswordSuccessActivity extends BaseActivity {
    /**
     * The handler is created while the activity is constructed on the main thread, so its messages
     * are delivered on that thread's looper.
     */
    private RedirectHandler redirectHandler = new RedirectHandler(this);

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_password_success;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        redirectHandler.sendEmptyMessageDelayed(RedirectHandler.WHAT, 3000);
    }

    /**延时处理修改成功后的操作**/
    public static class RedirectHandler extends Handler
    {
        public final static int WHAT = 0x102;
        /**
         * The reference is weak so a pending message does not keep a closed activity alive. Once
         * the activity has been collected, get() returns null and the message does nothing.
         */
        WeakReference<Context> contextRef;

        public RedirectHandler(Context cxt){
            contextRef = new WeakReference<Context>(cxt);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT:
                    Context cxt = contextRef.get();
                    if(cxt != null && cxt instanceof ChangePasswordSuccessActivity){
                        EventBus.getDefault().post(new PasswordChangedEvent());
                        SessionManager.getInstance().onPasswordChangeFinished();
                     }
                    break;
            }
        }
    }

}
