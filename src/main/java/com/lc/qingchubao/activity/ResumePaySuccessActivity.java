/*
 * Screen shown after a resume payment; its title back button, Android back key and main button
 * close it, first calling static refresh hooks on the resume screens. The type extra picks the
 * hooks: "合计简历" refreshes ReceivedResumeActivity, "单条简历" refreshes ResumeDetailsActivity and then
 * ReceivedResumeActivity.
 */
package com.lc.qingchubao.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lc.qingchubao.R;
import com.zcx.helper.bound.BoundView;

/**
 * 支付成功
 */
public class ResumePaySuccessActivity extends BaseActivity implements View.OnClickListener {
    //查看我的问答页面
    @BoundView(R.id.tv_see_my_question)
    private TextView tv_see_my_question;
    //标题
    @BoundView(R.id.tv_title_name)
    private TextView tv_title_name;
    // 标题返回
    @BoundView(R.id.rl_title_back)
    private RelativeLayout rl_title_back;

    private String resumeId;
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resume_pay_success);
        tv_title_name.setText(getString(R.string.tv_pay_success));
        resumeId = getIntent().getStringExtra("resume_id");
        type = getIntent().getStringExtra("type");
        tv_see_my_question.setOnClickListener(this);
        rl_title_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_title_back:
                if (ReceivedResumeActivity.onReFresh != null) {
                    ReceivedResumeActivity.onReFresh.onRefresh();
                }
                finish();
                break;
            case R.id.tv_see_my_question:
                // Any type other than these two strings does nothing and leaves the screen open;
                // type must not be null.
                if (type.equals("合计简历")) {
                    if (ReceivedResumeActivity.onReFresh != null) {
                        ReceivedResumeActivity.onReFresh.onRefresh();
                    }
                    finish();
                } else if (type.equals("单条简历")) {
                    // Refreshing the detail screen first lets it refetch and make the phone
                    // dialable before the received list reloads.
                    if (ResumeDetailsActivity.onReFresh != null) {
                        ResumeDetailsActivity.onReFresh.onRefresh();
                    }
                    if (ReceivedResumeActivity.onReFresh != null) {
                        ReceivedResumeActivity.onReFresh.onRefresh();
                    }
                    finish();
                }


                break;
        }

    }

    /**
     * 按下返回返回时 刷新页面
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key refreshes and finishes; false is returned for every key, and super is
        // not called.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (ReceivedResumeActivity.onReFresh != null) {
                ReceivedResumeActivity.onReFresh.onRefresh();
            }
            finish();
        }
        return false;
    }
}
