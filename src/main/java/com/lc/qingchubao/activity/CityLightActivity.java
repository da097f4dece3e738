/*
 * Shows a paged, pull-to-refresh list of exposure posts for one region, plus a second tab with a
 * form for submitting a new post. The region id comes from the launching intent's "id" extra and
 * is kept in region_id. Both the list request and the submit request read it, and picking another
 * city through CallBack replaces it. postExposure is one request object reused for every load:
 * callers set page, user_id and region_id on it, then execute, and its callback either replaces or
 * appends to list, which the adapter shares. A successful submit switches back to the list tab,
 * clears the form and reloads page 1.
 */
package com.lc.qingchubao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lc.qingchubao.BaseApplication;
import com.lc.qingchubao.R;
import com.lc.qingchubao.adapter.CityLightAdapter;
import com.lc.qingchubao.conn.PostExposure;
import com.lc.qingchubao.conn.PostMyexposure;
import com.lc.qingchubao.util.DoubleClick;
import com.lc.qingchubao.util.Validator;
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

public class CityLightActivity extends BaseActivity implements View.OnClickListener {

    @BoundView(R.id.rl_title_back)
    private RelativeLayout rl_title_back;
    @BoundView(R.id.tv_title_name)
    private TextView tv_title_name;
    @BoundView(R.id.tv_title_right)
    private TextView tv_title_right;
    @BoundView(R.id.rl_title_right)
    private RelativeLayout rl_title_right;
    @BoundView(R.id.tv_lightthouse)
    private TextView tv_lightthouse;
    @BoundView(R.id.view_lighthouse)
    private View view_lighthouse;
    @BoundView(R.id.tv_tolight)
    private TextView tv_tolight;
    @BoundView(R.id.view_tolight)
    private View view_tolight;
    @BoundView(R.id.rl_lighthouse)
    private RelativeLayout rl_lighthouse;
    @BoundView(R.id.rl_want_tolight)
    private RelativeLayout rl_want_tolight;
    @BoundView(R.id.lv_city_light)
    private PullToRefreshListView lv_city_light;
    @BoundView(R.id.ll_want_tolight)
    private LinearLayout ll_want_tolight;
    @BoundView(R.id.tv_sure_release)
    private TextView tv_sure_release;
    @BoundView(R.id.et_exposure_job)
    private EditText et_exposure_job;
    @BoundView(R.id.et_phone)
    private EditText et_phone;
    @BoundView(R.id.et_light_content)
    private EditText et_light_content;
    @BoundView(R.id.tv_num_count)
    private TextView tv_num_count;
    @BoundView(R.id.et_exposure_name)
    private EditText et_exposure_name;
    @BoundView(R.id.et_exposure_phone)
    private EditText et_exposure_phone;


