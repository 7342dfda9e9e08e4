/*
 * Builds one label view per item in a 4-column grid. Each tap flips that label's selected state
 * and reports the item's position together with the new state. Selection is stored only in the
 * views themselves, so setItems, which removes the old labels first, starts with nothing selected.
 */
package com.solsato.wealthmanagement.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

import com.solsato.wealthmanagement.R;
import com.solsato.wealthmanagement.net.resp.GetLablesResponse;

import java.util.List;

/**
 * 可多选的标签组，每次点击切换该标签的选中状态
 */
public class LabelsView extends GridLayout {
    private OnLabelSelectedListener listener;

    public interface OnLabelSelectedListener {
        void onLabelSelected(int position, boolean isSelected);
    }

    public LabelsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColumnCount(4);
    }

    public void setItems(List<GetLablesResponse.ItemBean> items) {
        removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            // Each click handler keeps its own copy of the index, so child i reports position i.
            final int position = i;
            TextView label = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_label, this, false);
            label.setText(items.get(i).getName());
            label.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The state flips before the callback, so the listener gets the new state: a
                    // first tap sends true, a second false.
                    v.setSelected(!v.isSelected());
                    if (listener != null) {
                        listener.onLabelSelected(position, v.isSelected());
                    }
                }
            });
            addView(label);
        }
    }

    public void setClickListener(OnLabelSelectedListener listener) {
        this.listener = listener;
    }
}
