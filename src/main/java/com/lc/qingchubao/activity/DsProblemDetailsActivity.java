/*
 * Shows a detail screen whose one wired control, tv_see_resume, opens SeeResumeDetailsActivity
 * through startVerifyActivity. onCreate sets the layout, back button and title, then initView
 * attaches the click listener.
 */
package com.lc.qingchubao.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lc.qingchubao.R;
import com.zcx.helper.bound.BoundView;

/**
 * 问题详情
 */

public class DsProblemDetailsActivity extends BaseActivity implements View.OnClickListener {

    @BoundView(R.id.tv_see_resume)
    private TextView tv_see_resume;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ds_pro_details);
        setBackTrue();
        setTitleName(getString(R.string.consultdetails));
        initView();
    }

    /**
     * 监听器
     */
    private void initView() {
        tv_see_resume.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only tv_see_resume is registered with this listener, so any other id falls through with
        // no action.
        switch (v.getId()) {
            case R.id.tv_see_resume:
                startVerifyActivity(SeeResumeDetailsActivity.class);
                break;
        }
    }
}
