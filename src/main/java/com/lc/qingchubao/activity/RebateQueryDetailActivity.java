/*
 * Lists the single rebate entries for one period in a pull-to-refresh list; the period comes in as
 * the "time" extra from RebateQueryActivity. Paging works as on the summary screen. One
 * PostRebateQuery3 object is reused for every load: a type-0 load replaces the shared list, and
 * the type-1 load-more appends the page after info.current_page. Tapping an entry opens
 * RebateQueryDetailContentActivity with that entry's id and type.
 */
package com.lc.qingchubao.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lc.qingchubao.BaseApplication;
import com.lc.qingchubao.R;
import com.lc.qingchubao.adapter.RebateQueryDetailAdapter;
import com.lc.qingchubao.conn.PostRebateQuery3;
import com.module.pull.PullToRefreshBase;
import com.module.pull.PullToRefreshListView;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.scale.ScaleScreenHelperFactory;
import com.zcx.helper.util.UtilToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 返利查询
 */

public class RebateQueryDetailActivity extends BaseActivity {

    @BoundView(R.id.rlv_rebate_query)
    private PullToRefreshListView rlv_rebate_query;

    private View header;

    private RebateQueryDetailAdapter rebateQueryDetailAdapter;

    @BoundView(value = R.id.tv_title_name)
    private TextView tv_title_name;

    /**
     * Period key from the summary row; it is used in the title and sent with every request.
     */
    private String time;

    private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");

    private List<PostRebateQuery3.RebateQueryList> list = new ArrayList<>();

    /**
     * Never changed here, so pull-down always reloads page 1.
     */
    private int page = 1;

    private PostRebateQuery3 postRebateQuery3 = new PostRebateQuery3(page, new AsyCallBack<PostRebateQuery3.RebateQueryInfo>() {
        @Override
        public void onSuccess(String toast, int type, Object t, PostRebateQuery3.RebateQueryInfo rebateQueryInfo) throws Exception {
            // Only the load-more call passes type 1; every other load drops the old rows first.
            if (type == 0) {
                list.clear();
            }

            // Held for the load-more check against total and for the next page number.
            info =  rebateQueryInfo;

            list.addAll(rebateQueryInfo.rebateQueryList);
            rebateQueryDetailAdapter.notifyDataSetChanged();

            // Checked after merging, so the toast shows only when no entries are held at all.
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

    private PostRebateQuery3.RebateQueryInfo info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rebate_query_detail);
        setBackTrue();
        // If the extra is missing, string concatenation puts the text "null" into the title.
        time = getIntent().getStringExtra("time");
        tv_title_name.setText(time + "  " + getString(R.string.tv_rebate_query));
        // initView runs before the request, so the adapter already exists when onSuccess calls
        // notifyDataSetChanged.
        initView();

        postRebateQuery3.page = page;
        postRebateQuery3.user_id = BaseApplication.BasePreferences.readUID();
        postRebateQuery3.time = time;
        postRebateQuery3.execute(this);

    }

    private void initView() {
        // Reuses the summary header layout and rewrites its four column titles to match this
        // screen's fields.
        header = LayoutInflater.from(context).inflate(R.layout.header_rebate_query, null);
        TextView tv_time = (TextView) header.findViewById(R.id.tv_time);
        TextView tv_count = (TextView) header.findViewById(R.id.tv_count);
        TextView tv_real_pay = (TextView) header.findViewById(R.id.tv_real_pay);
        TextView tv_ratio = (TextView) header.findViewById(R.id.tv_ratio);
        tv_time.setText(getString(R.string.tv_time));
        tv_count.setText(getString(R.string.tv_from));
        tv_real_pay.setText(getString(R.string.tv_real_pay));
        tv_ratio.setText(getString(R.string.tv_rebate));
        ScaleScreenHelperFactory.getInstance().loadView((ViewGroup) header);
        rlv_rebate_query.getRefreshableView().addHeaderView(header, null, false);
        rlv_rebate_query.getRefreshableView().setVerticalScrollBarEnabled(false);
        rlv_rebate_query.getRefreshableView().setSelector(new BitmapDrawable());
        rlv_rebate_query.setPullRefreshEnabled(true);
        rlv_rebate_query.setScrollLoadEnabled(true);
        rlv_rebate_query.setPullLoadEnabled(false);
        rlv_rebate_query.getRefreshableView().setDivider(null);

        rebateQueryDetailAdapter = new RebateQueryDetailAdapter(context, list);
        rlv_rebate_query.getRefreshableView().setAdapter(rebateQueryDetailAdapter);
        rlv_rebate_query.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Same period, back to page 1, so the rows are replaced.
                postRebateQuery3.page = page;
                postRebateQuery3.execute(context);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // info is null until the first response, and equal counts mean every entry is
                // loaded; in both cases nothing is requested and the indicators are closed by
                // hand.
                if (info == null || info.total == list.size()) {
                    Toast.makeText(RebateQueryDetailActivity.this, "暂无更多数据", Toast.LENGTH_SHORT).show();
                    rlv_rebate_query.onPullUpRefreshComplete();
                    rlv_rebate_query.onPullDownRefreshComplete();
                } else {
                    postRebateQuery3.page = info.current_page + 1;
                    postRebateQuery3.execute(context, false, 1);
                }
            }
        });

        rlv_rebate_query.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position minus one skips the header. The content screen needs both extras, since
                // it calls equals on type.
                startActivity(new Intent(RebateQueryDetailActivity.this, RebateQueryDetailContentActivity.class)
                        .putExtra("id", list.get(position - 1).id)
                        .putExtra("type", list.get(position - 1).type));
            }
        });
    }

    /**
     * @method 格式化时间
     */
    private String formatDateTime(long time) {
        // Zero gives an empty label instead of the epoch time.
        if (0 == time) {
            return "";
        }

        return mDateFormat.format(new Date(time));
    }

    /**
     * @method 设置刷新时间
     */
    private void setLastUpdateTime() {
        String text = formatDateTime(System.currentTimeMillis());
        rlv_rebate_query.setLastUpdatedLabel(text);
    }
}
