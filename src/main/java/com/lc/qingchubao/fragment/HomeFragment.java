package com.lc.qingchubao.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.lc.qingchubao.R;
import com.lc.qingchubao.activity.ChooseCityActivity;
import com.lc.qingchubao.activity.NavigationActivity;
import com.lc.qingchubao.activity.PersonalDataActivity;
import com.lc.qingchubao.activity.RecruitInfoActivity;
import com.lc.qingchubao.activity.WantRecruitActivity;
import com.lc.qingchubao.activity.WebActivity;
import com.lc.qingchubao.adapter.HomeNewsAdapter;
import com.lc.qingchubao.conn.GetMap;
import com.lc.qingchubao.conn.GetUpdate;
import com.lc.qingchubao.conn.PostHomeIndex;
import com.lc.qingchubao.conn.PostSpecial;
import com.lc.qingchubao.dialog.CityTypeDialog;
import com.lc.qingchubao.dialog.FillResumeDialog;
import com.lc.qingchubao.dialog.VersionDialog;
import com.lc.qingchubao.dialog.VersionMustDialog;
import com.lc.qingchubao.widget.RollViewPager;
import com.lc.qingchubao.widget.RollViewPagerBottom;
import com.module.pull.PullToRefreshBase;
import com.module.pull.PullToRefreshScrollView;
import com.zcx.helper.app.AppCallBack;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.bound.BoundViewHelper;
import com.zcx.helper.glide.GlideLoader;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.scale.ScaleScreenHelperFactory;
import com.zcx.helper.util.UtilApp;
import com.zcx.helper.util.UtilToast;
import com.zcx.helper.view.AppAdaptList;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import static com.lc.qingchubao.BaseApplication.BasePreferences;

