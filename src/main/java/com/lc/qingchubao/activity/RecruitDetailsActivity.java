/*
 * Shows one recruitment posting. onCreate reads the "id", "tag" and "isPublish" extras, sets up
 * the title bar and the list, then sends PostRecrutmentInfo with the posting id and the stored
 * user id. The success callback fills the text fields and puts the returned items into the list
 * behind the adapter. When isPublish is "1", it also pops a dialog. Leaving the screen by the
 * title back button or the hardware back key finishes this activity along with RecruitActivity.
 * The title button also closes RegisterActivity and LoginActivity when tag is "register".
 */
package com.lc.qingchubao.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lc.qingchubao.BaseApplication;
import com.lc.qingchubao.R;
import com.lc.qingchubao.adapter.RecruitDetailsAdapter;
import com.lc.qingchubao.conn.PostRecrutmentInfo;
import com.lc.qingchubao.dialog.PushRecruitSuccessDialog;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.view.AppAdaptList;

import java.util.ArrayList;
import java.util.List;

public class RecruitDetailsActivity extends BaseActivity implements View.OnClickListener {

    @BoundView(R.id.rl_title_back)
    private RelativeLayout rl_title_back;
    @BoundView(R.id.tv_title_name)
    private TextView tv_title_name;
    @BoundView(R.id.rl_title_right)
    private RelativeLayout rl_title_right;
    @BoundView(R.id.tv_recruit_detail_city)
    private TextView tv_recruit_detail_city;
    @BoundView(R.id.tv_recruit_detail_address)
    private TextView tv_recruit_detail_address;
    @BoundView(R.id.tv_recruit_detail_brief)
    private TextView tv_recruit_detail_brief;
    @BoundView(R.id.tv_recruit_detail_content)
    private TextView tv_recruit_detail_content;
    @BoundView(R.id.lv_recruit_details)
    private AppAdaptList lv_recruit_details;

    private RecruitDetailsAdapter recruitDetailsAdapter;

    /**
     * Backing list shared with RecruitDetailsAdapter. It is filled in place so
     * notifyDataSetChanged sees the new rows.
     */
    private List<PostRecrutmentInfo.Recrutment> list = new ArrayList<>();
    private String id;
    private String tag;
    private String isPublish;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recruit_details);
        id = getIntent().getStringExtra("id");
        tag = getIntent().getStringExtra("tag");
        isPublish = getIntent().getStringExtra("isPublish");
        initView();
        // postRecrutmentInfo is a field initializer, so it already exists here even though it is
        // declared further down. initView must run first, because the callback writes into the
        // views and the adapter it creates.
        postRecrutmentInfo.recruitment_id = id;
        postRecrutmentInfo.user_id = BaseApplication.BasePreferences.readUID();
        postRecrutmentInfo.execute(context);
    }

    private void initView() {
        tv_title_name.setText("招聘详情");
        rl_title_back.setOnClickListener(this);
        // The right-hand title button is not used on this screen.
        rl_title_right.setVisibility(View.GONE);

        recruitDetailsAdapter = new RecruitDetailsAdapter(context, list);
        lv_recruit_details.setAdapter(recruitDetailsAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_title_back:
                // Both branches finish this screen and RecruitActivity. The "register" branch also
                // clears the registration and login screens from the stack.
                if (tag.equals("register")) {
                    finish();
                    BaseApplication.INSTANCE.finishActivity(RegisterActivity.class, LoginActivity.class, RecruitActivity.class);
                } else {
                    finish();
                    BaseApplication.INSTANCE.finishActivity(RecruitActivity.class);
                }
                break;
        }
    }

    private PostRecrutmentInfo postRecrutmentInfo = new PostRecrutmentInfo(new AsyCallBack<PostRecrutmentInfo.Info>() {
        @Override
        public void onSuccess(String toast, int type, PostRecrutmentInfo.Info info) throws Exception {
            super.onSuccess(toast, type, info);

            // The success dialog only appears when the caller passed "1". Its sure button just
            // dismisses it.
            if (isPublish.equals("1")) {
                new PushRecruitSuccessDialog(context) {
                    @Override
                    public void onSure() {
                        dismiss();
                    }
                }.show();
            }

            // Province and city are joined with no separator.
            tv_recruit_detail_city.setText(info.prov + info.city);
            tv_recruit_detail_address.setText(info.address);
            tv_recruit_detail_brief.setText(info.brief);
            tv_recruit_detail_content.setText(info.content);

            // A type of 0 replaces the rows and any other type appends to them.
            if (type == 0) {
                list.clear();
            }
            list.addAll(info.list);
            recruitDetailsAdapter.notifyDataSetChanged();
        }

    });

    /**
     * Only the first back press is handled, not auto-repeats. Returning true consumes the event,
     * so the default back handling does not also run. Unlike the title button, this path does not
     * look at tag.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            BaseApplication.INSTANCE.finishActivity(RecruitActivity.class);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
