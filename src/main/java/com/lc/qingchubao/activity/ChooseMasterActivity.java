/*
 * Shows a pull-to-refresh list of masters for a region, and closes once the adapter reports that a
 * master was picked. On start, the saved city id goes to PostCustomCity. Its success sets the city
 * label and the region, then runs PostMasterList, whose success fills the shared masterList that
 * the adapter reads. Pull-down reloads the first page, scrolling to the bottom appends the next
 * page, and the registered CallBack reloads the list for a newly chosen city. Each list request
 * ends by stopping both refresh indicators and stamping the update time.
 */
package com.lc.qingchubao.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lc.qingchubao.BaseApplication;
import com.lc.qingchubao.R;
import com.lc.qingchubao.adapter.ChooseMasterAdapter;
import com.lc.qingchubao.conn.PostCustomCity;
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

/**
 * 选择师傅
 */
public class ChooseMasterActivity extends BaseActivity {

    @BoundView(R.id.rl_local)
    private RelativeLayout rl_local;
    @BoundView(R.id.tv_local)
    private TextView tv_local;
    @BoundView(R.id.rl_manager_list)
    private PullToRefreshListView rl_manager_list;

    /**
     * Built in initView over masterList. The list callbacks use it without a null check, so it
     * must exist before any list result arrives.
     */
    private ChooseMasterAdapter chooseMasterAdapter;
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
    /**
     * Single list shared with the adapter. Results are cleared or added in place rather than
     * replacing the object, so the adapter keeps reading the same instance.
     */
    private List<PostMasterList.MasterList> masterList = new ArrayList<>();

    /**
     * Never changed, so it always names the first page; pull-down and a city change reset the
     * request to it.
     */
    private int page = 1;

    private String id;

    /**
     * Last page result, kept for its total and current_page. It stays null until the first list
     * request succeeds, and until then pull-up only shows the no-more toast.
     */
    private PostMasterList.MasterListInfo info;

    /**
     * Turns the stored city id into a region and city name, then chains straight into the master
     * list request so that it runs with that region set.
     */
    private PostCustomCity postCustomCity = new PostCustomCity(new AsyCallBack<PostCustomCity.CustomCityInfo>() {
        @Override
        public void onSuccess(String toast, int type, Object o, PostCustomCity.CustomCityInfo info) throws Exception {
            postMasterList.region_id = info.region_id;
            tv_local.setText(info.city);
            postMasterList.execute(context);
        }
    });

    private PostMasterList postMasterList = new PostMasterList(page, new AsyCallBack<PostMasterList.MasterListInfo>() {
        @Override
        public void onSuccess(String toast, int type, Object o, PostMasterList.MasterListInfo info) throws Exception {
            // A type of 0 replaces the rows; any other type appends them, which is how later pages
            // build up.
            if (0 == type)
                masterList.clear();
            ChooseMasterActivity.this.info = info;
            masterList.addAll(info.masterList);
            // Hands the adapter the id received through the intent on every result, together with
            // the refreshed rows.
            chooseMasterAdapter.chooseId(id);
            chooseMasterAdapter.notifyDataSetChanged();
            if (masterList.size() == 0){
                UtilToast.show(context, "暂无数据");
            }

        }

        // Runs after each list request, so both indicators are stopped whichever gesture started
        // it.
        @Override
        public void onEnd(String toast, int type) throws Exception {
            rl_manager_list.onPullUpRefreshComplete();
            rl_manager_list.onPullDownRefreshComplete();
            setLastUpdateTime();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(context, toast);
        }

    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_manager);
        setBackTrue();
        setTitleName(getResources().getString(R.string.tv_choose_master));
        id = getIntent().getStringExtra("id");
        initView();
        // The region comes from saved preferences; the list request only gets a region from this
        // call's result or from CallBack.
        postCustomCity.region_id = BaseApplication.BasePreferences.readCityId();
        postCustomCity.execute(this);
        postMasterList.user_id = BaseApplication.BasePreferences.readUID();
        setAppCallBack(new CallBack());
    }

    private void initView() {
        rl_local.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ChooseMasterActivity.this, ChooseCityActivity.class).putExtra("city", "").putExtra("title", "").putExtra("reg_id", ""));
            }
        });
        rl_manager_list.getRefreshableView().setVerticalScrollBarEnabled(false);
        rl_manager_list.getRefreshableView().setSelector(new BitmapDrawable());
        rl_manager_list.setPullRefreshEnabled(true);
        rl_manager_list.setScrollLoadEnabled(true);
        rl_manager_list.setPullLoadEnabled(false);
        rl_manager_list.getRefreshableView().setDivider(getResources().getDrawable(R.drawable.divider_grey));
        chooseMasterAdapter = new ChooseMasterAdapter(context, masterList);
        rl_manager_list.getRefreshableView().setAdapter(chooseMasterAdapter);
        rl_manager_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                postMasterList.page = page;
                postMasterList.execute(context);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // More pages remain while the loaded count differs from total. For example, total
                // 25 with 20 rows loaded and current_page 2 requests page 3. Otherwise no request
                // runs and onEnd never fires, so the indicators are stopped here.
                if (null != info && info.total != masterList.size()) {
                    postMasterList.page = info.current_page + 1;
                    postMasterList.execute(context, false, 1);
                } else {
                    Toast.makeText(ChooseMasterActivity.this, "暂无更多数据", Toast.LENGTH_SHORT).show();
                    rl_manager_list.onPullUpRefreshComplete();
                    rl_manager_list.onPullDownRefreshComplete();
                }

            }
        });
        rl_manager_list.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //跳转到师傅的详情界面中
                startActivity(new Intent(ChooseMasterActivity.this, MasterDetailWithBgWebActivity.class)
                        .putExtra("guildId", masterList.get(position).id));
            }
        });
        chooseMasterAdapter.setOnOpenSwitchClickListener(new ChooseMasterAdapter.OpenSwitchClickListener() {
            @Override
            public void onOpenSwitch(int pos) {
                //选择师傅之后关闭当前界面
                finish();
            }
        });
    }

    /**
     * A time of 0 yields an empty string; any other time is shown as month-day hour:minute in the
     * device's default time zone.
     */
    private String formatDateTime(long time) {
        return (0 == time) ? "" : mDateFormat.format(new Date(time));
    }

    private void setLastUpdateTime() {
        String text = formatDateTime(System.currentTimeMillis());
        rl_manager_list.setLastUpdatedLabel(text);
    }

    /**
     * Registered through setAppCallBack in onCreate. setLocation shows the given city name,
     * switches the list to the new region, rereads the user id and reloads from the first page.
     */
    public class CallBack implements AppCallBack {
        public void setLocation(String cityName,String regionId) {
            tv_local.setText(cityName);
            postMasterList.region_id = regionId;
            postMasterList.user_id = BaseApplication.BasePreferences.readUID();
            postMasterList.page = page;
            postMasterList.execute(context);
        }
    }
}
