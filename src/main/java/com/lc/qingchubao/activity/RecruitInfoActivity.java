/*
 * Shows recruitment postings for one region in two parts. PostRecruitExpense results fill an ad
 * carousel, which the change button pages through. PostRecruitFree results fill a list with
 * pull-down refresh and load-on-scroll. onCreate takes the province and city names from the intent
 * and the region id from preferences, fires both requests at page 1, then wires the listeners.
 * Both request objects are fields shared by the first load, the refresh listener, the change
 * button and CallBack. Picking a new city through CallBack resets both to page 1 for the new
 * region. Tapping a carousel item or a list row opens RecruitParticularsActivity with that item's
 * id and the user id.
 */
package com.lc.qingchubao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lc.qingchubao.BaseApplication;
import com.lc.qingchubao.R;
import com.lc.qingchubao.adapter.RecruitInfoAdapter;
import com.lc.qingchubao.conn.PostRecruitExpense;
import com.lc.qingchubao.conn.PostRecruitFree;
import com.lc.qingchubao.widget.AdView;
import com.module.pull.PullToRefreshBase;
import com.module.pull.PullToRefreshListView;
import com.zcx.helper.app.AppCallBack;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.pager.Carousel;
import com.zcx.helper.util.UtilToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RecruitInfoActivity extends BaseActivity implements View.OnClickListener {

    @BoundView(R.id.alv_recruit)
    private PullToRefreshListView alv_recruit;
    @BoundView(R.id.tv_location)
    private TextView tv_location;
    @BoundView(R.id.tv_change)
    private TextView tv_change;
    @BoundView(R.id.ll_more)
    private LinearLayout ll_more;
    @BoundView(R.id.viewpager)
    private AdView viewpager;
    @BoundView(R.id.ll_viewpager)
    private LinearLayout ll_viewpager;

    private RecruitInfoAdapter recruitInfoAdapter;
    /**
     * The last PostRecruitFree reply. Its total and current_page decide whether scrolling asks for
     * another page.
     */
    private PostRecruitFree.RecruitFreeInfo info;

    private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
    private List<PostRecruitFree.RecruitFreeList> list = new ArrayList<PostRecruitFree.RecruitFreeList>();
    private List<View> mPagerList;

    private String cityName = "";
    private String provinceName = "";
    /**
     * Items of the current carousel page only. It is cleared and refilled on every
     * PostRecruitExpense reply.
     */
    private List<PostRecruitExpense.RecruitExpenseList> mDatas = new ArrayList<>();
    /**
     * last_page from the latest PostRecruitExpense reply. It stays 0 until the first reply
     * arrives.
     */
    private int lastPage;

    private String regionId;
    private LayoutInflater inflater;
    private int pageSize = 6;
    private int pageCount;// 页数
    private int curIndex = 0;// 当前是第几页
    /**
     * Carousel page counter. The change button advances it and a city change resets it.
     */
    private int page = 1;// 页码定义

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recruit_info);
        setBackTrue();
        setTitleName("招聘信息");
        provinceName = getIntent().getStringExtra("provinceName");
        cityName = getIntent().getStringExtra("cityName");
        tv_location.setText(provinceName);
        // The same region id is sent to both requests and later passed on to ChooseCityActivity
        // and RecruitMoreActivity.
        regionId = BaseApplication.BasePreferences.readCityId();

        postRecruitFree.page = page;
        postRecruitFree.region_id = regionId;
        postRecruitFree.execute(this);

        postRecruitExpense.page = page;
        postRecruitExpense.region_id = regionId;
        postRecruitExpense.execute(this);

        // Registers CallBack through BaseActivity. Its setTargetCity reloads both sections for a
        // newly chosen region.
        setAppCallBack(new CallBack());
        ll_more.setOnClickListener(this);
        tv_location.setOnClickListener(this);
        tv_change.setOnClickListener(this);

        // Pull-down refresh and load-when-scrolled-to-the-end are on. The pull-up gesture itself
        // is off.
        alv_recruit.setPullRefreshEnabled(true);
        alv_recruit.setScrollLoadEnabled(true);
        alv_recruit.setPullLoadEnabled(false);

        alv_recruit.getRefreshableView().setDivider(null);
        alv_recruit.getRefreshableView().setVerticalScrollBarEnabled(false);

        viewpager.setOnCarouselItemListener(new Carousel.OnCarouselItemListener<PostRecruitExpense.RecruitExpenseList>() {
            @Override
            public void onCarouselItemClick(PostRecruitExpense.RecruitExpenseList info) throws Exception {

                Intent intent = new Intent();
                Bundle b = new Bundle();
                b.putString("id", info.id);
                b.putString("uid", BaseApplication.BasePreferences.readUID());
                intent.putExtras(b);
                intent.setClass(RecruitInfoActivity.this, RecruitParticularsActivity.class);
                startActivity(intent);
            }
        });

        recruitInfoAdapter = new RecruitInfoAdapter(context, list);
        alv_recruit.getRefreshableView().setAdapter(recruitInfoAdapter);

        alv_recruit.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent();
                Bundle b = new Bundle();
                b.putString("id", list.get(position).id);
                b.putString("uid", BaseApplication.BasePreferences.readUID());
                intent.putExtras(b);
                intent.setClass(RecruitInfoActivity.this, RecruitParticularsActivity.class);
                startActivity(intent);
            }
        });
        alv_recruit.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                postRecruitFree.page = 1;
                // Asks for page 1 with 0 as the last argument. The success callback clears the
                // list when its type is 0 and appends otherwise.
                postRecruitFree.execute(context, false, 0);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Another page is requested while the loaded count differs from total. Example:
                // total 25, 20 rows loaded and current_page 2 requests page 3. Otherwise no
                // request runs, so onEnd will not fire and both indicators are stopped here.
                if (info != null && info.total != list.size()) {
                    postRecruitFree.page = info.current_page + 1;
                    postRecruitFree.execute(context, false, 1);
                } else {
                    UtilToast.show(context, "暂无数据");
                    alv_recruit.onPullUpRefreshComplete();
                    alv_recruit.onPullDownRefreshComplete();
                }
            }
        });
    }

    /**
     * A time of 0 gives an empty label. Otherwise it gives month-day and hour:minute, for example
     * 03-05 14:07.
     */
    private String formatDateTime(long time) {
        if (0 == time)
            return "";
        return mDateFormat.format(new Date(time));
    }

    private void setLastUpdateTime() {
        String text = formatDateTime(System.currentTimeMillis());
        alv_recruit.setLastUpdatedLabel(text);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_location:
                startActivity(new Intent(this, ChooseCityActivity.class)
                        .putExtra("city", "")
                        .putExtra("title", cityName)
                        .putExtra("reg_id", regionId));
                break;
            case R.id.tv_change:
                // The change and more actions both require a location to be shown first.
                if (TextUtils.isEmpty(tv_location.getText().toString())) {
                    UtilToast.show(context, "请先选择城市");
                } else {
                    // Each tap moves the carousel to the next page; past lastPage (from
                    // the latest reply) it starts again at page 1.
                    page++;
                    Log.e("dr", "page = " + page);
                    // Example: with lastPage 3, a tap at page 3 makes it 4 and wraps to 1. Before
                    // the first reply lastPage is 0, so the first tap also wraps to page 1.
                    if (page > lastPage) {
                        page = 1;
                        postRecruitExpense.page = 1;
                        postRecruitExpense.execute(this);
                    } else {
                        postRecruitExpense.page = page;
                        postRecruitExpense.execute(this);
                    }
                }
                break;
            case R.id.ll_more:
                if (TextUtils.isEmpty(tv_location.getText().toString())) {
                    UtilToast.show(context, "请先选择城市");
                } else {
                    // The more screen receives the current region id and does its own paging.
                    startActivity(new Intent(this, RecruitMoreActivity.class).putExtra("regionId", regionId));
                }
                break;
        }
    }

    public class CallBack implements AppCallBack {
        public void setTargetCity(String city, String cityName, String id) {
            // For these four values, where the province and city names repeat, only the city part
            // is shown. Any other value is shown as given.
            if (city.equals("北京北京市")) {
                tv_location.setText("北京市");
            } else if (city.equals("重庆重庆市")) {
                tv_location.setText("重庆市");
            } else if (city.equals("上海上海市")) {
                tv_location.setText("上海市");
            } else if (city.equals("天津天津市")) {
                tv_location.setText("天津市");
            } else {
                tv_location.setText(city);
            }
            // Keeps the new city name and region id for later taps on location and more. page is
            // reset so carousel paging restarts from 1.
            RecruitInfoActivity.this.cityName = cityName;
            RecruitInfoActivity.this.regionId = id;
            page = 1;
            postRecruitExpense.page = 1;
            postRecruitExpense.region_id = id;
            postRecruitExpense.execute(context);
            postRecruitFree.page = 1;
            postRecruitFree.region_id = id;
            postRecruitFree.execute(context);
        }
    }

    /**
     * page is already 1 when this field initializer runs, because page is declared earlier.
     */
    private PostRecruitExpense postRecruitExpense = new PostRecruitExpense(page, new AsyCallBack<PostRecruitExpense.RecruitExpenseInfo>() {
        @Override
        public void onSuccess(String toast, int type, Object o, PostRecruitExpense.RecruitExpenseInfo recruitExpenseInfo) throws Exception {

            lastPage = recruitExpenseInfo.last_page;
            mDatas.clear();
            mDatas.addAll(recruitExpenseInfo.recruitExpenseList);
            viewpager.setItemList(mDatas);
            // The carousel container and the change button are hidden together when the reply
            // holds no items.
            if (recruitExpenseInfo.recruitExpenseList.size() == 0) {
                ll_viewpager.setVisibility(View.GONE);
                tv_change.setVisibility(View.GONE);
            } else {
                ll_viewpager.setVisibility(View.VISIBLE);
                tv_change.setVisibility(View.VISIBLE);
            }
        }
    });

    private PostRecruitFree postRecruitFree = new PostRecruitFree(page, new AsyCallBack<PostRecruitFree.RecruitFreeInfo>() {
        @Override
        public void onSuccess(String toast, int type, Object o, PostRecruitFree.RecruitFreeInfo freeInfo) throws Exception {

            // Type 0 replaces the rows and other types append. info is kept for the next
            // scroll-load decision.
            if (type == 0) {
                list.clear();
            }

            info = freeInfo;
            list.addAll(freeInfo.recruitFreeList);
            recruitInfoAdapter.notifyDataSetChanged();

            // Visibility follows the item count of this reply alone.
            if (freeInfo.recruitFreeList.size() == 0) {
                alv_recruit.setVisibility(View.GONE);
            } else {
                alv_recruit.setVisibility(View.VISIBLE);
            }

        }

        @Override
        public void onEnd(String s, int what) throws Exception {
            alv_recruit.onPullUpRefreshComplete();
            alv_recruit.onPullDownRefreshComplete();
            setLastUpdateTime();
        }
    });
}
