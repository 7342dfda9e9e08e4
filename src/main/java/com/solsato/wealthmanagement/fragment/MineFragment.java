/*
 * Mine tab that shows avatar, user name and expiry text from UserInfoViewModel, with
 * pull-to-refresh. It registers on the default EventBus in onCreate and unregisters in onDestroy,
 * so a RefreshEvent posted from anywhere reloads the user info on the main thread.
 * onActivityCreated creates the view model, binds the three views to the view lifecycle, and then
 * loads once. Pull, event and initial load all call loadUserInfo with the refresh layout.
 */
package com.solsato.wealthmanagement.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.solsato.wealthmanagement.R;
import com.solsato.wealthmanagement.base.BaseFragment;
import com.solsato.wealthmanagement.event.RefreshEvent;
import com.solsato.wealthmanagement.viewmodel.UserInfoViewModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的：头像、用户名、到期时间，下拉刷新
 */
public class MineFragment extends BaseFragment {
    SmartRefreshLayout refreshLayout;
    UserInfoViewModel viewModel;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration follows the fragment, not its view, so an event can arrive before
        // onActivityCreated; the null check in onMessage covers that case.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Scoped to this fragment, so it survives configuration changes but is not shared with the
        // activity.
        viewModel = new ViewModelProvider(this).get(UserInfoViewModel.class);
        refreshLayout = rootView.findViewById(R.id.refresh_layout);
        // The view lifecycle owner stops these observers when the view is destroyed, even while
        // the fragment itself lives on.
        viewModel.bindAvatar(getActivity(), getViewLifecycleOwner(), rootView.findViewById(R.id.iv_avatar));
        viewModel.bindUserName(getViewLifecycleOwner(), rootView.findViewById(R.id.tv_user_name));
        viewModel.bindExpiryText(getViewLifecycleOwner(), rootView.findViewById(R.id.tv_expiry));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                viewModel.loadUserInfo(getActivity(), refreshLayout);
            }
        });
        // The initial load happens on view creation, separate from the pull and event triggers.
        viewModel.loadUserInfo(getActivity(), refreshLayout);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(RefreshEvent event) {
        // viewModel is null until onActivityCreated, so an event that arrives earlier is dropped.
        if (viewModel != null) {
            viewModel.loadUserInfo(getActivity(), refreshLayout);
        }
    }

    @Override
    public void onDestroy() {
        // Must match the register in onCreate; otherwise EventBus keeps a reference to the
        // destroyed fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
