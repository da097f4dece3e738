/*
 * Shows one system message's time and content, taken from intent extras. On opening, it calls the
 * static refresh hooks of MessageActivity, MineFragment and GhMessageActivity and the
 * SettingFragment callback, so those screens can update their message state.
 */
package com.lc.qingchubao.activity;

import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lc.qingchubao.R;
import com.lc.qingchubao.fragment.MineFragment;
import com.lc.qingchubao.fragment.SettingFragment;
import com.zcx.helper.bound.BoundView;

public class SystemMsgDetailsActivity extends BaseActivity {
    @BoundView(R.id.rl_title_back)
    private RelativeLayout rl_title_back;
    @BoundView(R.id.tv_message_detail_time)
    private TextView tv_message_detail_time;
    @BoundView(R.id.tv_message_detail_content)
    private TextView tv_message_detail_content;
    private String time;
    private String content;
    private String id = "";
    private String read = "";
    private String readid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_details);
        setBackTrue();
        setTitleName("消息详情");
        time = getIntent().getStringExtra("time");
        content = getIntent().getStringExtra("content");
        // Four extras are read, but only time and content reach the views.
        readid = getIntent().getStringExtra("readid");
        id = getIntent().getStringExtra("id");
        tv_message_detail_content.setText(content);
        tv_message_detail_time.setText(time);
        // Each static hook may be null, so each one is checked before it is called; the refreshes
        // happen once, in onCreate.
        if (MessageActivity.onReFresh != null) {
            MessageActivity.onReFresh.onRefresh();
        }
        if (MineFragment.onReFresh != null) {
            MineFragment.onReFresh.onRefresh();
        }
        if (GhMessageActivity.onReFresh != null) {
            GhMessageActivity.onReFresh.onRefresh();
        }
        // The SettingFragment callback is looked up by class and cast. Any exception, including a
        // missing or mismatched callback, is caught and printed, so the screen still opens.
        try {
            ((SettingFragment.CallBack) getAppCallBack(SettingFragment.class)).RefreshInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
