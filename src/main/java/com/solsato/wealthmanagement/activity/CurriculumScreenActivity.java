/*
 * Course filter screen that loads its label sets from the network when created and shows them in
 * two LabelsViews. On success, getCourseLabels puts the top list into the level view and the son
 * list into the module view. The back icon closes the screen, while reset returns RESULT_OK to the
 * caller with an empty Intent and finishes.
 */
package com.solsato.wealthmanagement.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.solsato.wealthmanagement.R;
import com.solsato.wealthmanagement.base.BaseActivity;
import com.solsato.wealthmanagement.net.ResponseCallback;
import com.solsato.wealthmanagement.net.SingletonNetworkApi;
import com.solsato.wealthmanagement.net.resp.BaseResponse;
import com.solsato.wealthmanagement.net.resp.GetLablesResponse;
import com.solsato.wealthmanagement.view.LabelsView;

import java.util.List;

/**
 * 课程筛选页
 */
@Route(path = "/ui/curriculumScreen")
public class CurriculumScreenActivity extends BaseActivity {

    @BindView(R.id.lv_level)
    LabelsView lv_level;

    @BindView(R.id.lv_module)
    LabelsView lv_module;

    @BindView(R.id.rb_all)
    RadioButton rb_all;

    @BindView(R.id.rb_finished)
    RadioButton rb_finished;

    @BindView(R.id.rb_not_finished)
    RadioButton rb_not_finished;

    @Override
    public int getLayoutId() {
        return R.layout.activity_curriculum_screen;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called on every creation, so a recreated activity requests the labels again.
        loadLabels();
        lv_level.setClickListener(new LabelsView.OnLabelSelectedListener() {
            @Override
            public void onLabelSelected(int position, boolean isSelected) {

            }
        });

        lv_module.setClickListener(new LabelsView.OnLabelSelectedListener() {
            @Override
            public void onLabelSelected(int position, boolean isSelected) {

            }
        });
    }

    @OnClick({R.id.iv_screen_back, R.id.tv_reset})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_screen_back://返回键
                closeActivity();
                break;
            case R.id.tv_reset://重置
                // The Intent carries no extras, so the caller sees only RESULT_OK. The back icon
                // goes through closeActivity and sets no result here.
                setResult(RESULT_OK, new Intent());
                finish();
                break;
            default:
        }
    }

    /*********************************
     * 私有方法
     ****************************************/
    private void loadLabels() {
        SingletonNetworkApi.getInstance().getCourseLabels(this, new ResponseCallback<GetLablesResponse>() {
            @Override
            public void onSuccess(GetLablesResponse data) {
                List<GetLablesResponse.ItemBean> top = data.getTop();
                List<GetLablesResponse.ItemBean> son = data.getSon();
                lv_level.setItems(top);
                lv_module.setItems(son);
            }

            @Override
            public void onError(BaseResponse error) {

            }
        });
    }
}
