/*
 * Clickable span for text links.
 */
package com.solsato.wealthmanagement.util;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.core.content.ContextCompat;

/**
 * 文字链接：指定颜色，flag 为 1 时带下划线，点击交给 listener
 */
public class LinkSpan extends ClickableSpan {
    private final Context context;
    private final View.OnClickListener listener;
    /**
     * Colour resource id, resolved against context each time the span is drawn.
     */
    private final int colorRes;
    private final int flag;

    public LinkSpan(Context context, View.OnClickListener listener, int colorRes, int flag) {
        this.context = context;
        this.listener = listener;
        this.colorRes = colorRes;
        this.flag = flag;
    }

    /**
     * Taps arrive only if the TextView uses a movement method such as LinkMovementMethod.
     */
    @Override
    public void onClick(View widget) {
        listener.onClick(widget);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(ContextCompat.getColor(context, colorRes));
        // Any flag other than 1 draws the text without an underline.
        ds.setUnderlineText(flag == 1);
    }
}
