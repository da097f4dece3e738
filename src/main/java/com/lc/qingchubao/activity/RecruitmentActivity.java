/*
 * Shows the signed-in user's recruitment log in a pull-to-refresh list, loading it page by page
 * from the server through PostRecruitMentLog and keeping the rows in one shared list that the
 * adapter reads directly. Each response either replaces or extends that list depending on the
 * request type, and pageInfo keeps the latest paging data used to decide whether another page
 * exists. A long press deletes one entry through PostDeleteRecruitment, and the title's clear
 * button removes all entries through PostRecruitmentClear. initView must run before the first
 * request, because the callbacks use the adapter it creates.
 */
package com.lc.qingchubao.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.lc.qingchubao.BaseApplication;
import com.lc.qingchubao.R;
import com.lc.qingchubao.adapter.RecruitmentAdapter;
import com.lc.qingchubao.conn.PostDeleteRecruitment;
import com.lc.qingchubao.conn.PostRecruitMentLog;
import com.lc.qingchubao.conn.PostRecruitmentClear;
import com.lc.qingchubao.dialog.DeleteDialog;
import com.lc.qingchubao.fragment.MineFragment;
import com.module.pull.PullToRefreshBase;
import com.module.pull.PullToRefreshListView;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RecruitmentActivity extends BaseActivity {

    private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
    /**
     * Backing list shared with RecruitmentAdapter by reference, so every change here is followed
     * by notifyDataSetChanged to redraw the rows.
     */
    private List<PostRecruitMentLog.RecruitMent> list = new ArrayList<>();
    /**
     * Paging data of the most recent successful response; null until the first one arrives.
     */
    private PostRecruitMentLog.Info pageInfo;

    private RecruitmentAdapter recruitmentAdapter;
    @BoundView(R.id.lv_employ_record)
    private PullToRefreshListView lv_employ_record;
    private PostRecruitMentLog postRecruitMentLog = new PostRecruitMentLog(new AsyCallBack<PostRecruitMentLog.Info>() {
        @Override
        public void onSuccess(String toast, int type, PostRecruitMentLog.Info info) throws Exception {
            super.onSuccess(toast, type, info);

            pageInfo = info;

            // Type 0 comes from pull-down (0x000) and drops the old rows before adding page 1;
            // type 1 from pull-up appends, e.g. 10 loaded rows plus a 10-row page gives 20.
            if( type ==0x00){
                list.clear();
            }

            list.addAll(info.list);
            recruitmentAdapter.notifyDataSetChanged();

            // Checked after merging, so the empty notice appears only when no rows exist at all,
            // not when a later page comes back empty.
            if(list.size() == 0){
                UtilToast.show(context,"暂无数据");
            }
        }

        @Override
        public void onEnd(String toast, int type, Object data) throws Exception {
            super.onEnd(toast, type, data);
            // Both indicators are closed whatever the outcome, since either pull direction may
            // have started this request.
            lv_employ_record.onPullUpRefreshComplete();
            lv_employ_record.onPullDownRefreshComplete();
            setLastUpdateTime();
        }

    });

    private PostDeleteRecruitment postDeleteRecruitment = new PostDeleteRecruitment(new AsyCallBack() {

        @Override
        public void onSuccess(String toast, int type, Object data) throws Exception {
            super.onSuccess(toast, type, data);
            UtilToast.show(context, toast);
        }

        @Override
        public void onFail(String toast, int type, Object data) throws Exception {
            super.onFail(toast, type, data);
            UtilToast.show(context,toast);
        }
    });

    private PostRecruitmentClear postRecruitmentClear = new PostRecruitmentClear(new AsyCallBack(){

        @Override
        public void onSuccess(String toast, int type, Object data,Object array) throws Exception {
            // Once the clear succeeds, the local rows are dropped to match and the list is redrawn
            // empty.
            UtilToast.show(context,toast);
            list.clear();
            recruitmentAdapter.notifyDataSetChanged();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            // Shows a fixed notice instead of the server's toast text.
            UtilToast.show(context, "您还没有招聘记录");
        }

    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employ_record);
        setBackTrue();
        setTitleName(getString(R.string.recruitment));
        setRightName(getString(R.string.tv_clear), R.color.colorWhite, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent when the list is empty; otherwise the clear request goes out
                // with the stored user id and MineFragment is asked to refresh at once, without
                // waiting for the reply.
                if(list.size() == 0){
                    UtilToast.show(context,"暂无数据");
                }else{
                    postRecruitmentClear.user_id = BaseApplication.BasePreferences.readUID();
                    postRecruitmentClear.execute(context);
                    if (MineFragment.onReFresh != null) {
                        MineFragment.onReFresh.onRefresh();
                    }
                }
            }
        });

        initView();

        // The first request starts at page 1 for the stored user; user_id stays set on the request
        // object, so later pull requests only change the page.
        postRecruitMentLog.page = 1;
        postRecruitMentLog.user_id = BaseApplication.BasePreferences.readUID();
        postRecruitMentLog.execute(context);
    }

    private void initView() {
        lv_employ_record.setPullRefreshEnabled(true);
        // More rows are loaded through the scroll-load mode, while pull-load stays off.
        lv_employ_record.setScrollLoadEnabled(true);
        lv_employ_record.setPullLoadEnabled(false);

        lv_employ_record.getRefreshableView().setDivider(null);
        lv_employ_record.getRefreshableView().setVerticalScrollBarEnabled(false);
        recruitmentAdapter = new RecruitmentAdapter(context, list);
        lv_employ_record.getRefreshableView().setAdapter(recruitmentAdapter);

        lv_employ_record.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                new DeleteDialog(context) {
                    @Override
                    protected void onYesClick() {
                        // The id is read before the row is removed, because removal shifts later
                        // positions and position would then point at a different entry. The row
                        // leaves the list right after the request is sent, without waiting for its
                        // reply.
                        postDeleteRecruitment.recruitment_id = list.get(position).id;
                        postDeleteRecruitment.execute(context);
                        list.remove(position);
                        recruitmentAdapter.notifyDataSetChanged();
                    }
                }.show();
                return true;
            }
        });

        lv_employ_record.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                postRecruitMentLog.page = 1;
                postRecruitMentLog.execute(context,false,0x000);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // More pages are requested only while the loaded count differs from the server
                // total; with no response yet (pageInfo null) nothing more is fetched.
                if (pageInfo!=null && pageInfo.total!=list.size()){
                    // Asks for the page after the last one returned, e.g. current_page 2 gives
                    // page 3, with type 1 so the result is appended.
                    postRecruitMentLog.page = pageInfo.current_page+1;
                    postRecruitMentLog.execute(context,false,0x001);
                }else{
                    // No request is sent on this branch, so onEnd will not run; the indicators are
                    // closed here to stop the refresh state.
                    Toast.makeText(context, "暂无更多数据", Toast.LENGTH_SHORT).show();
                    lv_employ_record.onPullUpRefreshComplete();
                    lv_employ_record.onPullDownRefreshComplete();
                }
            }
        });
    }

    /**
     * 格式化更新时间
     */
    private String formatDateTime(long time) {
        // A zero time yields an empty label; any other time is shown as month-day hour:minute.
        if (0 == time) {
            return "";
        }
        return mDateFormat.format(new Date(time));
    }

    /**
     * 设置最后更新时间
     */
    private void setLastUpdateTime() {
        String text = formatDateTime(System.currentTimeMillis());
        lv_employ_record.setLastUpdatedLabel(text);
    }

}
