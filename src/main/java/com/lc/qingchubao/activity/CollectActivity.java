/*
 * Lists the user's saved resume entries with pull-to-refresh paging, opens a detail screen on tap,
 * deletes one entry on long-press after a confirmation dialog, and clears every entry from the
 * title bar's right button. getMyCollect is one reused request: page 1 with type 0 replaces
 * list_resume, later pages with type 1 append to it, and pageInfo keeps the latest paging data for
 * the next-page decision. A single delete removes the row locally at once and reloads page 1 when
 * the server confirms it.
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
import com.lc.qingchubao.adapter.CollectAdapter;
import com.lc.qingchubao.conn.GetDeCollect;
import com.lc.qingchubao.conn.GetDelCollect;
import com.lc.qingchubao.conn.GetMyCollect;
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

public class CollectActivity extends BaseActivity implements View.OnClickListener {

    @BoundView(R.id.lv_coll_resume)
    private PullToRefreshListView lv_coll_resume;
    private CollectAdapter collectAdapter;
    /**
     * Backing list shared with collectAdapter; it is changed in place, and each change is followed
     * by notifyDataSetChanged.
     */
    private List<GetMyCollect.MyCollect> list_resume = new ArrayList<>();
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
    /**
     * Latest paging info; it stays null until the first successful load, and while null, pull-up
     * loading is refused.
     */
    private GetMyCollect.Info pageInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect);
        setBackTrue();
        setTitleName("收藏的需求岗位");
        // The clear-all request is sent only when the list has entries. The profile screen is
        // refreshed once the server has cleared them.
        setRightName("清空", R.color.colorWhite, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (list_resume.size() == 0) {
                    UtilToast.show(context, "暂无数据");
                } else {
                    getDeCollect.user_id = BaseApplication.BasePreferences.readUID();
                    getDeCollect.execute(context);
                }
            }
        });
        // initView runs before the first request, so the adapter exists when the callback fills
        // the list.
        initView();
        getMyCollect.page = 1;
        getMyCollect.user_id = BaseApplication.BasePreferences.readUID();
        getMyCollect.execute(context);
    }

    private void initView() {
        lv_coll_resume.setPullRefreshEnabled(true);
        lv_coll_resume.setScrollLoadEnabled(true);
        lv_coll_resume.setPullLoadEnabled(false);
        lv_coll_resume.getRefreshableView().setDivider(null);
        lv_coll_resume.getRefreshableView().setVerticalScrollBarEnabled(false);
        collectAdapter = new CollectAdapter(context, list_resume);
        lv_coll_resume.getRefreshableView().setAdapter(collectAdapter);

        //刷新
        lv_coll_resume.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                getMyCollect.page = 1;
                // Type 0 tells onSuccess to clear list_resume before adding the page.
                getMyCollect.execute(context, false, 0);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (pageInfo != null) {

                    // Paging ends when the loaded count reaches the server total. A long-press
                    // delete reloads page 1, so count, total and pages agree again.
                    if (pageInfo.total == list_resume.size()) {

                        Toast.makeText(context, "暂无更多数据", Toast.LENGTH_SHORT).show();
                        lv_coll_resume.onPullUpRefreshComplete();
                        lv_coll_resume.onPullDownRefreshComplete();

                    } else {


                        // The next page follows the server's current_page; for example, after page
                        // 1 comes page 2, loaded with type 1 so it is appended.
                        getMyCollect.page = pageInfo.current_page + 1;
                        getMyCollect.execute(context, false, 1);

                    }

                } else {
                    // With no successful response yet there is no total to compare, so loading is
                    // refused and both indicators are closed.
                    Toast.makeText(context, "暂无更多数据", Toast.LENGTH_SHORT).show();
                    lv_coll_resume.onPullUpRefreshComplete();
                    lv_coll_resume.onPullDownRefreshComplete();
                }

            }
        });


        lv_coll_resume.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // The flags are passed as the strings "true" and "false" rather than as booleans,
                // alongside the tapped entry's resume_id.
                bundle.putString("resume_id", list_resume.get(position).resume_id);
                bundle.putString("isGone", "false");
                bundle.putString("isCollect", "true");
                bundle.putString("isPush", "false");
                bundle.putString("method", "false");
                intent.putExtras(bundle);
                intent.setClass(CollectActivity.this, ResumeDetailsActivity.class);
                startActivity(intent);
            }
        });

        lv_coll_resume.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                new DeleteDialog(context) {
                    @Override
                    protected void onYesClick() {
                        // The collect id is read before the row is removed, so it belongs to the
                        // pressed item; the row disappears locally before the server replies, and
                        // a successful reply reloads page 1.
                        getDelCollect.collect_id = list_resume.get(position).id;
                        getDelCollect.execute(context);
                        list_resume.remove(position);
                        collectAdapter.notifyDataSetChanged();
                    }
                }.show();
                // Returning true consumes the long-press, so no item click follows it.
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            default:
                break;
        }
    }

    /**
     * onSuccess clears list_resume only for type 0, then appends the page and stores the paging
     * info.
     */
    private GetMyCollect getMyCollect = new GetMyCollect(new AsyCallBack<GetMyCollect.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetMyCollect.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            pageInfo = info;
            if (type == 0) {
                list_resume.clear();
            }
            list_resume.addAll(info.list);
            collectAdapter.notifyDataSetChanged();
            // The no-data toast depends on the merged list, so an empty appended page shows
            // nothing.
            if (list_resume.size() == 0) {
                UtilToast.show(context, "暂无数据");
            }
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            lv_coll_resume.onPullUpRefreshComplete();
            lv_coll_resume.onPullDownRefreshComplete();
            setLastUpdateTime();
        }

        @Override
        public void onFail(String toast, int type, Object data) throws Exception {
            // Failures show the server's message and leave the list's current contents as they
            // are.
            super.onFail(toast, type, data);
            UtilToast.show(context, toast);
        }
    });


    private GetDelCollect getDelCollect = new GetDelCollect(new AsyCallBack() {
        @Override
        public void onSuccess(String toast, int type, Object data) throws Exception {
            // Success shows a fixed message rather than the server's, then reloads page 1 with
            // type 0, replacing the local list.
            super.onSuccess(toast, type, data);
            UtilToast.show(context, "删除成功");
            getMyCollect.page = 1;
            getMyCollect.execute(context, false, 0);
        }

        @Override
        public void onFail(String toast, int type, Object data) throws Exception {
            super.onFail(toast, type, data);
            UtilToast.show(context, toast);
        }
    });


    private GetDeCollect getDeCollect = new GetDeCollect(new AsyCallBack() {
        @Override
        public void onSuccess(String toast, int type, Object data) throws Exception {
            super.onSuccess(toast, type, data);
            // Only a non-empty list is cleared and redrawn; MineFragment.onReFresh is a static
            // field checked for null because it may be unset.
            if (list_resume.size() > 0) {
                list_resume.clear();
                collectAdapter.notifyDataSetChanged();
            }
            if (MineFragment.onReFresh != null) {
                MineFragment.onReFresh.onRefresh();
            }
            UtilToast.show(context, toast);
        }

        @Override
        public void onFail(String toast, int type, Object data) throws Exception {
            super.onFail(toast, type, data);
            // Any failure of the clear-all request shows a fixed message about having no saved
            // entries, whatever the server returned.
            UtilToast.show(context, "您还没有收藏的需求岗位");
        }
    });


    /**
     * Returns an empty label for 0, otherwise the month-day and time in mDateFormat's pattern.
     */
    private String formatDateTime(long time) {
        if (0 == time) {
            return "";
        }

        return mDateFormat.format(new Date(time));
    }

    /**
     * Writes the current time into the list's last-updated label.
     */
    private void setLastUpdateTime() {
        String text = formatDateTime(System.currentTimeMillis());
        lv_coll_resume.setLastUpdatedLabel(text);
    }

}
