/*
 * Lists the masters for the user's city in a pull-to-refresh list, lets the user pick one, and
 * forwards the pick to the question screen. A single PostMasterList request object is shared by
 * the first load, pull-down, pull-up and city change: each sets its fields and executes it. The
 * callback replaces masterList when type is 0 and appends otherwise, then keeps the latest
 * response in info. Item clicks store the pick in name, master_id and login_id. The confirm button
 * checks these and passes the price from info, the pick and resume_id on to
 * MasterVideoAnswerDetailsActivity.
 */
package com.lc.qingchubao.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lc.qingchubao.BaseApplication;
import com.lc.qingchubao.R;
import com.lc.qingchubao.adapter.MasterVideoAnswerAdapter;
import com.lc.qingchubao.conn.PostMasterList;
import com.module.pull.PullToRefreshBase;
import com.module.pull.PullToRefreshListView;
import com.zcx.helper.app.AppCallBack;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MasterVideoAnswerActivity extends BaseActivity implements View.OnClickListener {

    @BoundView(R.id.tv_city)
    private TextView tv_city;
    @BoundView(R.id.ll_change_city)
    private LinearLayout ll_change_city;
    @BoundView(R.id.rl_master_list)
    private PullToRefreshListView rl_master_list;
    @BoundView(R.id.tv_sure_master)
    private TextView tv_sure_master;

    /**
     * Formats the "last updated" label as month-day and 24-hour time, with no year.
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
    /**
     * listView数据源
     */
    private MasterVideoAnswerAdapter masterVideoAnswerAdapter;
    private List<PostMasterList.MasterList> masterList = new ArrayList<>();
    /**
     * Never changed here. It serves as the first-page number for the initial load, pull-down and
     * city change; load-more works out its page from info.current_page instead.
     */
    private int page = 1;

    /**
     * Read once from preferences and passed to the city chooser as reg_id. setLocationCity does
     * not update it.
     */
    private String cid;
    private String login_id;
    private String master_id;
    private String name;
    private String resume_id;
    /**
     * The latest response, null until the first success. It supplies total and current_page for
     * load-more, and pay and login_id for the confirm step.
     */
    private PostMasterList.MasterListInfo info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_master_video_answer);
        setTitleName(getString(R.string.tv_master_video_answer));
        setBackTrue();

        // Not used on this screen; it is passed on unchanged when the user confirms a master.
        resume_id = getIntent().getStringExtra("resume_id");

        cid = BaseApplication.BasePreferences.readCityId();
        initView();
        postMasterList.user_id = BaseApplication.BasePreferences.readUID();
        postMasterList.region_id = BaseApplication.BasePreferences.readCityId();
        postMasterList.execute(this);
        // Registers CallBack as this activity's AppCallBack so a city choice reaches
        // setLocationCity.
        setAppCallBack(new CallBack());
    }

    private void initView() {
        tv_city.setText(BaseApplication.BasePreferences.readCityName());
        ll_change_city.setOnClickListener(this);
        tv_sure_master.setOnClickListener(this);

        //设置滚动时滚动条不显示
        rl_master_list.getRefreshableView().setVerticalScrollBarEnabled(false);
        //设置selector为空
        rl_master_list.getRefreshableView().setSelector(new BitmapDrawable());
        //设置下拉刷新
        rl_master_list.setPullRefreshEnabled(true);
        //是否滑动到底部再加载更多
        rl_master_list.setScrollLoadEnabled(false);
        //设置上拉加载
        rl_master_list.setPullLoadEnabled(true);
        //添加分割线
        rl_master_list.getRefreshableView().setDivider(getResources().getDrawable(R.drawable.divider_grey));
        // The adapter is given masterList itself. The callback changes that list in place and then
        // calls notifyDataSetChanged.
        masterVideoAnswerAdapter = new MasterVideoAnswerAdapter(context, masterList);
        rl_master_list.getRefreshableView().setAdapter(masterVideoAnswerAdapter);

        rl_master_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down asks for page 1 again.
                postMasterList.page = page;
                postMasterList.execute(context);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // More pages remain while the loaded row count differs from info.total. For
                // example, with total 25, 20 rows loaded and current_page 2, page 3 is requested.
                if (info != null && info.total != masterList.size()) {
                    postMasterList.page = info.current_page + 1;
                    // Type 1 tells onSuccess to append rather than clear the list.
                    postMasterList.execute(context, false, 1);
                } else {
                    Toast.makeText(MasterVideoAnswerActivity.this, "暂无更多数据", Toast.LENGTH_SHORT).show();

                    // No request runs on this branch, so onEnd will not fire; both indicators are
                    // closed here so the list does not stay in the loading state.
                    rl_master_list.onPullUpRefreshComplete();

                    rl_master_list.onPullDownRefreshComplete();

                }
            }
        });

        rl_master_list.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The highlighted row is changed and the adapter is invalidated so every visible
                // row redraws with the new selection.
                masterVideoAnswerAdapter.setSelectedPosition(position);
                masterVideoAnswerAdapter.notifyDataSetInvalidated();

                // The pick is kept in fields because the confirm button reads it later, not the
                // adapter.
                name = masterList.get(position).user_name;
                master_id = masterList.get(position).id;
                Log.e("dr", "login_id" + masterList.get(position).login_id);
                login_id = masterList.get(position).login_id;
            }
        });
    }

    private PostMasterList postMasterList = new PostMasterList(page, new AsyCallBack<PostMasterList.MasterListInfo>() {

        @Override
        public void onSuccess(String toast, int type, Object data, PostMasterList.MasterListInfo masterListInfo) throws Exception {

            // Type 0 comes from the first load, refresh or city change and replaces the list; any
            // other type appends a further page.
            if (type == 0) {
                masterList.clear();
            }
            info = masterListInfo;
            masterList.addAll(masterListInfo.masterList);
            masterVideoAnswerAdapter.notifyDataSetChanged();
            // The highlight is cleared after every load, while name and master_id keep whatever
            // was last picked.
            masterVideoAnswerAdapter.setSelectedPosition(-1);
            // Only the page just received is checked, so an empty extra page also shows this
            // toast.
            if (masterListInfo.masterList.size() == 0) {
                UtilToast.show(context, "该城市暂无数据");
            }
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            // Runs after every request whichever gesture started it. It closes both indicators and
            // stamps the current time.
            rl_master_list.onPullUpRefreshComplete();
            rl_master_list.onPullDownRefreshComplete();
            setLastUpdateTime();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            // Shows the message supplied with the failed request.
            UtilToast.show(context, toast);
        }
    });

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_change_city:
                // The chooser receives the city name currently shown and the region id read at
                // startup.
                startActivity(new Intent(this, ChooseCityActivity.class).putExtra("city", "")
                        .putExtra("title", tv_city.getText().toString()).putExtra("reg_id", cid));
                Log.e("dr", "city_name = " + tv_city.getText().toString());
                break;
            case R.id.tv_sure_master:
                // The checks run in order: empty list, no pick, picking oneself, then forward. A
                // pick counts as missing only when both name and master_id are empty.
                if (masterList.size() == 0) {
                    UtilToast.show(context, "该城市暂无数据");
                } else
                    if (TextUtils.isEmpty(name) && TextUtils.isEmpty(master_id)) {
                    UtilToast.show(context, "请选择大师");
                } else if(login_id.equals(info.login_id)){
                    UtilToast.show(context, "您不能向自己提问");
                }else {
                    // The price sent on is info.pay from the most recent response, not a value
                    // stored per master.
                    startActivity(new Intent(this, MasterVideoAnswerDetailsActivity.class)
                            .putExtra("money", info.pay)
                            .putExtra("name", name)
                            .putExtra("master_id", master_id)
                            .putExtra("resume_id", resume_id));
                }
                break;
        }
    }

    private String formatDateTime(long time) {
        // A time of 0 gives an empty label. setLastUpdateTime always passes the current clock, so
        // it gets a formatted time.
        if (0 == time) {
            return "";
        }
        return mDateFormat.format(new Date(time));
    }

    private void setLastUpdateTime() {
        String text = formatDateTime(System.currentTimeMillis());
        rl_master_list.setLastUpdatedLabel(text);
    }

    /**
     * Receives city changes through the AppCallBack that onCreate registers.
     */
    public class CallBack implements AppCallBack {

        /**
         * Clears the chosen master so a pick from the old city cannot be confirmed; login_id is
         * not cleared. The new city's list starts again at its first page.
         */
        public void setLocationCity(String city, String id) {
            tv_city.setText(city);
            name = "";
            master_id = "";
            postMasterList.user_id = BaseApplication.BasePreferences.readUID();
            // The new region id comes from the caller rather than preferences. The following
            // request uses it, and the page resets to 1.
            postMasterList.region_id = id;
            postMasterList.page = page;
            postMasterList.execute(context);
        }

    }

}
