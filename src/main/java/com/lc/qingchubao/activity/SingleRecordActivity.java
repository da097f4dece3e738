/*
 * Shows the current user's order-grab log as a pull-to-refresh list that pages through results
 * from the shared postGrabLog request. Pull-down sends type 0, which makes onSuccess clear the
 * list before adding rows; pull-up sends type 1, which appends. Each success stores the returned
 * page info, and pull-up uses it to find the next page number and the end of the data. Tapping a
 * row opens SingleDetailActivity with that row's ids. The adapter's undo button either shows a
 * RecordDialog or posts an undo that reloads the log. The title's right button clears the whole
 * log on the server and empties the local list.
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
import com.lc.qingchubao.adapter.SingleRecordAdapter;
import com.lc.qingchubao.conn.PostGrabLog;
import com.lc.qingchubao.conn.PostGrablogClear;
import com.lc.qingchubao.conn.PostResumeUndo;
import com.lc.qingchubao.dialog.RecordDialog;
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

public class SingleRecordActivity extends BaseActivity implements View.OnClickListener, SingleRecordAdapter.OnChooseClickListener {

    @BoundView(R.id.lv_single_record)
    private PullToRefreshListView lv_single_record;
    /**
     * Backing list handed to the adapter by reference; every load and clear changes it in place
     * and then notifies the adapter, so it must not be swapped for a new list object.
     */
    private List<PostGrabLog.GradLog> list = new ArrayList<>();
    private SingleRecordAdapter singleRecordAdapter;
    /**
     * Formats refresh times as two-digit month and day plus 24-hour hours and minutes.
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
    /**
     * Page info from the latest successful load; it stays null until the first one arrives, and
     * pull-up then reports no more data.
     */
    private PostGrabLog.Info pageInfo;
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_record);
        setTitleName(getString(R.string.singlerecord));
        setRightName(getString(R.string.tv_clear), R.color.colorWhite, new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Clearing an empty list is refused up front, so no request is sent.
                if (list.size() == 0) {
                    UtilToast.show(context, "暂无数据");
                    return;
                }
                postGrablogClear.user_id = BaseApplication.BasePreferences.readUID();
                postGrablogClear.execute(context);
                // MineFragment's hook is called as soon as the clear request has been started,
                // without waiting for its callback.
                if (MineFragment.onReFresh != null) {
                    MineFragment.onReFresh.onRefresh();
                }
            }
        });
        setBackTrue();
        initView();

        // The first load starts at page 1. user_id stays set on the shared request object, so
        // later refresh and page loads only change the page.
        postGrabLog.page = 1;
        postGrabLog.user_id = BaseApplication.BasePreferences.readUID();
        postGrabLog.execute(context);
    }

    private void initView() {
        lv_single_record.setPullRefreshEnabled(true);
        lv_single_record.setScrollLoadEnabled(true);
        lv_single_record.setPullLoadEnabled(false);
        lv_single_record.getRefreshableView().setDivider(null);
        lv_single_record.getRefreshableView().setVerticalScrollBarEnabled(false);
        singleRecordAdapter = new SingleRecordAdapter(context, list);
        lv_single_record.getRefreshableView().setAdapter(singleRecordAdapter);
        singleRecordAdapter.setOnChooseClickListener(this);
        lv_single_record.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position is used directly as an index into list, which the adapter
                // displays in the same order.
                startActivity(new Intent(context, SingleDetailActivity.class)
                        .putExtra("recruitment_id", list.get(position).recruitment_id)
                        .putExtra("match_id", list.get(position).match_id)
                        .putExtra("id", list.get(position).id));
            }
        });
        lv_single_record.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Reset load: page 1 with type 0, so onSuccess replaces the list instead of
                // appending.
                postGrabLog.page = 1;
                postGrabLog.execute(context, false, 0);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // End check compares the server total with the rows held; for example, total 25
                // with 25 loaded stops here. Both indicators are stopped by hand because no
                // request runs, so onEnd will not stop them.
                if (pageInfo == null || pageInfo.total == list.size()) {
                    Toast.makeText(context, "暂无更多数据", Toast.LENGTH_SHORT).show();
                    lv_single_record.onPullUpRefreshComplete();
                    lv_single_record.onPullDownRefreshComplete();
                    return;
                }
                // The next page comes from the last response: current_page 2 requests page 3, with
                // type 1 so the rows are appended.
                postGrabLog.page = pageInfo.current_page + 1;
                postGrabLog.execute(context, false, 1);
            }

        });
    }

    private PostGrabLog postGrabLog = new PostGrabLog(new AsyCallBack<PostGrabLog.Info>() {

        @Override
        public void onSuccess(String toast, int type, PostGrabLog.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            // pageInfo is replaced on every success, including resets, so after a pull-down the
            // next pull-up asks for page 2 again.
            pageInfo = info;
            if (type == 0) {
                list.clear();
            }
            list.addAll(info.logList);
            singleRecordAdapter.notifyDataSetChanged();
            // The empty-data toast is based on the whole list after merging, not on this page
            // alone.
            if (list.size() == 0) {
                UtilToast.show(context, "暂无数据");
            }
        }

        @Override
        public void onEnd(String toast, int type, Object o) throws Exception {
            super.onEnd(toast, type, o);
            // onEnd stops both indicators whichever kind of load ran, then stamps the refresh
            // label with the current time.
            lv_single_record.onPullUpRefreshComplete(); // 停止加载更多
            lv_single_record.onPullDownRefreshComplete(); // 停止刷新
            setLastUpdateTime();

        }

        @Override
        public void onFail(String toast, int type, Object o) throws Exception {
            super.onFail(toast, type, o);
            UtilToast.show(context, toast);

        }
    });
    private PostResumeUndo postResumeUndo = new PostResumeUndo(new AsyCallBack() {
        @Override
        public void onSuccess(String toast, int type, Object o) throws Exception {
            super.onSuccess(toast, type, o);
            UtilToast.show(context, toast);
            // The log is reloaded once the undo has succeeded.
            postGrabLog.page = 1;
            postGrabLog.user_id = BaseApplication.BasePreferences.readUID();
            postGrabLog.execute(context);
        }

        @Override
        public void onFail(String toast, int type, Object o) throws Exception {
            super.onFail(toast, type, o);
            UtilToast.show(context, toast);
        }

    });

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    private String formatDateTime(long time) {
        // A zero time gives an empty label instead of a formatted epoch.
        if (0 == time) {
            return "";
        }

        return mDateFormat.format(new Date(time));
    }

    private void setLastUpdateTime() {
        String text = formatDateTime(System.currentTimeMillis());
        lv_single_record.setLastUpdatedLabel(text);
    }

    @Override
    public void onChooseClick(View view) {
        switch (view.getId()) {
            case R.id.tv_undo:
                // The clicked view's tag is cast to int and used as the row position, so it must
                // hold an Integer.
                int tag = (int) view.getTag();
                // Rows whose type is "已查看" send no request; only a RecordDialog is shown.
                if (list.get(tag).type.equals("已查看")) {
                    new RecordDialog(context).show();
                } else {
                    postResumeUndo.user_id = BaseApplication.BasePreferences.readUID();
                    // The undo sends the row's id as resume_id.
                    postResumeUndo.resume_id = list.get(tag).id;
                    postResumeUndo.execute(context);
                }
                break;
        }

    }

    private PostGrablogClear postGrablogClear = new PostGrablogClear(new AsyCallBack() {

        // On success the server's message is shown, then the local list is emptied and the adapter
        // redrawn.
        public void onSuccess(String toast, int type, Object o, Object o2) throws Exception {
            UtilToast.show(context, toast);
            list.clear();
            singleRecordAdapter.notifyDataSetChanged();
        }

        // Failure shows a fixed message in place of the server's toast.
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(context, "您还没有抢单记录");
        }
    });
}
