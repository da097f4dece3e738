/*
 * Shows the user's top-up history as pages in a pull-to-refresh list, with the current balance
 * above it. onCreate and a pull-down both request page 1, and reaching the bottom requests
 * current_page + 1 unless every record is already loaded. All requests go through one
 * GetOrdersnLog, whose callback either replaces or extends the shared list, then notifies the
 * adapter and updates the balance. When any request ends, both refresh indicators are closed and
 * the last-update label is stamped.
 */
package com.lc.qingchubao.activity;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lc.qingchubao.BaseApplication;
import com.lc.qingchubao.R;
import com.lc.qingchubao.adapter.TopupRecordAdapter;
import com.lc.qingchubao.conn.GetOrdersnLog;
import com.module.pull.PullToRefreshBase;
import com.module.pull.PullToRefreshListView;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/*
    充值明细
 */

public class TopUpRecordActivity extends BaseActivity {

    @BoundView(R.id.lv_topup_record)
    private PullToRefreshListView lv_topup_record;

    @BoundView(R.id.tv_topup_balances)
    private TextView tv_topup_balances;
    /**
     * The last successful response. It stays null before the first one, which makes loading more
     * stop.
     */
    private GetOrdersnLog.Info pageInfo;

    /**
     * The adapter holds this same list, so it is only changed inside the callback, with
     * notifyDataSetChanged right after.
     */
    private List<GetOrdersnLog.OrdersLog> list = new ArrayList<>();
    private TopupRecordAdapter topupRecordAdapter;

    // 显示时间的格式
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");


    private GetOrdersnLog getOrdersnLog = new GetOrdersnLog(new AsyCallBack<GetOrdersnLog.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetOrdersnLog.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            pageInfo = info;
            // Type 0 is a fresh load, so the old rows are dropped. Any other type appends; the
            // load-more call passes 1 as the last argument to execute.
            if (type == 0) {
                list.clear();
            }
            list.addAll(info.ordersLogs);
            topupRecordAdapter.notifyDataSetChanged();
            tv_topup_balances.setText("¥" + info.balances);
            // Checked after replacing or appending, so the toast shows only when nothing at all
            // has been loaded.
            if (list.size() == 0) {
                UtilToast.show(context, "暂无数据");
            }
        }

        @Override
        public void onFail(String toast, int type, Object t) throws Exception {
            super.onFail(toast, type, t);
            UtilToast.show(context, toast);
        }
        @Override
        public void onEnd(String toast, int type, Object t) throws Exception {
            // Closes both indicators whatever the direction, since one callback serves pull-down
            // and load-more alike.
            super.onEnd(toast, type, t);
            lv_topup_record.onPullUpRefreshComplete();
            lv_topup_record.onPullDownRefreshComplete();
            setLastUpdateTime();
        }
    });
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topup_record);
        setBackTrue();
        setTitleName(getString(R.string.topuprecord));
        initView();
        getOrdersnLog.page = 1;
        getOrdersnLog.user_id=BaseApplication.BasePreferences.readUID();
        getOrdersnLog.execute(context);
    }

    private void initView() {
        lv_topup_record.setPullRefreshEnabled(true);
        // Loading more is triggered by scrolling to the bottom rather than by a pull-up gesture.
        lv_topup_record.setScrollLoadEnabled(true);
        lv_topup_record.setPullLoadEnabled(false);
        lv_topup_record.getRefreshableView().setDivider(null);
        lv_topup_record.getRefreshableView().setVerticalScrollBarEnabled(false);
        topupRecordAdapter = new TopupRecordAdapter(context, list);
        lv_topup_record.getRefreshableView().setAdapter(topupRecordAdapter);
        lv_topup_record.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getOrdersnLog.page = 1;
                getOrdersnLog.user_id=BaseApplication.BasePreferences.readUID();
                getOrdersnLog.execute(context);
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // If 25 records exist and 20 are loaded from current_page 2, page 3 is requested.
                // When the counts are equal, no request runs and onEnd never fires, so the
                // indicators are closed here by hand.
                if (pageInfo == null || pageInfo.total == list.size()) {
                    Toast.makeText(context, "暂无更多数据", Toast.LENGTH_SHORT).show();
                    lv_topup_record.onPullUpRefreshComplete();
                    lv_topup_record.onPullDownRefreshComplete();
                } else {
                    getOrdersnLog.page = (pageInfo.current_page + 1);
                    getOrdersnLog.execute(context, false, 1);

                }
            }
        });
    }

    private String formatDateTime(long time) {
        // A time of 0 gives an empty label; any other value is formatted with mDateFormat.
        if (0 == time) {
            return "";
        }
        return mDateFormat.format(new Date(time));
    }
    /**
     * Called from onEnd, so the label shows when the last request finished, successful or not.
     */
    private void setLastUpdateTime() {
        String text = formatDateTime( System.currentTimeMillis() );
        lv_topup_record.setLastUpdatedLabel( text );
    }
}