/**
 * Home screen fragment that fills its scrolling content from four server requests, keeps it fresh
 * through pull gestures and one-shot location, and routes taps to other screens. Its CallBack
 * instance lets other screens push a chosen city or force a reload into it.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener, AMapLocationListener {

    @BoundView(R.id.img_avatar)
    private ImageView img_avatar;
    @BoundView(R.id.img_jt)
    private ImageView img_jt;

    /**
     * Also reassigned in initView by id lookup on the same root view.
     */
    @BoundView(R.id.pullToRefreshScrollView)
    private PullToRefreshScrollView pullToRefreshScrollView;
    @BoundView(R.id.ll_location)
    private LinearLayout ll_location;
    @BoundView(R.id.tv_location)
    private TextView tv_location;
    @BoundView(R.id.ll_personal_center)
    private RelativeLayout ll_personal_center;

    /**
     * Looked up in initView from the root view; this finds them because fragment_home is first
     * added inside the scroll view, which makes it part of that tree.
     */
    private LinearLayout ll_wanner_recruit, ll_job_wanted, ll_ll;
    private RollViewPager home_banner_view_top;
    private RollViewPagerBottom home_banner_view_bottom;
    private AppAdaptList lv_news;
    private HomeNewsAdapter homeNewsAdapter;
    /**
     * Overwritten by every successful home index response.
     */
    private String citytype;
    /**
     * Produces zero-padded two-digit month-day and hour:minute text for the refresh label;
     * SimpleDateFormat is not thread-safe, so it is only used from setLastUpdateTime.
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
    /**
     * Only used in initView to shorten the label's starting text.
     */
    private String mCity;
    /**
     * Region id; set by the getMap result, replaced by CallBack.setLocation, and cleared to ""
     * when location fails or returns null. It is passed as "reg_id" to ChooseCityActivity and
     * WantRecruitActivity.
     */
    private String cid;
    private FillResumeDialog fillResumeDialog;
    private CityTypeDialog cityTypeDialog;
    /**
     * provinceName stays null until a location succeeds or CallBack.setLocation runs, so a tap
     * before then sends a null extra.
     */
    private String cityName = "",provinceName;

    /**
     * These lists are the same objects handed to the adapter and banner views, so they are cleared
     * and refilled in place rather than replaced; the click handlers index into them by position.
     */
    private List<PostHomeIndex.NewsList> list_news = new ArrayList<>();
    private List<PostHomeIndex.BannerTopList> bannerTopList = new ArrayList<>();
    private List<PostHomeIndex.BannerBottomList> bannerBottomList = new ArrayList<>();

    /**
     * Written only in onLocationChanged: jing receives the longitude string and wei the latitude,
     * or fixed fallback values on failure.
     */
    private String jing = "";
    private String wei = "";

    /**
     * Recreated by setLocation each time the permission success callback fires.
     */
    public AMapLocationClientOption mLocationOption = null;
    public AMapLocationClient mLocationClient = null;

    // 获取首页信息
    private PostHomeIndex postHomeIndex = new PostHomeIndex(new AsyCallBack<PostHomeIndex.HomeIndexInfo>() {
        @Override
        public void onSuccess(String toast, int type, Object o, PostHomeIndex.HomeIndexInfo homeIndexInfo) throws Exception {
            // Pull-down executes with type 0, which empties all three lists first; pull-up uses
            // type 1, which skips the clear so news and both banner lists are appended and the
            // banners are given the whole grown list again.
            if (type == 0) {
                list_news.clear();
                bannerTopList.clear();
                bannerBottomList.clear();
            }

            // Every response updates the stored push city id, whichever call triggered it.
            BasePreferences.setPushCityId(homeIndexInfo.region_id);

            citytype = homeIndexInfo.citytype;

            list_news.addAll(homeIndexInfo.newsList);
            homeNewsAdapter.notifyDataSetChanged();

            bannerTopList.addAll(homeIndexInfo.bannerTopList);
            home_banner_view_top.setImageUrls(bannerTopList);

            bannerBottomList.addAll(homeIndexInfo.bannerBottomList);
            home_banner_view_bottom.setImageUrls(bannerBottomList);

            // An empty avatar shows the bundled default; otherwise the relative path is prefixed
            // with the server base and loaded as a circle, with a placeholder while loading.
            if (TextUtils.isEmpty(homeIndexInfo.avatar)) {
                img_avatar.setImageDrawable(getResources().getDrawable(R.mipmap.tou));
            } else {
                GlideLoader.getInstance().get(getActivity(), "http://203.0.113.10/" + homeIndexInfo.avatar, img_avatar, R.mipmap.wd_wdl, "circle");
            }
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            // Both completion calls are made because the callback cannot tell which gesture
            // started the request; finishing an idle direction has no visible effect.
            pullToRefreshScrollView.onPullUpRefreshComplete();
            pullToRefreshScrollView.onPullDownRefreshComplete();
            setLastUpdateTime();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            // Shows the server's message; onEnd still runs afterwards to stop the spinner.
            UtilToast.show(getContext(), toast);
        }
    });

    // 根据地址取得地区ID
    private GetMap getMap = new GetMap(new AsyCallBack<GetMap.MapInfo>() {
        @Override
        public void onSuccess(String toast, int type, Object o, GetMap.MapInfo mapInfo) throws Exception {
            // The id is stored both here and in preferences; a lookup that returns late overwrites
            // any cid set earlier by CallBack.setLocation.
            cid = mapInfo.region_id;

            BasePreferences.setCityId(cid);
        }
    });

    private GetUpdate getUpdate = new GetUpdate(new AsyCallBack<GetUpdate.UpdateInfo>() {
        @Override
        public void onSuccess(String toast, int type, Object o, final GetUpdate.UpdateInfo updateInfo) throws Exception {
            // exchange is compared by calling equals on it, so the response must supply it: "1"
            // offers an optional update, "2" a mandatory one, and any other value only logs.
            if (updateInfo.exchange.equals("1")) {
                new VersionDialog(getContext()) {
                    @Override
                    protected void onSure() {
                        // Opens the update URL in whatever app handles ACTION_VIEW for it, then
                        // closes the optional dialog.
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        String url = updateInfo.url;
                        Uri content_url = Uri.parse(url);
                        intent.setData(content_url);
                        startActivity(intent);
                        dismiss();
                    }
                }.show();
            } else if (updateInfo.exchange.equals("2")) {
                // onSure here starts the browser but never dismisses, so the mandatory dialog
                // stays up when the user returns.
                VersionMustDialog versionMustDialog = new VersionMustDialog(getContext()) {
                    @Override
                    protected void onSure() {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        String url = updateInfo.url;
                        Uri content_url = Uri.parse(url);
                        intent.setData(content_url);
                        startActivity(intent);
                    }
                };
                // Disables closing by an outside tap, keeping the mandatory update in front.
                versionMustDialog.setCanceledOnTouchOutside(false);
                versionMustDialog.show();
            } else {
                Log.e("dr", "a");
            }
        }
    });

    private PostSpecial postSpecial = new PostSpecial(new AsyCallBack<PostSpecial.SpecialInfo>() {
        @Override
        public void onSuccess(String toast, int type, Object o, PostSpecial.SpecialInfo specialInfo) throws Exception {
            Log.e("dr","dsgagadfgagdsag");
            // Only type "0" shows the dialog, whose confirm opens PersonalDataActivity tagged with
            // "type_re"; each such response builds a new dialog and replaces the field's
            // reference.
            if (specialInfo.type.equals("0")) {
                cityTypeDialog = new CityTypeDialog(getContext()) {
                    @Override
                    public void onSure() {
                        startActivity(new Intent(getActivity(), PersonalDataActivity.class).putExtra("type_re","首页"));

                        dismiss();
                    }
                };
                cityTypeDialog.show();
            }
        }
    });

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, then bound, so the @BoundView fields exist before initView
        // reads them.
        View view = BoundViewHelper.boundView(this, inflater.inflate(R.layout.fragment_refresh_home, null));

        // Anonymous users are sent an empty user id rather than a stale one.
        if (BasePreferences.getIsLogin()) {
            postHomeIndex.user_id = BasePreferences.readUID();
        } else {
            postHomeIndex.user_id = "";
        }

        initView(view);

        // Asks SettingFragment's registered callback to refresh; a missing or mismatched callback
        // throws, and the catch keeps the home screen loading anyway.
        try {
            SettingFragment.CallBack callBack = (SettingFragment.CallBack) getAppCallBack(SettingFragment.class);
            callBack.RefreshInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The requests are issued only after initView because their callbacks write to
        // homeNewsAdapter and the banner views that initView creates.
        postHomeIndex.execute(getContext());//获取数据
        postSpecial.user_id = BasePreferences.readUID();
        postSpecial.execute(getContext());

        getUpdate.type = "android";
        // The installed versionCode lets the server decide which exchange value to return.
        getUpdate.version = UtilApp.getPackageInfo(getContext()).versionCode;
        getUpdate.execute(getContext());

        // Registered last so other screens calling onRefreshHomeIndex or setLocation find the
        // views and requests already set up.
        setAppCallBack(new CallBack());

        return view;
    }

    private void initView(View view) {

        mCity = tv_location.getText().toString();

        // Labels longer than five characters are cut: a seven-character name becomes its first
        // five characters plus "...".
        if (mCity.length() > 5) {
            mCity = mCity.substring(0, 5) + "...";
        }

        tv_location.setText(mCity);

        ll_location.setOnClickListener(this);

        pullToRefreshScrollView = (PullToRefreshScrollView) view.findViewById(R.id.pullToRefreshScrollView);
        // Loading is triggered by scrolling to the bottom instead of by a pull-up drag; either way
        // onPullUpToRefresh fires.
        pullToRefreshScrollView.setScrollLoadEnabled(true);
        pullToRefreshScrollView.setPullLoadEnabled(false);
        pullToRefreshScrollView.getRefreshableView().setVerticalScrollBarEnabled(false);
        LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = mInflater.inflate(R.layout.fragment_home, null);
        // Screen scaling is applied to the content before it is attached inside the scroll view.
        ScaleScreenHelperFactory.getInstance().loadView((ViewGroup) v);
        pullToRefreshScrollView.getRefreshableView().addView(v);

        ll_wanner_recruit = (LinearLayout) view.findViewById(R.id.ll_wanner_recruit);
        ll_job_wanted = (LinearLayout) view.findViewById(R.id.ll_job_wanted);
        ll_ll = (LinearLayout) view.findViewById(R.id.ll_ll);
        home_banner_view_top = (RollViewPager) view.findViewById(R.id.home_banner_view_top);
        // Banners start rolling before any data arrives; click positions index bannerTopList, so
        // they assume the view only reports positions of images it was given.
        home_banner_view_top.startRoll();
        home_banner_view_top.setOnItemClickListener(new RollViewPager.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                startActivity(new Intent(getActivity(), WebActivity.class)
                        .putExtra("url", bannerTopList.get(position).linkurl)
                        .putExtra("title", bannerTopList.get(position).title));
            }
        });
        home_banner_view_bottom = (RollViewPagerBottom) view.findViewById(R.id.home_banner_view_bottom);
        home_banner_view_bottom.startRoll();
        home_banner_view_bottom.setOnItemClickListener(new RollViewPagerBottom.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                startActivity(new Intent(getActivity(), WebActivity.class)
                        .putExtra("url", bannerBottomList.get(position).linkurl)
                        .putExtra("title", bannerBottomList.get(position).title));
            }
        });

        lv_news = (AppAdaptList) view.findViewById(R.id.lv_news);
        // Keeping the list unfocusable stops it from taking focus and making the outer scroll view
        // jump to it when items load.
        lv_news.setFocusable(false);
        lv_news.setFocusableInTouchMode(false);
        ll_wanner_recruit.setOnClickListener(this);
        ll_job_wanted.setOnClickListener(this);
        ll_personal_center.setOnClickListener(this);

        lv_news.setDivider(null);

        homeNewsAdapter = new HomeNewsAdapter(getContext(), list_news);
        lv_news.setAdapter(homeNewsAdapter);

        pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The user id is re-read on every pull because login state may have changed since
                // the fragment was created.
                if (BasePreferences.getIsLogin()) {
                    postHomeIndex.user_id = BasePreferences.readUID();
                } else {
                    postHomeIndex.user_id = "";
                }
                postHomeIndex.execute(getContext(), false, 0);
                getUpdate.type = "android";
                getUpdate.version = UtilApp.getPackageInfo(getContext()).versionCode;
                getUpdate.execute(getContext());
                postSpecial.user_id = BasePreferences.readUID();
                postSpecial.execute(getContext());
                // Requesting permissions again means every pull-down that ends in success runs a
                // fresh one-shot location through start.
                PermissionGen.with(HomeFragment.this)
                        .addRequestCode(100)
                        .permissions(
                                Manifest.permission.READ_PHONE_STATE,
                                Manifest.permission.ACCESS_COARSE_LOCATION,
                                Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS,
                                Manifest.permission.CAMERA,
                                Manifest.permission.ACCESS_FINE_LOCATION
                        )
                        .request();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Type 1 makes onSuccess append instead of replacing.
                postHomeIndex.execute(getContext(), false, 1);
            }
        });

        lv_news.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(getActivity(), WebActivity.class)
                        .putExtra("url", list_news.get(position).linkurl)
                        .putExtra("title", list_news.get(position).title));
            }
        });
        // Success for request code 100 is routed by PermissionGen to the @PermissionSuccess method
        // start, which begins location.
        PermissionGen.with(HomeFragment.this)
                .addRequestCode(100)
                .permissions(
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS,
                        Manifest.permission.CAMERA,
                        Manifest.permission.ACCESS_FINE_LOCATION
                )
                .request();
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards the system result to PermissionGen so it can invoke the annotated method for
        // code 100.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @PermissionSuccess(requestCode = 100)
    public void start() {
        setLocation();
    }

    /**
     * Builds a new option and client on each call: high accuracy, single fix, address included so
     * getCity and getProvince are filled, mock locations refused and the location cache disabled.
     */
    private void setLocation() {
        //初始化定位
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //获取地址
        mLocationOption.setNeedAddress(true);
        //设置定位一次
        mLocationOption.setOnceLocation(true);
        //主动扫描WiFi
        mLocationOption.setWifiActiveScan(true);
        //不允许模拟位置
        mLocationOption.setMockEnable(false);
        //初始化aMapLocationClient
        mLocationClient = new AMapLocationClient(getActivity());
        //设置为不可缓存
        mLocationOption.setLocationCacheEnable(false);
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();

        mLocationClient.setLocationListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_location:
                Log.e("dr", "cid ==== " + cid);
                // Passes the current label text as "title", the marker "home", and the current
                // cid, which may be null or "".
                startActivity(new Intent(getActivity(), ChooseCityActivity.class).putExtra("city", "home").putExtra("title", tv_location.getText().toString()).putExtra("reg_id", cid));

                break;
            case R.id.ll_wanner_recruit:
                if (BasePreferences.getIsLogin()) {
                    // Both actions require login and then a non-empty label; after a failed
                    // location the label is "", so the user is told to choose a city.
                    if (TextUtils.isEmpty(tv_location.getText().toString())) {
                        UtilToast.show(getContext(), "请先选择城市");
                    } else {
                        // Empty "id" and "content" with isEdit "no" open the screen for a new
                        // entry instead of editing one.
                        startActivity(new Intent(getContext(), WantRecruitActivity.class).putExtra("reg_id", cid).putExtra("city", tv_location.getText().toString()).putExtra("isEdit", "no").putExtra("id", "").putExtra("content", "").putExtra("provinceName",provinceName));
                    }
                } else {
                    UtilToast.show(getContext(), "请先注册登录");
                }

                break;
            case R.id.ll_job_wanted:
                if (BasePreferences.getIsLogin()) {
                    if (TextUtils.isEmpty(tv_location.getText().toString())) {
                        UtilToast.show(getContext(), "请先选择城市");
                    } else {
                        // cityName here is the shortened text after a location fix but the full
                        // name after CallBack.setLocation.
                        startActivity(new Intent(getContext(), RecruitInfoActivity.class).putExtra("provinceName",provinceName).putExtra("cityName",cityName));
                    }
                } else {
                    UtilToast.show(getContext(), "请先注册登录");
                }

                break;
            case R.id.ll_personal_center:
                if (BasePreferences.getIsLogin()) {
                    try {
                        // Switching to the "mine" tab is delegated to NavigationActivity's
                        // callback; failures are only printed.
                        NavigationActivity.CallBack callBack = (NavigationActivity.CallBack) getAppCallBack(NavigationActivity.class);
                        callBack.OnClickMine();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    UtilToast.show(getContext(), "请先注册登录");
                }

                break;
        }
    }

    private String formatDateTime(long time) {
        // Zero yields "" instead of the epoch; setLastUpdateTime always passes the current time,
        // so it always gets formatted text.
        if (0 == time) {
            return "";
        }

        return mDateFormat.format(new Date(time));
    }

    private void setLastUpdateTime() {
        String text = formatDateTime(System.currentTimeMillis());

        pullToRefreshScrollView.setLastUpdatedLabel(text);
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {

        if (aMapLocation != null) {
            // An error code of 0 is the location SDK's success value; any other code takes the
            // fallback branch.
            if (aMapLocation.getErrorCode() == 0) {
                //定位成功回调信息，设置相关消息

                UtilToast.show(getContext(), "定位成功");
                cityName = aMapLocation.getCity();

                // Province and city are joined with no separator, so province "P" and city "C"
                // give "PC".
                provinceName = aMapLocation.getProvince()+aMapLocation.getCity();//省份加城市

                // The region lookup receives the full city name because truncation happens only
                // afterwards, unlike CallBack.setLocation.
                getMap.name = cityName;
                getMap.execute(getContext());

                jing = aMapLocation.getLongitude() + "";
                wei = aMapLocation.getLatitude() + "";
                ll_location.setVisibility(View.VISIBLE);
                img_jt.setVisibility(View.VISIBLE);
                // The label and the stored city name receive the shortened form.
                if (cityName.length() > 5) {
                    cityName = cityName.substring(0, 5) + "...";
                }

                tv_location.setText(cityName);

                BasePreferences.setCityName(cityName);
            } else {
                //定位失败，清空城市并使用默认坐标
                UtilToast.show(getContext(), "定位失败");

                // On failure the city and region id are cleared and fixed coordinates are used,
                // while the location row is still shown so the user can pick a city by hand.
                cityName = "";
                cid = "";
                jing = "123.38333";
                wei = "41.80000";
                ll_location.setVisibility(View.VISIBLE);
                img_jt.setVisibility(View.VISIBLE);
                tv_location.setText("");
                BasePreferences.setCityId(cid);
            }
        } else {
            // A null result resets the same state as a failure but leaves the row's visibility as
            // it was.
            cityName = "";
            cid = "";
            jing = "123.38333";
            wei = "41.80000";
            tv_location.setText("");
            BasePreferences.setCityId(cid);
        }
    }

    /**
     * Registered with setAppCallBack in onCreateView; other screens reach the fragment's requests
     * and views through it.
     */
    public class CallBack implements AppCallBack {
        /**
         * Reloads with the current user id and repeats the region lookup with whatever name getMap
         * last received.
         */
        public void onRefreshHomeIndex() {
            postHomeIndex.user_id = BasePreferences.readUID();
            postHomeIndex.execute(getContext());

            getMap.execute(getContext());
        }

        /**
         * The label and cityName are set from the untruncated name before truncation. Only the
         * stored preference and the region lookup receive the shortened form. The region id passed
         * in replaces cid and is stored immediately, ahead of the lookup result.
         */
        public void setLocation(String name, String provinceCity, String cityId) {
            // The combined province-and-city text is kept as given, with no truncation.
            provinceName = provinceCity;
            Log.e("dr","proviceName = "+provinceName);
            tv_location.setText(name);
            cityName = name;
            ll_location.setVisibility(View.VISIBLE);
            img_jt.setVisibility(View.VISIBLE);
            if (name.length() > 5) {
                name = name.substring(0, 5) + "...";
            }
            cid = cityId;
            // The home index is reloaded for the new city before the region lookup returns.
            postHomeIndex.user_id = BasePreferences.readUID();
            postHomeIndex.execute(getContext());

            BasePreferences.setCityName(name);
            BasePreferences.setCityId(cid);

            getMap.name = name;
            getMap.execute(getContext());
        }
    }
}
