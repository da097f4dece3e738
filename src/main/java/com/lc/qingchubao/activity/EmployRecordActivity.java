/*
 * Lists the user's employment records in a pull-to-refresh list, loaded page by page through
 * postEmployRecord and shown by EmployRecordAdapter over the shared list field. Each response
 * either replaces or extends list depending on the request type, and pageInfo keeps the latest
 * paging data so scroll-to-bottom can ask for the next page or stop. Long-pressing a row confirms
 * through DeleteDialog, then sends a delete request and drops the row locally. The title-bar clear
 * action sends a clear request and empties list on success, and a public static OnReFresh lets
 * outside code reload page 1.
 */
package com.lc.qingchubao.activity;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.lc.qingchubao.BaseApplication;
import com.lc.qingchubao.R;
import com.lc.qingchubao.adapter.EmployRecordAdapter;
import com.lc.qingchubao.conn.PostDetleteResumelog;
import com.lc.qingchubao.conn.PostEmployRecord;
import com.lc.qingchubao.conn.PostResumeClear;
import com.lc.qingchubao.dialog.DeleteDialog;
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
 * 雇佣记录
 */

public class EmployRecordActivity extends BaseActivity {
    @BoundView(R.id.lv_employ_record)
    private PullToRefreshListView lv_employ_record;
    /**
     * Latest paging data from the server; it stays null until the first successful load, which
     * makes pull-up report no more data.
     */
    private PostEmployRecord.Info pageInfo;
    /**
     * Backs the adapter directly, so every change here must be followed by notifyDataSetChanged.
     */
    private List<PostEmployRecord.EmployRecord> list = new ArrayList<>();
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
    private EmployRecordAdapter employRecordAdapter;
    private PostEmployRecord postEmployRecord = new PostEmployRecord(new AsyCallBack<PostEmployRecord.Info>() {
        @Override
        public void onSuccess(String toast, int type, PostEmployRecord.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            pageInfo = info;
            // Type 0 comes from pull-down and drops the old rows; type 1 from pull-up appends the
            // next page after the rows already shown.
            if (type == 0) {
                list.clear();
            }
            list.addAll(info.recordList);
            employRecordAdapter.notifyDataSetChanged();
            if (list.size() == 0) {
                UtilToast.show(context, "暂无数据");
            }

        }

        @Override
        public void onEnd(String toast, int type, Object o) throws Exception {
            super.onEnd(toast, type, o);
            lv_employ_record.onPullUpRefreshComplete();
            lv_employ_record.onPullDownRefreshComplete();
            setLastUpdateTime();
        }

        @Override
        public void onFail(String toast, int type, Object o) throws Exception {
            super.onFail(toast, type, o);
            UtilToast.show(context, toast);
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employ_record);
        setTitleName(getString(R.string.employrecord));
        setRightName(getString(R.string.tv_clear), R.color.colorWhite, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing listed, no clear request is sent.
                if (list.size() == 0) {
                    UtilToast.show(context, "暂无数据");
                } else {
                    postResumeClear.user_id = BaseApplication.BasePreferences.readUID();
                    postResumeClear.execute(context);
                }
            }
        });
        setBackTrue();
        initView();
        // The first load asks for page 1 for the stored user id; the refresh hook below repeats
        // the same three steps.
        postEmployRecord.page = 1;
        postEmployRecord.user_id = BaseApplication.BasePreferences.readUID();
        postEmployRecord.execute(context);
    }

    private void initView() {
        lv_employ_record.getRefreshableView().setVerticalScrollBarEnabled(false);
        lv_employ_record.getRefreshableView().setSelector(new BitmapDrawable());
        //开启下拉刷新
        lv_employ_record.setPullRefreshEnabled(true);
        //滚动到底部自动加载
        lv_employ_record.setScrollLoadEnabled(true);
        //关闭上拉加载
        lv_employ_record.setPullLoadEnabled(false);

        lv_employ_record.getRefreshableView().setDivider(null);

        employRecordAdapter = new EmployRecordAdapter(context, list);
        lv_employ_record.getRefreshableView().setAdapter(employRecordAdapter);

        // Kept in the static field so code outside this activity can trigger a reload; it uses
        // this activity's request and list.
        onReFresh = new OnReFresh() {
            @Override
            public void onRefresh() {
                postEmployRecord.page = 1;
                postEmployRecord.user_id = BaseApplication.BasePreferences.readUID();
                postEmployRecord.execute(context);
            }
        };

        lv_employ_record.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
              // position is captured at the press and read again only when the user confirms, so
              // it indexes list as it is at that moment.
              new DeleteDialog(context){
                  @Override
                  protected void onYesClick() {
                      postDetleteResumelog.resume_id = list.get(position).id;
                      postDetleteResumelog.execute(context);
                      // The row is removed locally right after the request is sent, without
                      // waiting for the server's answer.
                      list.remove(position);
                      employRecordAdapter.notifyDataSetChanged();
                  }
              }.show();
                return true;
            }
        });

        lv_employ_record.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                postEmployRecord.page = 1;
                // Reuses the user_id set in onCreate; type 0 makes onSuccess replace the list with
                // page 1.
                postEmployRecord.execute(context, false, 0);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Stops when nothing has loaded yet or every record is already shown, e.g. total
                // 20 with 20 rows; both indicators are reset here because no request runs.
                if (pageInfo == null || pageInfo.total == list.size()) {
                    Toast.makeText(context, "暂无更多数据", Toast.LENGTH_SHORT).show();
                    lv_employ_record.onPullUpRefreshComplete();
                    lv_employ_record.onPullDownRefreshComplete();
                } else {
                    // Otherwise asks for the page after the last one received, e.g. current_page 2
                    // with total 25 and 20 rows requests page 3, appended as type 1.
                    postEmployRecord.page = pageInfo.current_page + 1;
                    postEmployRecord.execute(context, false, 1);
                }
            }
        });
    }

    private PostDetleteResumelog postDetleteResumelog = new PostDetleteResumelog(new AsyCallBack() {
        @Override
        public void onSuccess(String toast, int type, Object o) throws Exception {
            super.onSuccess(toast, type, o);
            UtilToast.show(context, toast);
        }

        @Override
        public void onFail(String toast, int type, Object o) throws Exception {
            super.onFail(toast, type, o);
            UtilToast.show(context, toast);
        }
    });


    /**
     * Returns an empty string for 0, otherwise month-day hour:minute in the default time zone.
     */
    private String formatDateTime(long time) {
        if (0 == time) {
            return "";
        }
        return mDateFormat.format(new Date(time));
    }

    private void setLastUpdateTime() {
        String text = formatDateTime(System.currentTimeMillis());
        lv_employ_record.setLastUpdatedLabel(text);
    }

    public static OnReFresh onReFresh = null;

    public interface OnReFresh {
        public void onRefresh();
    }
    /**
     * The local rows are emptied only after the server reports success, unlike single deletes.
     */
    private PostResumeClear postResumeClear = new PostResumeClear(new AsyCallBack() {
        @Override
        public void onSuccess(String toast, int type, Object o, Object extra) throws Exception {
            UtilToast.show(context, toast);
            list.clear();
            employRecordAdapter.notifyDataSetChanged();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(context, toast);
        }
    });
}
