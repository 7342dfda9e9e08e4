/*
 * Numeric text field limited to 6 characters. After every change, whether typed or set in code,
 * the whole current text goes to the listener. showError switches the underline tint between the
 * normal and error colors.
 */
package com.solsato.wealthmanagement.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import com.solsato.wealthmanagement.R;

/**
 * 6 位短信验证码输入框，内容变化时回调整段验证码；出错时下划线变为错误色
 */
public class CustomEditView extends EditText {
    private SmsCodeListener listener;

    public interface SmsCodeListener {
        void onCodeChanged(String smsCode);
    }

    public CustomEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // The length filter cuts typed or pasted text so the field never holds more than 6
        // characters; pasting "1234567" into an empty field leaves "123456".
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (listener != null) {
                    // Calls also come for partial and empty text, for example "12" after two
                    // digits, so a listener that wants a full code has to check for 6 characters.
                    listener.onCodeChanged(s.toString());
                }
            }
        });
    }

    public void setListener(SmsCodeListener listener) {
        this.listener = listener;
    }

    public void showError(Context context, boolean error) {
        int color = ContextCompat.getColor(context, error ? R.color.line_error : R.color.line_normal);
        setBackgroundTintList(ColorStateList.valueOf(color));
    }
}