    private CityLightAdapter cityLightAdapter;
    /**
     * Backing list shared with cityLightAdapter; it is changed in place (cleared and appended), so
     * the adapter keeps the same reference and only needs notifyDataSetChanged.
     */
    private List<PostExposure.Exposure> list = new ArrayList<>();
    /**
     * Paging info from the latest successful list response; it stays null until the first one
     * arrives, and the pull-up handler treats null as nothing more to load.
     */
    private PostExposure.Info pageInfo;
    /**
     * Month-day and 24-hour time pattern, used only for the pull-to-refresh last-updated label.
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
    /**
     * Region whose posts are listed and to which new posts are submitted; it starts from the
     * intent extra and is replaced when another city is chosen.
     */
    private String region_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_light);
        region_id = getIntent().getStringExtra("id");
        // initView runs before the first request because the request callbacks use the adapter and
        // list view it sets up.
        initView();
        // Page 1 is requested for the stored user and the intent's region; postExposure already
        // exists here because field initializers run when the object is constructed, before
        // onCreate.
        postExposure.page = 1;
        postExposure.user_id = BaseApplication.BasePreferences.readUID();
        postExposure.region_id = region_id;
        postExposure.execute(context);
        RefreshableView();
        // Registers CallBack as this activity's AppCallBack; its setAllopatryCity switches the
        // region and reloads.
        setAppCallBack(new CallBack());
    }

    private void initView() {
        // The title's right-hand text shows the stored city name and is later passed to the city
        // picker as its title.
        tv_title_right.setText(BaseApplication.BasePreferences.readCityName());
        // Pull-down refresh and load-on-scroll are enabled, while explicit pull-up loading is
        // disabled.
        lv_city_light.setPullRefreshEnabled(true);
        lv_city_light.setScrollLoadEnabled(true);
        lv_city_light.setPullLoadEnabled(false);
        lv_city_light.getRefreshableView().setDivider(null);
        lv_city_light.getRefreshableView().setVerticalScrollBarEnabled(false);
        cityLightAdapter = new CityLightAdapter(context, list);
        lv_city_light.getRefreshableView().setAdapter(cityLightAdapter);

        rl_want_tolight.setOnClickListener(this);
        rl_lighthouse.setOnClickListener(this);
        tv_title_name.setText("同城曝光");
        rl_title_back.setOnClickListener(this);
        tv_sure_release.setOnClickListener(this);
        rl_title_right.setOnClickListener(this);

        et_light_content.clearFocus();
        // The caret goes to the end of any existing text; the watcher added next keeps
        // tv_num_count in step with the content length.
        et_light_content.setSelection(et_light_content.length());
        et_light_content.addTextChangedListener(mTextWatcher);

        lv_city_light.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes list directly, so the tapped post's id is forwarded to
                // LightHouseActivity as the "exposure_id" extra.
                startActivity(new Intent(context, LightHouseActivity.class).putExtra("exposure_id", list.get(position).id));
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_title_back:
                finish();
                break;
            // List tab: hides the form, shows the list and moves the yellow highlight and
            // underline to the list tab label; a successful submit applies the same view state.
            case R.id.rl_lighthouse:
                ll_want_tolight.setVisibility(View.GONE);
                lv_city_light.setVisibility(View.VISIBLE);
                tv_lightthouse.setTextColor(getResources().getColor(R.color.yellow));
                tv_tolight.setTextColor(getResources().getColor(R.color.colorText));
                view_lighthouse.setVisibility(View.VISIBLE);
                view_tolight.setVisibility(View.GONE);
                break;
            // Form tab: the mirror image of the list tab case.
            case R.id.rl_want_tolight:
                ll_want_tolight.setVisibility(View.VISIBLE);
                lv_city_light.setVisibility(View.GONE);
                tv_lightthouse.setTextColor(getResources().getColor(R.color.colorText));
                tv_tolight.setTextColor(getResources().getColor(R.color.yellow));
                view_lighthouse.setVisibility(View.GONE);
                view_tolight.setVisibility(View.VISIBLE);
                break;
            // Checks run in form order and stop at the first failure with a toast, so at most one
            // message shows per tap; both phone numbers must also pass Validator.isMobile after
            // trimming.
            case R.id.tv_sure_release:
                if (TextUtils.isEmpty(et_exposure_job.getText().toString().trim())) {
                    UtilToast.show(context, "请输入被投诉人职位");
                    return;
                }
                if (TextUtils.isEmpty(et_phone.getText().toString().trim())) {
                    UtilToast.show(context, "请输入被投诉人电话");
                    return;
                }
                if (!Validator.isMobile(et_phone.getText().toString().trim())) {
                    UtilToast.show(context, "请输入正确的被投诉人电话");
                    return;
                }
                if (TextUtils.isEmpty(et_light_content.getText().toString().trim())) {
                    UtilToast.show(context, "请输入曝光内容");
                    return;
                }
                // The limit counts the untrimmed text, the same measure the counter shows; for
                // example 201 characters are rejected even if some are trailing spaces, while 200
                // pass.
                if (et_light_content.getText().toString().length() > 200) {
                    UtilToast.show(context, "请输入小于200字内容");
                    return;
                }
                if (TextUtils.isEmpty(et_exposure_name.getText().toString().trim())) {
                    UtilToast.show(context, "请输入您的姓名");
                    return;
                }
                if (TextUtils.isEmpty(et_exposure_phone.getText().toString().trim())) {
                    UtilToast.show(context, "请输入您的电话");
                    return;
                }
                if (!Validator.isMobile(et_exposure_phone.getText().toString().trim())) {
                    UtilToast.show(context, "请输入正确的电话");
                    return;
                }
                // The request is sent only when DoubleClick.isFastClick() returns false; otherwise
                // a tap that passed validation is dropped silently. All fields go out trimmed,
                // with the stored user id and the current region_id.
                if (!DoubleClick.isFastClick()) {
                    postMyexposure.content = et_light_content.getText().toString().trim();
                    postMyexposure.job = et_exposure_job.getText().toString().trim();
                    postMyexposure.phone = et_phone.getText().toString().trim();
                    postMyexposure.user_name = et_exposure_name.getText().toString().trim();
                    postMyexposure.user_phone = et_exposure_phone.getText().toString().trim();
                    postMyexposure.login_id = BaseApplication.BasePreferences.readUID();
                    postMyexposure.region_id = region_id;
                    postMyexposure.execute(context);
                }
                break;
            case R.id.rl_title_right:
                // Opens the city picker with the current title text and the stored city id.
                startActivity(new Intent(context, ChooseCityActivity.class)
                        .putExtra("city", "")
                        .putExtra("title", tv_title_right.getText().toString())
                        .putExtra("reg_id", BaseApplication.BasePreferences.readCityId()));
                break;
        }
    }


    /**
     * setAllopatryCity switches the screen to another city: it updates the title, stores the new
     * region id so later submits use it, and requests page 1 of that region's list.
     */
    public class CallBack implements AppCallBack {
        public void setAllopatryCity(String cityName, String id) {
            tv_title_right.setText(cityName);
            region_id = id;
            postExposure.page = 1;
            postExposure.region_id = id;
            postExposure.user_id = BaseApplication.BasePreferences.readUID();
            postExposure.execute(context);
        }
    }

    /**
     * Shared list request. onSuccess stores the paging info, clears list only when type is 0 (the
     * type pull-down passes), then appends the new page; pull-up passes type 1, so pages
     * accumulate.
     */
    private PostExposure postExposure = new PostExposure(new AsyCallBack<PostExposure.Info>() {
        @Override
        public void onSuccess(String toast, int type, PostExposure.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            pageInfo = info;
            if (type == 0) {
                list.clear();
            }
            list.addAll(info.list);
            cityLightAdapter.notifyDataSetChanged();
            // The no-data toast fires only when the merged list is empty, not when an appended
            // page is empty.
            if (list.size() == 0) {
                UtilToast.show(context, "暂无数据");
            }
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            lv_city_light.onPullUpRefreshComplete();
            lv_city_light.onPullDownRefreshComplete();
            setLastUpdateTime();
        }

    });

    /**
     * Submit request; on success the server's message is shown and the screen returns to the list
     * tab.
     */
    private PostMyexposure postMyexposure = new PostMyexposure(new AsyCallBack() {
        @Override
        public void onSuccess(String toast, int type, Object data) throws Exception {
            super.onSuccess(toast, type, data);
            UtilToast.show(context, toast);
            ll_want_tolight.setVisibility(View.GONE);
            lv_city_light.setVisibility(View.VISIBLE);
            tv_lightthouse.setTextColor(getResources().getColor(R.color.yellow));
            tv_tolight.setTextColor(getResources().getColor(R.color.colorText));
            view_lighthouse.setVisibility(View.VISIBLE);
            view_tolight.setVisibility(View.GONE);

            et_exposure_job.setText("");
            et_phone.setText("");
            et_exposure_name.setText("");
            // Clearing the content also fires mTextWatcher, which resets the counter to 0/200.
            et_light_content.setText("");
            et_exposure_phone.setText("");

            // Page 1 is requested again so the list reflects the new post.
            postExposure.page = 1;
            postExposure.user_id = BaseApplication.BasePreferences.readUID();
            postExposure.region_id = region_id;
            postExposure.execute(context);
        }

        @Override
        public void onFail(String toast, int type, Object data) throws Exception {
            super.onFail(toast, type, data);
            UtilToast.show(context, toast);
        }
    });

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Shows the character count out of 200 after every edit; the count is untrimmed, the
            // same measure the submit check uses.
            tv_num_count.setText(et_light_content.getText().toString().length() + "/200");
        }
    };


    /**
     * Installs the refresh listener; onCreate calls it once, after initView.
     */
    public void RefreshableView() {
        lv_city_light.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {


                // Pull-down reuses the user_id and region_id already set on postExposure and only
                // resets the page; type 0 makes onSuccess replace the list.
                postExposure.page = 1;
                postExposure.execute(context, false, 0);


            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (pageInfo != null) {

                    // Paging stops once the local count reaches the server total, also when
                    // entries deleted on the server between pages leave it above that total.
                    if (pageInfo.total <= list.size()) {

                        Toast.makeText(context, "暂无更多数据", Toast.LENGTH_SHORT).show();
                        lv_city_light.onPullUpRefreshComplete();
                        lv_city_light.onPullDownRefreshComplete();

                    } else {


                        // The next page comes from the server's current_page, not from a local
                        // counter: after page 2, page 3 is requested with type 1, so onSuccess
                        // appends it.
                        postExposure.page = pageInfo.current_page + 1;
                        postExposure.execute(context, false, 1);

                    }

                } else {
                    // No successful response yet, so there is no total to compare; loading is
                    // refused and both indicators are closed.
                    Toast.makeText(context, "暂无更多数据", Toast.LENGTH_SHORT).show();
                    lv_city_light.onPullUpRefreshComplete();
                    lv_city_light.onPullDownRefreshComplete();
                }

            }

        });
    }


    /**
     * Returns an empty label for 0, otherwise the time in mDateFormat's pattern.
     */
    private String formatDateTime(long time) {
        if (0 == time) {
            return "";
        }

        return mDateFormat.format(new Date(time));
    }

    /**
     * Stamps the current time on the list's last-updated label.
     */
    private void setLastUpdateTime() {
        String text = formatDateTime(System.currentTimeMillis());
        lv_city_light.setLastUpdatedLabel(text);
    }
}
