/*
 * Shows a paged rebate summary for one date range, with totals above a pull-to-refresh list. The
 * range comes in as the "start" and "end" extras and is sent with the user id through one
 * PostRebateQuery2 object. Every load reuses that object and changes only its page and time
 * fields. Its callback clears the shared list on a type-0 load and appends on type 1, so pull-down
 * and a new query replace the rows while loading more adds the next page. Tapping a row opens
 * RebateQueryDetailActivity for that row's time.
 */
package com.lc.qingchubao.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lc.qingchubao.BaseApplication;
import com.lc.qingchubao.R;
import com.lc.qingchubao.adapter.RebateQueryAdapter;
import com.lc.qingchubao.conn.PostRebateQuery2;
import com.lc.qingchubao.dialog.DateTimePickDialogUtil;
import com.module.pull.PullToRefreshBase;
import com.module.pull.PullToRefreshListView;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.scale.ScaleScreenHelperFactory;
import com.zcx.helper.util.UtilToast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 返利查询
 */

public class RebateQueryActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Pull-to-refresh wrapper; the header, adapter and click listener all go on its inner
     * ListView.
     */
    @BoundView(R.id.rlv_rebate_query)
    private PullToRefreshListView rlv_rebate_query;

    private View header;

    private RebateQueryAdapter rebateQueryAdapter;
    /**
     * Parsed dates used only by the query click to check the chosen range.
     */
    private Date now;
    private Date dateStart;
    private Date dateEnd;
    private String start;
    private String end;

    @BoundView(value = R.id.tv_from_date)
    private TextView tv_from_date;
    @BoundView(value = R.id.tv_to_date)
    private TextView tv_to_date;
    @BoundView(value = R.id.tv_query)
    private TextView tv_query;

    @BoundView(value = R.id.ll_from_date)
    private LinearLayout ll_from_date;
    @BoundView(value = R.id.ll_to_date)
    private LinearLayout ll_to_date;
    @BoundView(value = R.id.tv_real_pay)
    private TextView tv_real_pay;
    @BoundView(value = R.id.tv_rebate)
    private TextView tv_rebate;

    private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");

    /**
     * Rows behind the adapter; only the request callback adds to it or clears it, and the
     * item-click handler indexes it directly.
     */
    private List<PostRebateQuery2.RebateQueryList> list = new ArrayList<>();

    /**
     * Never changed here, so every first load, pull-down and new query asks for page 1; later
     * pages come from info.current_page instead.
     */
    private int page = 1;

    /**
     * Built once and reused for every load, so the page and time fields must be set before each
     * execute; its callback writes to views that only exist after setContentView in onCreate.
     */
    private PostRebateQuery2 postRebateQuery2 = new PostRebateQuery2(page, new AsyCallBack<PostRebateQuery2.RebateQueryInfo>() {
        @Override
        public void onSuccess(String toast, int type, Object t, PostRebateQuery2.RebateQueryInfo rebateQueryInfo) throws Exception {
            // Only the load-more call passes type 1, so it appends; a type-0 load drops the old
            // rows first.
            if (type == 0) {
                list.clear();
            }

            // Kept for the load-more check, which compares info.total with the list size and reads
            // current_page.
            info = rebateQueryInfo;

            tv_real_pay.setText(rebateQueryInfo.pay);
            tv_rebate.setText(rebateQueryInfo.rebate);

            list.addAll(rebateQueryInfo.rebateQueryList);
            rebateQueryAdapter.notifyDataSetChanged();

            // Checked after merging, so the toast shows only when the whole list is empty, not
            // just this page.
            if (list.size() == 0) {
                UtilToast.show(context, "暂无数据");
            }
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            // Both indicators are closed because either gesture may have started this load.
            rlv_rebate_query.onPullUpRefreshComplete();
            rlv_rebate_query.onPullDownRefreshComplete();
            setLastUpdateTime();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(context, toast);
        }
    });

    private PostRebateQuery2.RebateQueryInfo info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rebate_query);
        setTitleName(getString(R.string.tv_rebate_query));
        setBackTrue();

        start = getIntent().getStringExtra("start");
        end = getIntent().getStringExtra("end");
        // Page, range and user are set before the first execute; refresh and query later overwrite
        // the same fields.
        postRebateQuery2.page = page;
        postRebateQuery2.time1 = start;
        postRebateQuery2.time2 = end;
        postRebateQuery2.user_id = BaseApplication.BasePreferences.readUID();
        postRebateQuery2.execute(this);


        initView();
    }

    private void initView() {
        tv_from_date.setText(start);
        tv_to_date.setText(end);
        tv_query.setOnClickListener(this);
        ll_from_date.setOnClickListener(this);
        ll_to_date.setOnClickListener(this);
        // Inflated without a parent and scaled before it is added as a header that cannot be
        // selected, so it takes list position 0.
        header = LayoutInflater.from(context).inflate(R.layout.header_rebate_query, null);
        ScaleScreenHelperFactory.getInstance().loadView((ViewGroup) header);
        rlv_rebate_query.getRefreshableView().addHeaderView(header, null, false);
        rlv_rebate_query.getRefreshableView().setVerticalScrollBarEnabled(false);
        rlv_rebate_query.getRefreshableView().setSelector(new BitmapDrawable());
        rlv_rebate_query.setPullRefreshEnabled(true);
        // Scroll loading is on and pull loading is off, so more pages are asked for by scrolling
        // rather than by pulling up.
        rlv_rebate_query.setScrollLoadEnabled(true);
        rlv_rebate_query.setPullLoadEnabled(false);
        rlv_rebate_query.getRefreshableView().setDivider(null);

        rebateQueryAdapter = new RebateQueryAdapter(context, list);
        rlv_rebate_query.getRefreshableView().setAdapter(rebateQueryAdapter);
        rlv_rebate_query.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Keeps the current range and goes back to page 1, so a type-0 load replaces the
                // list with a fresh first page.
                postRebateQuery2.page = page;
                postRebateQuery2.execute(context);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Stops when nothing has loaded yet or every row counted by info.total is already
                // held: with total 25 and 25 rows it stops, and with 20 rows it asks for
                // current_page + 1. No request runs here, so both indicators are closed by hand.
                if (info == null || info.total == list.size()) {
                    Toast.makeText(RebateQueryActivity.this, "暂无更多数据", Toast.LENGTH_SHORT).show();
                    rlv_rebate_query.onPullUpRefreshComplete();
                    rlv_rebate_query.onPullDownRefreshComplete();
                } else {
                    postRebateQuery2.page = info.current_page + 1;
                    postRebateQuery2.execute(context, false, 1);
                }
            }
        });

        rlv_rebate_query.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position minus one skips the header at index 0; tapping the first data row gives
                // position 1 and list index 0.
                startActivity(new Intent(RebateQueryActivity.this, RebateQueryDetailActivity.class)
                        .putExtra("time", list.get(position - 1).time));
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_from_date:
                // The picker is handed the TextView itself, and the query step reads its text
                // rather than a stored Date.
                DateTimePickDialogUtil dateTimePickDialogUtil = new DateTimePickDialogUtil(this, null);
                dateTimePickDialogUtil.dateTimePicKDialog(tv_from_date);
                break;
            case R.id.ll_to_date:
                DateTimePickDialogUtil toDateTimePickDialogUtil = new DateTimePickDialogUtil(this, null);
                toDateTimePickDialogUtil.dateTimePicKDialog(tv_to_date);
                break;
            case R.id.tv_query:
                if (TextUtils.isEmpty(tv_from_date.getText().toString())) {
                    UtilToast.show(this, getString(R.string.tv_choose_from_date));
                } else if (TextUtils.isEmpty(tv_to_date.getText().toString())) {
                    UtilToast.show(this, getString(R.string.tv_choose_to_date));
                } else {
                    // The picked text and today are both read with this pattern, so text in any
                    // other form throws ParseException and shows the error toast.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd");
                    Date curDate = new Date(System.currentTimeMillis());
                    // Formatting today and then parsing it drops the time of day, which leaves
                    // midnight. An end date of today then equals now and passes, while tomorrow is
                    // later and is refused.
                    String nowText = sdf.format(curDate);
                    try {
                        now = sdf.parse(nowText);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    try {
                        dateStart = sdf.parse(tv_from_date.getText().toString());
                        dateEnd = sdf.parse(tv_to_date.getText().toString());
                        // A start equal to the end is allowed, since only a start strictly later
                        // than the end is rejected.
                        if (dateStart.getTime() > dateEnd.getTime()) {
                            Toast.makeText(this, "时间段错误", Toast.LENGTH_SHORT).show();
                        } else if (dateStart.getTime() > now.getTime() || dateEnd.getTime() > now.getTime()) {
                            Toast.makeText(this, "所选时间不能超过当前时间", Toast.LENGTH_SHORT).show();
                        } else {
                            // A new range starts again at page 1 and replaces the list.
                            postRebateQuery2.page = page;
                            // The raw picker text is sent, not the parsed dates.
                            postRebateQuery2.time1 = tv_from_date.getText().toString();
                            postRebateQuery2.time2 = tv_to_date.getText().toString();
                            postRebateQuery2.execute(this);
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                        Toast.makeText(this, "数据格式有误！", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * @method 格式化时间
     */
    private String formatDateTime(long time) {
        // Zero gives an empty label instead of the epoch time.
        if (0 == time) {
            return "";
        }

        // Gives month, day and time only, e.g. "03-05 14:20", with no year or seconds.
        return mDateFormat.format(new Date(time));
    }

    /**
     * @method 设置刷新时间
     */
    private void setLastUpdateTime() {
        // Called from onEnd, so the label shows when the last load ended.
        String text = formatDateTime(System.currentTimeMillis());
        rlv_rebate_query.setLastUpdatedLabel(text);
    }
}
