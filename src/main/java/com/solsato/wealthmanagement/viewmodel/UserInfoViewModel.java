/*
 * Fetches the current user's profile and publishes the name, avatar URL and expiry text as
 * LiveData, which the bind methods mirror into views. loadUserInfo ends the pull-to-refresh
 * animation whether the request succeeds or fails. The bind methods can be called before or after
 * a load, since LiveData hands the latest value to new observers.
 */
package com.solsato.wealthmanagement.viewmodel;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import com.solsato.wealthmanagement.net.ResponseCallback;
import com.solsato.wealthmanagement.net.SingletonNetworkApi;
import com.solsato.wealthmanagement.net.resp.BaseResponse;
import com.solsato.wealthmanagement.net.resp.UserInfoResponse;
import com.solsato.wealthmanagement.util.FormatUtils;
import com.bumptech.glide.Glide;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class UserInfoViewModel extends ViewModel {
    private MutableLiveData<String> avatarUrl = new MutableLiveData<>();
    private MutableLiveData<String> userName = new MutableLiveData<>();
    private MutableLiveData<String> expiryText = new MutableLiveData<>();
    /**
     * Last profile received, replaced on each successful load.
     */
    private UserInfoResponse userInfo;

    public void loadUserInfo(Context context, SmartRefreshLayout refreshLayout) {
        SingletonNetworkApi.getInstance().getUserInfo(context, new ResponseCallback<UserInfoResponse>() {
            @Override
            public void onSuccess(UserInfoResponse data) {
                // Finishing only while refreshing lets the same method serve both the first load
                // and a pull-to-refresh.
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.finishRefresh();
                }
                userInfo = data;
                // postValue lets the values reach observers on the main thread whatever thread
                // runs the callback.
                userName.postValue(data.getUser_name());
                avatarUrl.postValue(data.getUser_headimg());
                // The expiry value is turned into a String by concatenation before formatting, and
                // the expiry suffix is added after the formatted date.
                expiryText.postValue(FormatUtils.formatDate(data.getUser_end() + "") + " 到期");
            }

            @Override
            public void onError(BaseResponse baseResponse) {
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.finishRefresh();
                }
            }
        });
    }

    /**
     * 绑定到期时间
     */
    public void bindExpiryText(LifecycleOwner owner, TextView textView) {
        expiryText.observe(owner, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                textView.setText(s);
            }
        });
    }

    /**
     * 绑定头像
     */
    public void bindAvatar(Context context, LifecycleOwner owner, ImageView imageView) {
        avatarUrl.observe(owner, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // Glide loads each newly posted URL asynchronously into the image view.
                Glide.with(context).load(s).into(imageView);
            }
        });
    }

    /**
     * 绑定用户名
     */
    public void bindUserName(LifecycleOwner owner, TextView textView) {
        userName.observe(owner, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                textView.setText(s);
            }
        });
    }
}
