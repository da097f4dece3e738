/*
 * Shows the tab offering two interview routes and fills each route with an explanation text
 * fetched from the server. onCreateView binds the annotated views, wires both rows as click
 * targets, starts the GetAnswerExplain request and registers a CallBack whose refreshMaster runs
 * the same request again. Both rows open their next screen with the hosting activity's resume_id,
 * or an empty string when it has none.
 */
package com.lc.qingchubao.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lc.qingchubao.R;
import com.lc.qingchubao.activity.ChooseLabourUnionActivity;
import com.lc.qingchubao.activity.MasterVideoAnswerActivity;
import com.lc.qingchubao.conn.GetAnswerExplain;
import com.zcx.helper.app.AppCallBack;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.bound.BoundViewHelper;
import com.zcx.helper.http.AsyCallBack;

/**
 * name：请帮主页
 */

public class MasterAnswerFragment extends BaseFragment implements View.OnClickListener{

    @BoundView(R.id.rl_title_back)
    private RelativeLayout rl_title_back;

    @BoundView(R.id.tv_title_name)
    private TextView tv_title_name;

    @BoundView(R.id.rl_master)
    private RelativeLayout rl_master;
    @BoundView(R.id.rl_manager)
    private RelativeLayout rl_manager;
    @BoundView(R.id.tv_master_explain)
    private TextView tv_master_explain;
    @BoundView(R.id.tv_manager_explain)
    private TextView tv_manager_explain;

    /**
     * One request object serves both the first load and every refresh. On success both texts get
     * the same prefix, followed by the master and guild strings. On failure nothing is written, so
     * the texts keep whatever they showed before.
     */
    private GetAnswerExplain getAnswerExplain = new GetAnswerExplain(new AsyCallBack<GetAnswerExplain.AnswerExplainInfo>() {
        @Override
        public void onSuccess(String toast, int type, Object o, GetAnswerExplain.AnswerExplainInfo answerExplainInfo) throws Exception {
            tv_master_explain.setText("说明："+answerExplainInfo.master);
            tv_manager_explain.setText("说明："+answerExplainInfo.guild);

        }

        @Override
        public void onFail(String toast, int type) throws Exception {
        }
    });

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView must come after binding because the annotated fields stay unset until
        // BoundViewHelper fills them from the inflated layout; the success handler also writes
        // into those bound TextViews.
        View view = BoundViewHelper.boundView(this, inflater.inflate(R.layout.fragment_master_answer, null));
        initView();
        getAnswerExplain.execute(getContext());
        setAppCallBack(new CallBack());
        return view;
    }

    private void initView() {
        rl_title_back.setVisibility(View.GONE);
        tv_title_name.setText(getString(R.string.navigation_master_answer));

        rl_master.setOnClickListener(this);
        rl_manager.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_master://视频请帮主面试
                // As a tab no resume is selected and resume_id is empty; MasterActivity passes its
                // resume's id on.
                startActivity(new Intent(getActivity(), MasterVideoAnswerActivity.class).putExtra("resume_id",resumeId()));
                break;
            case R.id.rl_manager://请组办面试
                startActivity(new Intent(getActivity(), ChooseLabourUnionActivity.class).putExtra("resume_id",resumeId()));
                break;
        }
    }

    /**
     * Reads resume_id from the hosting activity's launch intent. A missing extra becomes an empty
     * string, so either next screen always receives a non-null value.
     */
    private String resumeId() {
        String id = getActivity().getIntent().getStringExtra("resume_id");
        return id == null ? "" : id;
    }

    /**
     * Handed to setAppCallBack so other code holding it can call refreshMaster to reload both
     * explanation texts without recreating the view.
     */
    public class CallBack implements AppCallBack {
        public void refreshMaster(){
            getAnswerExplain.execute(getContext());
        }
    }
}
