/*
 * Shows the labour union (guild) for the user's city in a WebView and lets the user change the
 * city or continue to a pay screen with that guild. The guild request runs first with the stored
 * city id, and its success handler stores the guild fields that the confirm button later forwards.
 * Registering CallBack lets ChooseCityActivity send back a new region, which re-runs the same
 * request. ChooseCityActivity is opened here with an empty mode, so it takes its default branch.
 */
package com.lc.qingchubao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.qingchubao.BaseApplication;
import com.lc.qingchubao.R;
import com.lc.qingchubao.conn.PostLabourList;
import com.zcx.helper.app.AppCallBack;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;

public class ChooseLabourUnionActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(R.id.ll_change_city)
    private LinearLayout ll_change_city;
    @BoundView(R.id.tv_city)
    private TextView tv_city;
    @BoundView(R.id.wv_labour_introduce)
    private WebView wv_labour_introduce;
    @BoundView(R.id.tv_sure_labour_union)
    private TextView tv_sure_labour_union;
    private PostLabourList.LabourBriefInfo info;
    /**
     * cid is the region currently queried. pay, guild_id, name and region_name are copied from the
     * latest successful response and are null until one arrives.
     */
    private String cid, resumeId, pay, guild_id, name, region_name;
    private PostLabourList postLabourList = new PostLabourList(new AsyCallBack<PostLabourList.LabourBriefInfo>() {
        @Override
        public void onSuccess(String toast, int type, Object o, PostLabourList.LabourBriefInfo labourBriefInfo) throws Exception {
            info = labourBriefInfo;
            wv_labour_introduce.loadUrl(labourBriefInfo.web);
            pay = labourBriefInfo.pay;
            name = labourBriefInfo.guild_name;
            // An empty guild name means the region has no guild, and a toast says so. The label is
            // set to the name in either case.
            if (TextUtils.isEmpty(labourBriefInfo.guild_name)) {
                UtilToast.show(context, "该城市暂无公会");
                tv_city.setText(labourBriefInfo.guild_name);
            } else {
                tv_city.setText(labourBriefInfo.guild_name);
            }
            guild_id = labourBriefInfo.guild_id;
            region_name = labourBriefInfo.region_name;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_labour_union);
        setTitleName(getString(R.string.tv_choose_labour_union));
        setBackTrue();
        resumeId = getIntent().getStringExtra("resume_id");
        cid = BaseApplication.BasePreferences.readCityId();
        initView();
        postLabourList.user_id = BaseApplication.BasePreferences.readUID();
        postLabourList.region_id = cid;
        postLabourList.execute(this);
        //设置标定义接口参数
        setAppCallBack(new CallBack());
    }

    private void initView() {
        tv_sure_labour_union.setOnClickListener(this);
        ll_change_city.setOnClickListener(this);
        WebSettings webSetting = wv_labour_introduce.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setAllowFileAccess(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setTextSize(WebSettings.TextSize.NORMAL);

        // Links tapped inside the page are loaded into this same WebView.
        wv_labour_introduce.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_change_city:
                // The picker uses the current region name as its header and cid as its region id.
                // The empty mode routes the pick to CallBack.setLocationCity.
                startActivity(new Intent(this, ChooseCityActivity.class).putExtra("city", "").putExtra("title", region_name).putExtra("reg_id", cid));
                break;
            case R.id.tv_sure_labour_union:
                // Confirm is refused until a response with a non-empty guild name has arrived, so
                // the pay screen never receives the null fields of an unloaded page.
                if (info == null || TextUtils.isEmpty(info.guild_name)) {
                    UtilToast.show(context, "该城市暂无公会");
                } else {
                    startActivity(new Intent(this, ManagerEvaluatePayActivity.class).putExtra("pay", pay).putExtra("guild_id", guild_id).putExtra("resume_id", resumeId).putExtra("guild_name",name));
                }
                break;
        }
    }

    public class CallBack implements AppCallBack {

        public void setLocationCity(String targetCity, String regionId) {
            // cid is updated so that the next city change starts from the new region. When the
            // re-sent request succeeds, it replaces info and every forwarded field.
            cid = regionId;
            postLabourList.user_id = BaseApplication.BasePreferences.readUID();
            postLabourList.region_id = regionId;
            postLabourList.execute(context);
        }
    }
}
