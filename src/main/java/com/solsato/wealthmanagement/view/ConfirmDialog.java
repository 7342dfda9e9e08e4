/*
 * Shows a dialog with a confirm button and a cancel button. Each button first dismisses the
 * dialog, then tells the optional listener which one was pressed, through onConfirm or close. The
 * listener field is read at click time, so it may be set before or after show.
 */
package com.solsato.wealthmanagement.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.solsato.wealthmanagement.R;

/**
 * 提示先完成测评：确定与取消
 */
public class ConfirmDialog extends Dialog {
    private OnConfirmListener listener;

    public interface OnConfirmListener {
        void onConfirm();

        void close();
    }

    public ConfirmDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_confirm);
        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before the callback means the listener can open another dialog or
                // leave the screen with this one already gone.
                dismiss();
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.close();
                }
            }
        });
    }
}
