/*
 * Shows a province-to-city expandable list and hands the picked city back to the screen that
 * opened it. The "city" extra chooses the receiver: the child-click handler looks up that screen's
 * registered callback by class, calls it with the city name, the province-plus-city text and the
 * region id, and then closes the picker. A province request keyed by the "reg_id" extra fills the
 * list, and a second request for that region fills the header with the current city. initView must
 * run before the province request, because that request's success handler notifies the adapter
 * that initView creates.
 */
package com.lc.qingchubao.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.lc.qingchubao.R;
import com.lc.qingchubao.adapter.ProvinceCityAdapter;
import com.lc.qingchubao.conn.GetProvinceList;
import com.lc.qingchubao.conn.PostCustomCity;
import com.lc.qingchubao.fragment.HomeFragment;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;

import java.util.ArrayList;
import java.util.List;

public class ChooseCityActivity extends BaseActivity{
    @BoundView(R.id.elv_province_city)
    private ExpandableListView elv_province_city;
    @BoundView(R.id.tv_title_name)
    private TextView tv_title_name;
    private ProvinceCityAdapter provinceCityAdapter;
    /**
     * The adapter is built on this same instance and the province request appends into it, so the
     * list must not be reassigned.
     */
    private List<GetProvinceList.ProvinceList> provinceList = new ArrayList<>();
    private PostCustomCity.CustomCityInfo info;
    /**
     * city is the caller's mode ("home", "recruit", "address", empty and so on), reg_id is the
     * region to query, and title is a caller-supplied city name for the header.
     */
    private String city, reg_id, title;
    private GetProvinceList getProvinceList = new GetProvinceList(new AsyCallBack<List<GetProvinceList.ProvinceList>>() {
        @Override
        public void onSuccess(String toast, int type, Object o, List<GetProvinceList.ProvinceList> provinceLists) throws Exception {
            // Results are appended rather than replaced, so the list holds what every completed
            // request returned.
            provinceList.addAll(provinceLists);
            provinceCityAdapter.notifyDataSetChanged();
        }
    });

