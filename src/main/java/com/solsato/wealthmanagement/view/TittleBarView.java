/*
 * Inflates the title bar layout into itself and passes back-button taps to an optional listener.
 * setTitle writes into the inflated title view.
 */
package com.solsato.wealthmanagement.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solsato.wealthmanagement.R;

/**
 * 标题栏：返回按钮与标题
 */
public class TittleBarView extends LinearLayout {
    private final TextView titleText;
    private OnBackClickListener listener;

    public interface OnBackClickListener {
        void onBackClick(View view);
    }

    public TittleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot true puts the inflated views inside this layout, which is why the
        // findViewById calls below can find them; they must come after the inflate.
        LayoutInflater.from(context).inflate(R.layout.view_title_bar, this, true);
        titleText = findViewById(R.id.tv_title);
        findViewById(R.id.tv_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a back tap does nothing, because the view never finishes
                // the activity itself.
                if (listener != null) {
                    listener.onBackClick(v);
                }
            }
        });
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    public void setClickListener(OnBackClickListener listener) {
        this.listener = listener;
    }
}
