/*
 * Lists the current user's collected job postings in a pull-to-refresh list, with paging, single
 * deletion and a clear-all action. onCreate builds the title bar and the list, then asks
 * postMyNewCollect for page 1. Its callback fills the shared list field that the adapter shows,
 * and stores pageInfo, which the pull-up handler reads to pick the next page. A long press deletes
 * one posting through postRecruitCollect, which then reloads page 1; the title-bar action empties
 * everything through postCollectDel. The static onReFresh hook, set in initView, lets code outside
 * this activity trigger the same page-1 reload.
 */
package com.lc.qingchubao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.lc.qingchubao.BaseApplication;
import com.lc.qingchubao.R;
import com.lc.qingchubao.adapter.MyCollectAdapter;
import com.lc.qingchubao.conn.PostCollectDel;
import com.lc.qingchubao.conn.PostMyNewCollect;
import com.lc.qingchubao.conn.PostRecruitCollect;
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

/**
 * 收藏的招聘信息
 */
public class MyCollectActivity extends BaseActivity {
    @BoundView(R.id.lv_collect)
    private PullToRefreshListView lv_collect;
    /**
     * Paging data from the latest list reply. It stays null until a reply succeeds, and the
     * pull-up handler treats null as no more data.
     */
    private PostMyNewCollect.Info pageInfo;
    /**
     * Rows shown by the adapter. Every callback changes this list in place and then calls
     * notifyDataSetChanged.
     */
    private List<PostMyNewCollect.CollectBean> list = new ArrayList<>();
    private MyCollectAdapter myCollectAdapter;
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
    /**
     * Row index chosen in the delete dialog, read later when the delete reply arrives.
     */
    private int deletePosition;
    /**
     * Public and static, so code outside this activity can ask it to reload. It is null until
     * initView runs.
     */
    public static OnReFresh onReFresh = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collect);
        setBackTrue();
        setTitleName("收藏的招聘信息");
        setRightName("清空", R.color.colorWhite, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing loaded, no request is sent. Otherwise MineFragment is asked to
                // refresh right after the clear request is sent, before its reply arrives.
                if (list.size()==0){
                    UtilToast.show(context,"暂无数据");
                }else {
                    postCollectDel.user_id = BaseApplication.BasePreferences.readUID();
                    postCollectDel.execute(context);
                    if (MineFragment.onReFresh!=null){
                        MineFragment.onReFresh.onRefresh();
                    }
                }
            }
        });
        initView();

        // The request objects are field initialisers, so they already exist here. The first page
        // is requested only after the list and adapter are wired in initView.
        postMyNewCollect.user_id = BaseApplication.BasePreferences.readUID();
        postMyNewCollect.page = 1;
        postMyNewCollect.execute(context);
    }

    private void initView() {
        lv_collect.setPullRefreshEnabled(true);//下拉刷新
        lv_collect.setScrollLoadEnabled(true);//滑动加载
        // More rows load when the list is scrolled to its end, not by a pull gesture.
        lv_collect.setPullLoadEnabled(false);

        lv_collect.getRefreshableView().setDivider(null);
        lv_collect.getRefreshableView().setVerticalScrollBarEnabled(false);
        myCollectAdapter = new MyCollectAdapter(context,list);
        lv_collect.getRefreshableView().setAdapter(myCollectAdapter);
        lv_collect.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Passes 0, which the list callback takes as replace rather than append.
                postMyNewCollect.page = 1;
                postMyNewCollect.execute(context,false,0);

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Stops when the rows held equal the server total. For example, a total of 25 with
                // 10 rows from page 1 requests page 2, while 25 of 25 only closes the indicators.
                // Both indicators are closed here because no request runs that would close them.
                if (pageInfo!=null){
                    if (pageInfo.total==list.size()){
                        Toast.makeText(context, "暂无更多数据", Toast.LENGTH_SHORT).show();
                        lv_collect.onPullUpRefreshComplete();
                        lv_collect.onPullDownRefreshComplete();
                    }else {
                        postMyNewCollect.page = pageInfo.current_page +1;
                        postMyNewCollect.execute(context,false,1);
                    }
                }else {
                    Toast.makeText(context, "暂无更多数据", Toast.LENGTH_SHORT).show();
                    lv_collect.onPullUpRefreshComplete();
                    lv_collect.onPullDownRefreshComplete();
                }
            }
        });

        lv_collect.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,final int position, long id) {
                // The row index is recorded only on confirmation, so cancelling the dialog leaves
                // deletePosition unchanged.
                new DeleteDialog(context){
                    @Override
                    protected void onYesClick() {
                        deletePosition=position;
                        postRecruitCollect.recruit_id = list.get(position).recruit_id;
                        postRecruitCollect.type = "2";
                        postRecruitCollect.user_id = BaseApplication.BasePreferences.readUID();
                        postRecruitCollect.execute(context);
                    }
                }.show();
                return true;
            }
        });
        lv_collect.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // Opens the posting's detail screen with its id and the current user id.
                bundle.putString("id",list.get(position).recruit_id);
                bundle.putString("uid", BaseApplication.BasePreferences.readUID());
                intent.putExtras(bundle);
                intent.setClass(MyCollectActivity.this,RecruitParticularsActivity.class);
                startActivity(intent);
            }
        });
        onReFresh = new OnReFresh() {
            @Override
            public void onRefresh() {
                // A static hook keeps its reference after the activity ends, so a late call must
                // not start a request.
                if (isDestroyed()) {
                    return;
                }
                postMyNewCollect.user_id = BaseApplication.BasePreferences.readUID();
                postMyNewCollect.page = 1;
                postMyNewCollect.execute(context);
            }
        };
    }

    private PostMyNewCollect postMyNewCollect = new PostMyNewCollect(new AsyCallBack<PostMyNewCollect.Info>(){
        @Override
        public void onSuccess(String toast, int type, PostMyNewCollect.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            pageInfo = info;
            // Type 0 replaces the rows with the reply, and any other type appends to them. The
            // pull-down passes 0 and the pull-up passes 1.
            if (type ==0){
                list.clear();
            }
            list.addAll(info.list);
            myCollectAdapter.notifyDataSetChanged();
            if (list.size()==0){
                UtilToast.show(context,"暂无数据");
            }
        }

        @Override
        public void onFail(String toast, int type, Object o) throws Exception {
            super.onFail(toast, type, o);
            UtilToast.show(context,toast);
        }

        @Override
        public void onEnd(String toast, int type, Object o) throws Exception {
            super.onEnd(toast, type, o);
            // Closes both pull indicators and stamps the current time as the last-update label.
            lv_collect.onPullUpRefreshComplete();
            lv_collect.onPullDownRefreshComplete();
            setLastUpdateTime();
        }
    });

    private PostCollectDel postCollectDel = new PostCollectDel(new AsyCallBack(){
        @Override
        public void onSuccess(String toast, int type, Object o) throws Exception {
            super.onSuccess(toast, type, o);
            // Touches the adapter only when rows exist; the server's message is shown in both
            // cases.
            if (list.size()>0){
                list.clear();
                myCollectAdapter.notifyDataSetChanged();
            }
            UtilToast.show(context,toast);
        }

        @Override
        public void onFail(String toast, int type, Object o) throws Exception {
            super.onFail(toast, type, o);
            // Shows a fixed message instead of the server's text.
            UtilToast.show(context,"您还没有收藏的招聘信息");
        }
    });
    private PostRecruitCollect postRecruitCollect = new PostRecruitCollect(new AsyCallBack(){
        @Override
        public void onSuccess(String toast, int type, Object o) throws Exception {
            super.onSuccess(toast, type, o);
            // Removes the row at the stored position; the list must not change between the dialog
            // and the reply, or the wrong row goes. Page 1 is then loaded again, so the rows held,
            // the total and the next page agree.
            list.remove(deletePosition);
            myCollectAdapter.notifyDataSetChanged();
            UtilToast.show(context,toast);
            postMyNewCollect.page = 1;
            postMyNewCollect.execute(context,false,0);
        }
        @Override
        public void onFail(String toast, int type, Object o) throws Exception {
            super.onFail(toast, type, o);
            UtilToast.show(context,toast);
        }
    });
    private String formatDateTime(long time) {
        // A zero time gives an empty label; any other time is formatted as month-day hour:minute
        // by mDateFormat.
        if (0 == time) {
            return "";
        }
        return mDateFormat.format(new Date(time));
    }
    private void setLastUpdateTime() {
        String text = formatDateTime(System.currentTimeMillis());
        lv_collect.setLastUpdatedLabel(text);
    }
    /**
     * Callback type held by the static onReFresh hook.
     */
    public interface OnReFresh{
        void onRefresh();
    }
}
