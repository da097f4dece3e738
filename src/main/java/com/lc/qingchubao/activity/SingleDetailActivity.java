/*
 * Shows one detail record. onCreate reads recruitment_id, match_id and the "id" extra from the
 * intent and sets up the title bar and the list adapter. It then sends a PostSingleInfo request
 * with those ids and the stored user id. The callback writes the address, brief, province plus
 * city and content into the views, and loads info.lists into the list shared with
 * SingleDetailAdapter. The back area finishes the activity.
 */
package com.lc.qingchubao.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lc.qingchubao.BaseApplication;
import com.lc.qingchubao.R;
import com.lc.qingchubao.adapter.SingleDetailAdapter;
import com.lc.qingchubao.conn.PostSingleInfo;
import com.lc.qingchubao.model.ResuneSingleModle;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.view.AppAdaptList;

import java.util.ArrayList;
import java.util.List;

public class SingleDetailActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(R.id.rl_title_back)
    private  RelativeLayout rl_title_back;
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
    /**
     * Rows for the adapter. The callback changes this same list and then notifies the adapter.
     */
    private List<ResuneSingleModle> list = new ArrayList<>();
    private SingleDetailAdapter singleDetailAdapter;

    private String recruitment_id;
    private String match_id;
    private String recruitmentslave_id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recruit_details);
        recruitment_id = getIntent().getStringExtra("recruitment_id");
        match_id= getIntent().getStringExtra("match_id");
        // The "id" extra is kept as recruitmentslave_id and sent to the server under that name.
        recruitmentslave_id = getIntent().getStringExtra("id");
        // initView runs before execute so the adapter already exists when the callback fills the
        // list.
        initView();

        postSingleInfo.recruitment_id = recruitment_id;
        postSingleInfo.match_id = match_id;
        postSingleInfo.recruitmentslave_id = recruitmentslave_id;
        postSingleInfo.user_id = BaseApplication.BasePreferences.readUID();
        postSingleInfo.execute(context);
    }
    private void initView(){
        tv_title_name.setText("抢单详情");
        rl_title_back.setOnClickListener(this);
        rl_title_right.setVisibility(View.GONE);
        singleDetailAdapter = new SingleDetailAdapter(context,list);
        lv_recruit_details.setAdapter(singleDetailAdapter);

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_title_back:
                finish();
                break;
        }
    }
    /**
     * Created as a field initializer, so the request exists before onCreate sets its ids and runs
     * it.
     */
    private PostSingleInfo postSingleInfo  =new PostSingleInfo(new AsyCallBack<PostSingleInfo.Info>() {
        @Override
        public void onSuccess(String toast, int type, PostSingleInfo.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            tv_recruit_detail_address.setText(info.address);
            tv_recruit_detail_brief.setText(info.brief);
            // Province and city are joined with no separator; for example, prov "A" and city "B"
            // show "AB".
            tv_recruit_detail_city.setText(info.prov + info.city);
            tv_recruit_detail_content.setText(info.content);
            // A type of 0 replaces the rows; any other type appends info.lists to the current
            // rows.
            if(type == 0){
                list.clear();
            }
            list.addAll(info.lists);
            singleDetailAdapter.notifyDataSetChanged();
        }

        @Override
        public void onFail(String toast, int type, Object info) throws Exception {
            // Failure only runs the base handler: no message is shown, and the views keep their
            // layout contents.
            super.onFail(toast, type, info);
        }
    });
}
