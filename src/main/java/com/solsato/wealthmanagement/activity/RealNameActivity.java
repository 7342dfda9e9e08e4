/*
 * Shows the real-name verification screen, reached through router path "/ui/realname", with the
 * activity_real_name layout and a title bar whose text and back action are set in onCreate.
 */
package com.solsato.wealthmanagement.activity;

import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.solsato.wealthmanagement.R;
import com.solsato.wealthmanagement.base.BaseActivity;
import com.solsato.wealthmanagement.view.TittleBarView;

/**
 * 实名认证
 */
@Route(path = "/ui/realname")
public class RealNameActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_real_name;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TittleBarView titlebar = findViewById(R.id.titlebar);
        titlebar.setTitle("实名认证");
        // Back in the title bar is routed to the base class's closeActivity.
        titlebar.setClickListener(new TittleBarView.OnBackClickListener() {
            @Override
            public void onBackClick(View view) {
                closeActivity();
            }
        });
    }
}
