/*
 * Shows the user's rebate records in a paged pull-to-refresh list under a balance header, and lets
 * the user pick a date range to open a filtered query screen or go to cash withdrawal.
 * onCreateView binds the views, wires listeners in initView, then fires the first request with the
 * stored user id. One request object is reused for every load: its callback clears or appends to
 * the shared list, updates the balance and adapter, and onEnd closes the refresh indicators and
 * stamps the update time. Pull-up asks for the next page while the server total differs from the
 * list size.
 */
package com.lc.qingchubao.fragment;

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
import com.lc.qingchubao.activity.ApplyCashActivity;
import com.lc.qingchubao.activity.RebateQueryActivity;
import com.lc.qingchubao.activity.RebateQueryDetailContentActivity;
import com.lc.qingchubao.adapter.RebateQueryFragmentAdapter;
import com.lc.qingchubao.conn.PostRebateQuery1;
import com.lc.qingchubao.dialog.DateTimePickDialogUtil;
import com.module.pull.PullToRefreshBase;
import com.module.pull.PullToRefreshListView;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.bound.BoundViewHelper;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.scale.ScaleScreenHelperFactory;
import com.zcx.helper.util.UtilToast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RebateQueryFragment extends BaseFragment implements View.OnClickListener {
    @BoundView(R.id.rlv_rebate_query)
    private PullToRefreshListView rlv_rebate_query;
    private View header;
    private RebateQueryFragmentAdapter rebateQueryFragmentAdapter;

    @BoundView(R.id.tv_withdraw_cash)
    private TextView tv_withdraw_cash;

    @BoundView(R.id.tv_from_date)
    private TextView tv_from_date;
    @BoundView(R.id.tv_to_date)
    private TextView tv_to_date;
    @BoundView(R.id.ll_from_date)
    private LinearLayout ll_from_date;//起始时间选择
    @BoundView(R.id.ll_to_date)
    private LinearLayout ll_to_date;//截止时间选择
    @BoundView(R.id.tv_query)
    private TextView tv_query;//查询
    private Date now;
    private Date dateStart;
    private Date dateEnd;

    @BoundView(R.id.tv_balance)
    private TextView tv_balance;//余额



    /**
     * Used only for the list's last-updated label, giving text such as month-day then hour:minute.
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");

    /**
     * The adapter is built over this same list object, so it must be changed in place
     * (clear/addAll) and never reassigned, or the adapter would keep showing the old list.
     */
    private List<PostRebateQuery1.RebateQueryList> list = new ArrayList<>();
    /**
     * Never reassigned in this class, so a pull-down always asks for page 1.
     */
    private int page = 1;
    /**
     * Stays null until the first successful load; the withdraw button and the pull-up check both
     * depend on it.
     */
    private PostRebateQuery1.RebateQueryInfo info;

    /**
     * Created at field initialization, before any view exists; its callbacks touch bound views, so
     * execute must only run after onCreateView has bound them.
     */
    private PostRebateQuery1 postRebateQuery1 = new PostRebateQuery1(page, new AsyCallBack<PostRebateQuery1.RebateQueryInfo>() {
        @Override
        public void onSuccess(String toast, int type, Object o, PostRebateQuery1.RebateQueryInfo rebateQueryInfo) throws Exception {
            // A type of 0 replaces the list with the new page; the page-load call passes 1, so its
            // rows are appended instead.
            if (type==0){
                list.clear();
            }
            info = rebateQueryInfo;
            tv_balance.setText("¥"+rebateQueryInfo.balances);
            list.addAll(rebateQueryInfo.rebateQueryList);
            rebateQueryFragmentAdapter.notifyDataSetChanged();
            // Checked after merging, so the empty toast shows only when there are no rows at all,
            // not when a later page is empty.
            if (list.size() == 0) {
                UtilToast.show(getContext(), "暂无数据");
            }
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            // The same callback serves both refresh directions, so both indicators are closed
            // whichever one started the request.
            rlv_rebate_query.onPullUpRefreshComplete();
            rlv_rebate_query.onPullDownRefreshComplete();
            setLastUpdateTime();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(getContext(), toast);
        }
    });

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding must come before initView, which uses the bound fields.
        View view = BoundViewHelper.boundView(this, inflater.inflate(R.layout.fragment_rebate_query, null));
        initView();
        postRebateQuery1.user_id = BaseApplication.BasePreferences.readUID();
        postRebateQuery1.execute(getContext());
        return view;
    }


    private void initView() {

        // Both fields start at today's date in the same pattern that the query button parses, so
        // the two patterns must stay identical.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        String str = sdf.format(curDate);
        tv_from_date.setText(str);
        tv_to_date.setText(str);


        tv_withdraw_cash.setOnClickListener(this);
        tv_query.setOnClickListener(this);
        ll_from_date.setOnClickListener(this);
        ll_to_date.setOnClickListener(this);

        //      头布局
        header = LayoutInflater.from(getContext()).inflate(R.layout.header_rebate_query_fragment, null);
        ScaleScreenHelperFactory.getInstance().loadView((ViewGroup) header);
        // Added as non-selectable, but it still takes list position 0, which shifts every data row
        // by one.
        rlv_rebate_query.getRefreshableView().addHeaderView(header, null, false);

//        设置listview
        rlv_rebate_query.getRefreshableView().setVerticalScrollBarEnabled(false);
        rlv_rebate_query.getRefreshableView().setSelector(new BitmapDrawable());
        rlv_rebate_query.setPullRefreshEnabled(true);
        // Load-more fires when the list is scrolled to the bottom; dragging up is disabled.
        rlv_rebate_query.setScrollLoadEnabled(true);
        rlv_rebate_query.setPullLoadEnabled(false);
        rlv_rebate_query.getRefreshableView().setDivider(null);

        rebateQueryFragmentAdapter = new RebateQueryFragmentAdapter(getContext(), list);
        rlv_rebate_query.getRefreshableView().setAdapter(rebateQueryFragmentAdapter);
        rlv_rebate_query.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                // Resets to page 1 and rereads the user id so a refresh replaces the list from the
                // start.
                postRebateQuery1.page = page;
                postRebateQuery1.user_id = BaseApplication.BasePreferences.readUID();
                postRebateQuery1.execute(getContext());

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Example: total 25 with 20 rows loaded requests current_page + 1, e.g. page 2;
                // once 25 rows are loaded the else branch runs.
                if (info!=null && info.total != list.size()) {
                    postRebateQuery1.page = info.current_page+1;
                    postRebateQuery1.execute(getContext(), false, 1);
                } else {
                    Toast.makeText(getContext(), "暂无更多数据", Toast.LENGTH_SHORT).show();
                    // No request is sent here, so onEnd never runs and the indicators must be
                    // closed by hand.
                    rlv_rebate_query.onPullUpRefreshComplete();
                    rlv_rebate_query.onPullDownRefreshComplete();

                }

            }
        });

        rlv_rebate_query.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracts one because of the header row at position 0.
                startActivity(new Intent(getContext(), RebateQueryDetailContentActivity.class).putExtra("id", list.get(position-1).id).putExtra("type", list.get(position-1).type));
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_withdraw_cash://申请提现
                // 余额数据尚未加载时不跳转
                if (info == null) {
                    return;
                }
                // Sends info.value under the key "balance" to the withdrawal screen.
                startActivity(new Intent(getActivity(), ApplyCashActivity.class).putExtra("balance",info.value));
                break;

            case R.id.ll_from_date://起始时间选择
                DateTimePickDialogUtil dateTimePickDialogUtil = new DateTimePickDialogUtil(getActivity(), null);
                dateTimePickDialogUtil.dateTimePicKDialog(tv_from_date);
                break;
            case R.id.ll_to_date://截止时间选择
                DateTimePickDialogUtil dateTimePickDialogUtil1 = new DateTimePickDialogUtil(getActivity(), null);
                dateTimePickDialogUtil1.dateTimePicKDialog(tv_to_date);
                break;
            case R.id.tv_query://查询

                // The raw display text is what gets passed on, not the parsed dates.
                String start = tv_from_date.getText().toString();
                String end = tv_to_date.getText().toString();

                if (TextUtils.isEmpty(tv_from_date.getText().toString())) {
                    UtilToast.show(getContext(), getString(R.string.tv_choose_from_date));
                    return;
                }
                if (TextUtils.isEmpty(tv_to_date.getText().toString())) {
                    UtilToast.show(getContext(), getString(R.string.tv_choose_to_date));
                    return;
                }

                SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
                Date curDate = new Date(System.currentTimeMillis());//获取当前时间
                String str = sdf.format(curDate);
                try {
                    // Formatting then parsing cuts the time off, so now is today at midnight and a
                    // range ending today still passes the later check.
                    now = sdf.parse(str);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                try {
                    dateStart = sdf.parse(tv_from_date.getText().toString());
                    dateEnd = sdf.parse(tv_to_date.getText().toString());
                    // The start must not be after the end; the same day for both is allowed.
                    if (!(dateStart.getTime() <= dateEnd.getTime())) {
                        Toast.makeText(getContext(), "时间段错误", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Both dates must be no later than today, e.g. a range ending tomorrow is
                    // rejected.
                    if (!(dateStart.getTime() <= now.getTime() && dateEnd.getTime() <= now.getTime())) {
                        Toast.makeText(getActivity(), "所选时间不能超过当前时间", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    startActivity(new Intent(getActivity(), RebateQueryActivity.class).putExtra("start",start).putExtra("end",end));

                } catch (ParseException e) {
                    e.printStackTrace();
                    Toast.makeText(getContext(), "数据格式有误！", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    private String formatDateTime(long time) {
        // A time of zero yields an empty label instead of a date.
        if (0 == time) {
            return "";
        }
        return mDateFormat.format(new Date(time));
    }

    /**
     * Runs after every request finishes, including failed ones.
     */
    private void setLastUpdateTime() {
        String text = formatDateTime(System.currentTimeMillis());
        rlv_rebate_query.setLastUpdatedLabel(text);
    }
}
