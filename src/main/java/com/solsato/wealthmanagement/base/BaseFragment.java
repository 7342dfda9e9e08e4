/*
 * Base for fragments that inflate the layout named by getLayoutId and keep the root in rootView,
 * so subclasses can look up views from it in later callbacks such as onActivityCreated.
 */
package com.solsato.wealthmanagement.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * 所有页面片段的基类：加载 getLayoutId() 的布局，保存在 rootView
 */
public abstract class BaseFragment extends Fragment {
    /**
     * Null until onCreateView runs.
     */
    protected View rootView;

    protected abstract int getLayoutId();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        rootView = inflater.inflate(getLayoutId(), container, false);
        return rootView;
    }
}
