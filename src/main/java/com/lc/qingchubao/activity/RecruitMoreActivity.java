/*
 * Shows PostRecruitExpense postings for one region in a three-column pull-to-refresh grid.
 * onCreate takes regionId from the intent and loads page 1. Pulling down reloads page 1, and
 * scrolling to the end asks for current_page + 1 while fewer items than total are loaded. The
 * success callback replaces or extends recruitExpenseList, which backs the adapter, and keeps the
 * reply in info for the next paging decision. onEnd stops the refresh indicators. Tapping a cell
 * opens RecruitParticularsActivity with that item's id and the user id.
 */
package com.lc.qingchubao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.lc.qingchubao.BaseApplication;
import com.lc.qingchubao.R;
import com.lc.qingchubao.adapter.RecruitMoreAdapter;
import com.lc.qingchubao.conn.PostRecruitExpense;
import com.module.pull.PullToRefreshBase;
import com.module.pull.PullToRefreshGridView;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RecruitMoreActivity extends BaseActivity {


    @BoundView(R.id.rlv_recruit_more)
    private PullToRefreshGridView rlv_recruit_more;

    private RecruitMoreAdapter recruitMoreAdapter;
    private PostRecruitExpense.RecruitExpenseInfo info;

    private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
    /**
     * Backing list for RecruitMoreAdapter. It is changed in place so notifyDataSetChanged reflects
     * it.
     */
    private List<PostRecruitExpense.RecruitExpenseList> recruitExpenseList = new ArrayList<>();

    private String regionId;
    /**
     * Only passed to the request's constructor. Later paging sets postRecruitExpense.page
     * directly.
     */
    private int page = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recruit_more);
        setBackTrue();
        setTitleName("置顶招聘");

        regionId = getIntent().getStringExtra("regionId");
        // initView runs before the request so the adapter exists when the first reply arrives.
        initView();

        postRecruitExpense.region_id = regionId;
        postRecruitExpense.page = 1;
        postRecruitExpense.execute(this);
    }

    private void initView() {

        rlv_recruit_more.setPullRefreshEnabled(true);
        rlv_recruit_more.setScrollLoadEnabled(true);
        rlv_recruit_more.setPullLoadEnabled(false);

        // Three columns per row. Positions from the item click index straight into
        // recruitExpenseList.
        rlv_recruit_more.getRefreshableView().setNumColumns(3);
        rlv_recruit_more.getRefreshableView().setVerticalScrollBarEnabled(false);

        recruitMoreAdapter = new RecruitMoreAdapter(context, recruitExpenseList);
        rlv_recruit_more.getRefreshableView().setAdapter(recruitMoreAdapter);

        rlv_recruit_more.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent=new Intent();
                Bundle b=new Bundle();
                b.putString("id", recruitExpenseList.get(position).id);
                b.putString("uid", BaseApplication.BasePreferences.readUID());
                intent.putExtras(b);
                intent.setClass(RecruitMoreActivity.this,RecruitParticularsActivity.class);
                startActivity(intent);
            }
        });
        rlv_recruit_more.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                postRecruitExpense.page = 1;
                // Page 1 with 0 as the last argument. The success callback clears the list when
                // its type is 0.
                postRecruitExpense.execute(context, false, 0);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                // load the next page only while fewer items than the total are loaded
                if (info != null && info.total > recruitExpenseList.size()) {
                    // Example: total 30, 18 loaded and current_page 2 asks for page 3 and appends
                    // it.
                    postRecruitExpense.page = info.current_page + 1;
                    postRecruitExpense.execute(context, false, 1);
                } else {
                    // No request runs on this path, so onEnd will not stop the indicators. They
                    // are stopped here instead.
                    UtilToast.show(context, "暂无数据");
                    rlv_recruit_more.onPullUpRefreshComplete();
                    rlv_recruit_more.onPullDownRefreshComplete();
                }
            }
        });
    }

    /**
     * A time of 0 gives an empty string. Otherwise it formats as month-day hour:minute.
     */
    private String formatDateTime(long time) {
        if (0 == time)
            return "";
        return mDateFormat.format(new Date(time));
    }

    private void setLastUpdateTime() {
        String text = formatDateTime(System.currentTimeMillis());
        rlv_recruit_more.setLastUpdatedLabel(text);
    }

    private PostRecruitExpense postRecruitExpense = new PostRecruitExpense(page, new AsyCallBack<PostRecruitExpense.RecruitExpenseInfo>() {
        @Override
        public void onSuccess(String toast, int type, Object o, PostRecruitExpense.RecruitExpenseInfo recruitExpenseInfo) throws Exception {

            // Type 0 replaces the grid and any other type appends. info always holds the latest
            // reply.
            if (type == 0) {
                recruitExpenseList.clear();
            }

            info = recruitExpenseInfo;
            recruitExpenseList.addAll(recruitExpenseInfo.recruitExpenseList);
            recruitMoreAdapter.notifyDataSetChanged();

            // An empty reply shows a toast but leaves any items already in the grid.
            if (recruitExpenseInfo.recruitExpenseList.size() == 0) {
                UtilToast.show(context, "暂无数据");
            }
        }

        @Override
        public void onEnd(String s, int what) throws Exception {
            rlv_recruit_more.onPullUpRefreshComplete();
            rlv_recruit_more.onPullDownRefreshComplete();
            setLastUpdateTime();
        }
    });
}
