/*
 * Shows one paged, pull-to-refresh list whose data source is chosen by the stored custom id: "2"
 * loads the province index, "3" the guild city index and "4" the master index. Each source has its
 * own header view, adapter, backing list and last page info. setCustomType wires the list for the
 * chosen branch and sends the first request; it runs from initView on creation and again whenever
 * the registered callback's onRefreshHomeIndex is called. Each request callback clears its list on
 * a type 0 result, appends the page, notifies the adapter and sets the location label, and its
 * onEnd stops the refresh indicators and stamps the update time. An update check runs on creation
 * and on each pull-down, and can show an optional or forced dialog that opens the returned url.
 */
package com.lc.qingchubao.fragment;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lc.qingchubao.BaseApplication;
import com.lc.qingchubao.R;
import com.lc.qingchubao.activity.AddCityLabourUnionActivity;
import com.lc.qingchubao.activity.AddMasterActivity;
import com.lc.qingchubao.activity.LabourUnionDetailActivity;
import com.lc.qingchubao.activity.MasterDetailActivity;
import com.lc.qingchubao.adapter.CityHomeAdapter;
import com.lc.qingchubao.adapter.MasterHomeAdapter;
import com.lc.qingchubao.adapter.ProvinceHomeAdapter;
import com.lc.qingchubao.conn.GetUpdate;
import com.lc.qingchubao.conn.PostGuildCityIndex;
import com.lc.qingchubao.conn.PostMasterIndex;
import com.lc.qingchubao.conn.PostProvinceHomeIndex;
import com.lc.qingchubao.dialog.VersionDialog;
import com.lc.qingchubao.dialog.VersionMustDialog;
import com.module.pull.PullToRefreshBase;
import com.module.pull.PullToRefreshListView;
import com.zcx.helper.app.AppCallBack;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.bound.BoundViewHelper;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.scale.ScaleScreenHelperFactory;
import com.zcx.helper.util.UtilApp;
import com.zcx.helper.util.UtilToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 类功能描述：市级公会/厨师大师
 */
public class CityHomeFragment extends BaseFragment implements View.OnClickListener {
    @BoundView(R.id.rlv_city_list)
    private PullToRefreshListView rlv_city_list;

    @BoundView(R.id.tv_add)
    private TextView tv_add;

    @BoundView(R.id.ll_add)
    private LinearLayout ll_add;

    @BoundView(R.id.tv_location)
    private TextView tv_location;

    @BoundView(R.id.ll_location)
    private LinearLayout ll_location;

    /**
     * Header rows inflated by setCustomType and kept so the next call can remove the old row
     * before adding a new one; the "3" and "4" branches share headerCityMaster.
     */
    private View headerCityMaster;
    private View headerProvince;

    /**
     * Each adapter is created in its setCustomType branch just before that branch's first request,
     * so the matching callback has an adapter to notify.
     */
    private ProvinceHomeAdapter provinceHomeAdapter;

    private CityHomeAdapter cityHomeAdapter;

    private MasterHomeAdapter masterHomeAdapter;

    /**
     * Month, day and 24-hour time for the pull-to-refresh "last updated" label.
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
    /**
     * Last page responses, one per branch; pull-up reads total and current_page from them, and
     * while they are still null pull-up only stops the indicators.
     */
    private PostProvinceHomeIndex.ProvinceHomeIndexInfo info;
    private PostGuildCityIndex.GuildCityIndexInfo cityInfo;
    private PostMasterIndex.MasterIndexInfo masterInfo;
    /**
     * Backing lists handed to the adapters; the callbacks change them in place and then call
     * notifyDataSetChanged, so they must never be reassigned.
     */
    private List<PostProvinceHomeIndex.ProvinceHomeIndexList> listProvince = new ArrayList<>();
    private List<PostGuildCityIndex.GuildCityIndexList> list = new ArrayList<>();
    private List<PostMasterIndex.MasterIndexList> masterIndexList = new ArrayList<>();

    /**
     * Registered through setAppCallBack so other code can ask this fragment to reload.
     */
    public class CallBack implements AppCallBack {
        /**
         * 刷新列表
         */
        public void onRefreshHomeIndex() {
            // Rebuilds header, adapter and listeners and reloads the first page for whichever
            // custom id is stored at that moment.
            setCustomType();
        }

    }