    /**
     * 获取用户的定位城市
     */
    private PostCustomCity postCustomCity = new PostCustomCity(new AsyCallBack<PostCustomCity.CustomCityInfo>() {

        @Override
        public void onSuccess(String toast, int type, Object o, PostCustomCity.CustomCityInfo customCityInfo) throws Exception {
            info = customCityInfo;
            // Header priority is the caller's title first, then the server's city, else blank. For
            // example, a title of "Wuhan" shows "当前城市—Wuhan" whatever city the server returns.
            if (TextUtils.isEmpty(title) && TextUtils.isEmpty(info.city)) {
                tv_title_name.setText("");
            } else if (!TextUtils.isEmpty(title)) {
                tv_title_name.setText("当前城市—" + title);
            } else if (!TextUtils.isEmpty(info.city)) {
                tv_title_name.setText("当前城市—" + info.city);
            }
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_city);
        setBackTrue();
        initView();
        city = getIntent().getStringExtra("city");
        reg_id = getIntent().getStringExtra("reg_id");
        title = getIntent().getStringExtra("title");
        // In "address" mode the header is hidden, though the region request below may still set
        // its text.
        if (city.equals("address")) {
            tv_title_name.setVisibility(View.GONE);
        }
        // The same region id also keys the province list request.
        getProvinceList.reg_id = reg_id;
        getProvinceList.execute(context);

        // The current-city lookup is sent only when a region id was passed; otherwise the header
        // keeps its layout text.
        if (!TextUtils.isEmpty(reg_id)) {
            postCustomCity.region_id = reg_id;
            postCustomCity.execute(this);
        }
    }

    private void initView() {
        elv_province_city.setFocusable(false);
        // With the group indicator and child dividers removed, the only separators left are the
        // 20-pixel gaps between provinces.
        elv_province_city.setGroupIndicator(null);
        elv_province_city.setDividerHeight(20);
        elv_province_city.setChildDivider(null);//设置子布局没有分割线
        // Keeps at most one province open: expanding group 2 of 5 collapses groups 0, 1, 3 and 4.
        elv_province_city.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {//设置父列表展开的时候折叠其他父列表
            @Override
            public void onGroupExpand(int groupPosition) {
                int itemCount = elv_province_city.getExpandableListAdapter().getGroupCount();
                for (int i = 0; i < itemCount; i++) {
                    if (i != groupPosition) {
                        elv_province_city.collapseGroup(i);
                    }
                }
            }
        });

        provinceCityAdapter = new ProvinceCityAdapter(this, provinceList);
        elv_province_city.setAdapter(provinceCityAdapter);
        elv_province_city.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, final int groupPosition, final int childPosition, long id) {
                // The province and city names are joined with no separator, so province "Hubei"
                // and city "Wuhan" give "HubeiWuhan". Receivers that take a full address get this
                // text.
                String provinceCity = provinceList.get(groupPosition).prov_name + provinceList.get(groupPosition).cityList.get(childPosition).region_name;

                // The city name is read, trimmed, from the tapped row's text view rather than from
                // the data list.
                final String targetCity = ((TextView) v.findViewById(R.id.tv_city)).getText().toString().trim();
                String regionId = provinceList.get(groupPosition).cityList.get(childPosition).region_id;
                // Each mode targets fixed receivers. Each call sits in its own try, so a failed
                // callback lookup, cast or call prints a stack trace and does not stop the picker
                // from closing.
                switch (city) {
                    case "home":
                        try {
                            ((HomeFragment.CallBack) getAppCallBack(HomeFragment.class)).setLocation(targetCity, provinceCity, regionId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case "recruit":
                        try {
                            ((WantRecruitActivity.CallBack) getAppCallBack(WantRecruitActivity.class)).setAddress(provinceCity, targetCity, regionId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case "local":
                        try {
                            ((RecruitActivity.CallBack) getAppCallBack(RecruitActivity.class)).setTargetCity(targetCity, regionId);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case "allopatry":
                        try {
                            ((RecruitActivity.CallBack) getAppCallBack(RecruitActivity.class)).setAllopatryCity(targetCity, regionId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case "wanner":
                        try {
                            ((JobWantedActivity.CallBack) getAppCallBack(JobWantedActivity.class)).setAllopatryCity(targetCity, regionId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case "change":
                        try {
                            ((ChangeJobWantActivity.CallBack) getAppCallBack(ChangeJobWantActivity.class)).setAllopatryCity(targetCity, regionId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case "changeResume":
                        try {
                            ((ChangeMyResumeActivity.CallBack) getAppCallBack(ChangeMyResumeActivity.class)).setAllopatryCity(targetCity, regionId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                        // Address mode tries two receivers in turn, and both get only the joined
                        // address and the region id.
                        case "address":
                            try {
                                ((ManagerEvaluatePayActivity.CallBack) getAppCallBack(ManagerEvaluatePayActivity.class)).setAddress(provinceCity,regionId);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                ((ApplyMateriaActivity.CallBack) getAppCallBack(ApplyMateriaActivity.class)).setAddress(provinceCity,regionId);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        break;
                    // Any unmatched mode, including the empty string sent by
                    // ChooseLabourUnionActivity, tries every receiver below in turn. Each failure
                    // is printed and skipped, so every screen whose callback call succeeds
                    // receives the pick.
                    default:
                        try {
                            ((RecruitActivity.CallBack) getAppCallBack(RecruitActivity.class)).setTargetCity(targetCity, regionId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            ((JobWantedActivity.CallBack) getAppCallBack(JobWantedActivity.class)).setTargetCity(targetCity, regionId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            ((ChangeJobWantActivity.CallBack) getAppCallBack(ChangeJobWantActivity.class)).setTargetCity(targetCity, regionId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            ((PersonalDataActivity.CallBack) getAppCallBack(PersonalDataActivity.class)).setAllopatryCity(targetCity, regionId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            ((CityLightActivity.CallBack) getAppCallBack(CityLightActivity.class)).setAllopatryCity(targetCity, regionId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            ((ChooseMasterActivity.CallBack) getAppCallBack(ChooseMasterActivity.class)).setLocation(targetCity,regionId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            ((MasterVideoAnswerActivity.CallBack) getAppCallBack(MasterVideoAnswerActivity.class)).setLocationCity(targetCity,regionId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            ((ChooseLabourUnionActivity.CallBack) getAppCallBack(ChooseLabourUnionActivity.class)).setLocationCity(targetCity,regionId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            ((ChangeMyResumeActivity.CallBack) getAppCallBack(ChangeMyResumeActivity.class)).setTargetCity(targetCity, regionId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The registration and recruit-info receivers also get the joined
                        // province-city text ahead of the city name.
                        try {
                            ((RegisterActivity.CallBack) getAppCallBack(RegisterActivity.class)).setTargetCity(provinceCity, targetCity, regionId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            ((RecruitInfoActivity.CallBack) getAppCallBack(RecruitInfoActivity.class)).setTargetCity(provinceCity, targetCity, regionId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                }
                // The picker closes after any branch, and returning true marks the child click as
                // handled.
                finish();
                return true;
            }
        });
    }

}