    /**
     * First-page value used for initial loads and every pull-down; nothing here reassigns it, and
     * pull-up computes the next page from current_page instead.
     */
    private int page = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding fills the @BoundView fields, so it has to run before initView touches them.
        View rootView = BoundViewHelper.boundView(this, inflater.inflate(R.layout.fragment_city_home, null));
        initView(rootView);
        // Sends the installed versionCode to the update check; the getUpdate callback decides
        // which dialog to show.
        getUpdate.type = "android";
        getUpdate.version = UtilApp.getPackageInfo(getContext()).versionCode;
        getUpdate.execute(getContext());
        setAppCallBack(new CallBack());
        return rootView;
    }

    private void initView(View rootView) {
        ll_add.setOnClickListener(this);

        // Only pull-down refresh is enabled, with scroll-load and pull-load off; the empty
        // BitmapDrawable selector removes the row press highlight.
        rlv_city_list.getRefreshableView().setVerticalScrollBarEnabled(false);
        rlv_city_list.getRefreshableView().setSelector(new BitmapDrawable());
        rlv_city_list.setPullRefreshEnabled(true);
        rlv_city_list.setScrollLoadEnabled(false);
        rlv_city_list.setPullLoadEnabled(false);
        rlv_city_list.getRefreshableView().setDivider(null);
        rlv_city_list.getRefreshableView().removeHeaderView(rootView);

        // Initial load for the stored custom id.
        setCustomType();
    }

    private PostProvinceHomeIndex postProvinceHomeIndex = new PostProvinceHomeIndex(new AsyCallBack<PostProvinceHomeIndex.ProvinceHomeIndexInfo>() {
        @Override
        public void onSuccess(String toast, int type, Object o, PostProvinceHomeIndex.ProvinceHomeIndexInfo provinceHomeIndexInfo) throws Exception {
            // Pull-up requests pass type 1 to execute, so their page is appended; a type 0 result
            // replaces the whole list.
            if (type == 0) {
                listProvince.clear();
            }

            // Kept for pull-up, which compares info.total with the list size and asks for
            // current_page + 1.
            info = provinceHomeIndexInfo;
            listProvince.addAll(provinceHomeIndexInfo.provinceHomeIndexList);
            provinceHomeAdapter.notifyDataSetChanged();

            tv_location.setText(provinceHomeIndexInfo.city);
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            // Both indicators are stopped because this onEnd serves pull-down and pull-up requests
            // alike.
            rlv_city_list.onPullUpRefreshComplete();
            rlv_city_list.onPullDownRefreshComplete();
            setLastUpdateTime();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(getContext(), toast);
        }
    });

    private GetUpdate getUpdate = new GetUpdate(new AsyCallBack<GetUpdate.UpdateInfo>() {
        @Override
        public void onSuccess(String toast, int type, Object o, final GetUpdate.UpdateInfo updateInfo) throws Exception {
            // "1" shows a dialog the user can dismiss, "2" a forced dialog, and any other value
            // only writes a log line.
            if (updateInfo.exchange.equals("1")) {
                new VersionDialog(getContext()) {
                    @Override
                    protected void onSure() {
                        // An ACTION_VIEW intent on the returned url hands it to whatever app
                        // handles that link.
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
                // Unlike the optional dialog, onSure here does not dismiss, so the dialog stays up
                // after the link is opened.
                VersionMustDialog versionDialog = new VersionMustDialog(getContext()) {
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
                // Blocks closing by an outside touch so the forced update cannot be skipped that
                // way.
                versionDialog.setCanceledOnTouchOutside(false);
                versionDialog.show();
            } else {
                Log.e("dr", "a");
            }


        }
    });

    /**
     * page is declared above this field, so it already holds 1 when it is passed in here.
     */
    private PostGuildCityIndex postGuildCityIndex = new PostGuildCityIndex(page, new AsyCallBack<PostGuildCityIndex.GuildCityIndexInfo>() {
        @Override
        public void onSuccess(String toast, int type, Object o, PostGuildCityIndex.GuildCityIndexInfo guildCityIndexInfo) throws Exception {
            if (type == 0) {
                list.clear();
            }

            cityInfo = guildCityIndexInfo;
            list.addAll(guildCityIndexInfo.guildCityIndexList);
            cityHomeAdapter.notifyDataSetChanged();

            // Location label comes from the response city, so it follows whichever branch answered
            // last.
            tv_location.setText(guildCityIndexInfo.city);
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            rlv_city_list.onPullUpRefreshComplete();
            rlv_city_list.onPullDownRefreshComplete();
            setLastUpdateTime();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(getContext(), toast);
        }
    });

    /**
     * Built the same way as the guild city request, with page already 1 at field initialisation.
     */
    private PostMasterIndex postMasterIndex = new PostMasterIndex(page, new AsyCallBack<PostMasterIndex.MasterIndexInfo>() {
        @Override
        public void onSuccess(String toast, int type, Object o, PostMasterIndex.MasterIndexInfo masterIndexInfo) throws Exception {
            if (type == 0) {
                masterIndexList.clear();
            }

            masterInfo = masterIndexInfo;
            // Location label is set before the list update here, unlike the other two callbacks;
            // the order has no effect on the result.
            tv_location.setText(masterIndexInfo.city);
            masterIndexList.addAll(masterIndexInfo.masterIndexList);
            masterHomeAdapter.notifyDataSetChanged();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            rlv_city_list.onPullUpRefreshComplete();
            rlv_city_list.onPullDownRefreshComplete();
            setLastUpdateTime();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(getContext(), toast);
        }
    });

    /**
     * Sets up the list for the stored custom id: add label, request fields, a fresh header, a new
     * adapter, the item click and refresh listeners, and then the first request.
     */
    private void setCustomType() {
        // Any value other than "2", "3" or "4" matches no case, so the list gets no adapter,
        // listeners or request.
        switch (BaseApplication.BasePreferences.readCustomId()) {
            case "2":
                // This label text is what onClick later compares to pick the add screen.
                tv_add.setText(getString(R.string.tv_city_labour_union));

                postProvinceHomeIndex.user_id = BaseApplication.BasePreferences.readUID();
                postProvinceHomeIndex.page = page;

                // A new header view is inflated on each call, so the one an earlier call added is
                // removed first and the list keeps a single header row.
                rlv_city_list.getRefreshableView().removeHeaderView(headerProvince);
                headerProvince = LayoutInflater.from(getContext()).inflate(R.layout.header_province_home, null);
                ScaleScreenHelperFactory.getInstance().loadView((ViewGroup) headerProvince);

                // Passing false makes the header unselectable; it still takes list position 0,
                // which shifts every data row by one.
                rlv_city_list.getRefreshableView().addHeaderView(headerProvince, null, false);

                // A new adapter wraps the same listProvince, so rows loaded earlier are shown
                // until a type 0 result clears them.
                provinceHomeAdapter = new ProvinceHomeAdapter(getContext(), listProvince);
                rlv_city_list.getRefreshableView().setAdapter(provinceHomeAdapter);
                postProvinceHomeIndex.execute(getContext());

                rlv_city_list.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                        // The header takes position 0, hence position - 1; tapping the first data
                        // row gives position 1, which reads listProvince.get(0).
                        startActivity(new Intent(getActivity(), LabourUnionDetailActivity.class)
                                .putExtra("guildId", listProvince.get(position - 1).cid));
                    }
                });

                // setOnRefreshListener replaces the listener set by an earlier call, so only the
                // current branch reacts to pulls.
                rlv_city_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                    @Override
                    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                        // Pull-down goes back to the first page; its type 0 result clears the list
                        // before refilling it.
                        postProvinceHomeIndex.page = page;
                        postProvinceHomeIndex.user_id = BaseApplication.BasePreferences.readUID();
                        postProvinceHomeIndex.execute(getContext());

                        // Each pull-down also re-runs the update check, so an update dialog can
                        // appear again.
                        getUpdate.type = "android";
                        getUpdate.version = UtilApp.getPackageInfo(getContext()).versionCode;
                        getUpdate.execute(getContext());
                    }

                    @Override
                    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                        // Loads more only while fewer rows are held than the server total; with
                        // total 25, 20 rows held and current_page 2, page 3 is requested with type
                        // 1.
                        if (info != null && info.total != listProvince.size()) {
                            postProvinceHomeIndex.page = info.current_page + 1;
                            postProvinceHomeIndex.execute(getContext(), false, 1);
                        } else {
                            // Nothing more to load, so the indicators are stopped here because no
                            // request will reach onEnd.
                            rlv_city_list.onPullUpRefreshComplete();
                            rlv_city_list.onPullDownRefreshComplete();
                        }
                    }
                });
                break;
            case "3":
                tv_add.setText(getString(R.string.tv_cook_master));

                // Same set-up order as the province branch, using the guild city request and list.
                postGuildCityIndex.page=page;
                postGuildCityIndex.user_id = BaseApplication.BasePreferences.readUID();

                // headerCityMaster is shared with the "4" branch, so this also removes a header
                // that branch added.
                rlv_city_list.getRefreshableView().removeHeaderView(headerCityMaster);
                headerCityMaster = LayoutInflater.from(getContext()).inflate(R.layout.header_city_home, null);
                ScaleScreenHelperFactory.getInstance().loadView((ViewGroup) headerCityMaster);

                rlv_city_list.getRefreshableView().addHeaderView(headerCityMaster, null, false);

                // cityHomeAdapter wraps the guild city list that the postGuildCityIndex callback
                // fills.
                cityHomeAdapter = new CityHomeAdapter(getContext(), list);
                rlv_city_list.getRefreshableView().setAdapter(cityHomeAdapter);
                postGuildCityIndex.execute(getContext());

                rlv_city_list.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                        // The clicked item's id is passed under the extra key "guildId"; position
                        // - 1 skips the header row.
                        startActivity(new Intent(getActivity(), MasterDetailActivity.class)
                                .putExtra("guildId", list.get(position - 1).id));
                    }
                });

                rlv_city_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                    @Override
                    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                        // Pull-down resets the guild city request to the first page and current
                        // user before sending it.
                        postGuildCityIndex.page = page;
                        postGuildCityIndex.user_id = BaseApplication.BasePreferences.readUID();
                        postGuildCityIndex.execute(getContext());

                        getUpdate.type = "android";
                        getUpdate.version = UtilApp.getPackageInfo(getContext()).versionCode;
                        getUpdate.execute(getContext());
                    }

                    @Override
                    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                        // Same end-of-data rule as the province branch, using cityInfo.total against
                        // the city list size.
                        if (cityInfo != null && cityInfo.total != list.size()) {
                            // Next page is the last response's current_page + 1, sent with type 1
                            // so it is appended.
                            postGuildCityIndex.page = cityInfo.current_page + 1;
                            postGuildCityIndex.execute(getContext(), false, 1);
                        } else {
                            rlv_city_list.onPullUpRefreshComplete();
                            rlv_city_list.onPullDownRefreshComplete();
                        }
                    }
                });
                break;
            case "4":
                // Hiding the add row means onClick is never reached for this branch.
                ll_add.setVisibility(View.GONE);

                postMasterIndex.page=page;
                postMasterIndex.user_id = BaseApplication.BasePreferences.readUID();

                // Removes the shared header, which may have been added by the "3" branch, before
                // inflating a new one.
                rlv_city_list.getRefreshableView().removeHeaderView(headerCityMaster);
                headerCityMaster = LayoutInflater.from(getContext()).inflate(R.layout.header_city_home, null);
                ScaleScreenHelperFactory.getInstance().loadView((ViewGroup) headerCityMaster);

                rlv_city_list.getRefreshableView().addHeaderView(headerCityMaster, null, false);

                // masterHomeAdapter wraps masterIndexList, which the postMasterIndex callback
                // fills.
                masterHomeAdapter = new MasterHomeAdapter(getContext(), masterIndexList);
                rlv_city_list.getRefreshableView().setAdapter(masterHomeAdapter);
                postMasterIndex.execute(getContext());

                rlv_city_list.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                        // Also opens MasterDetailActivity with the item id under "guildId", as the
                        // "3" branch does.
                        startActivity(new Intent(getActivity(), MasterDetailActivity.class)
                                .putExtra("guildId", masterIndexList.get(position - 1).id));
                    }
                });

                rlv_city_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                    @Override
                    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                        // Pull-down resets the master request to the first page and current user
                        // before sending it.
                        postMasterIndex.user_id = BaseApplication.BasePreferences.readUID();
                        postMasterIndex.page = page;
                        postMasterIndex.execute(getContext());

                        getUpdate.type = "android";
                        getUpdate.version = UtilApp.getPackageInfo(getContext()).versionCode;
                        getUpdate.execute(getContext());
                    }

                    @Override
                    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                        // Same end-of-data rule, using masterInfo.total against the master list size.
                        if (masterInfo != null && masterInfo.total != masterIndexList.size()) {
                            // Next page is masterInfo.current_page + 1, appended through type 1.
                            postMasterIndex.page = masterInfo.current_page + 1;
                            postMasterIndex.execute(getContext(), false, 1);
                        } else {
                            rlv_city_list.onPullUpRefreshComplete();
                            rlv_city_list.onPullDownRefreshComplete();
                        }
                    }
                });
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Picks the add screen by comparing the label set in setCustomType with these literal
        // texts; if the label matches neither, the tap does nothing.
        switch (v.getId()) {
            case R.id.ll_add:
                if (tv_add.getText().toString().equals("市级公会")) {
                    startVerifyActivity(AddCityLabourUnionActivity.class);
                } else if (tv_add.getText().toString().equals("厨师大师")) {
                    startVerifyActivity(AddMasterActivity.class);
                }
                break;
        }
    }

    /**
     * A time of 0 gives an empty label instead of a formatted date.
     */
    private String formatDateTime(long time) {
        if (0 == time) {
            return "";
        }

        return mDateFormat.format(new Date(time));
    }

    /**
     * Called from every onEnd, so the label shows when the last request finished, whether it
     * succeeded or failed.
     */
    private void setLastUpdateTime() {
        String text = formatDateTime(System.currentTimeMillis());
        rlv_city_list.setLastUpdatedLabel(text);
    }
}
