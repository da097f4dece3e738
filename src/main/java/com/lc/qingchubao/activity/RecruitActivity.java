/*
 * Builds a recruitment-posting form: the user picks a local city, can add extra cities for
 * non-local hiring, adds job entries, fills in address, cuisine and introduction, then submits
 * through PostRecruitment. On creation it looks up the stored city's region id and loads a
 * reminder text. The title-bar button can load the user's previous posting through
 * PostRecruitmentRelease to prefill the form. State is shared through localId (local region),
 * listCity (extra cities, shown by allopatryCityAdapter) and list (jobs, shown by
 * addRecruitJobAdapter), and the CallBack inner class changes that state. initView must run before
 * any click or callback, because those call the adapters it creates.
 */
package com.lc.qingchubao.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lc.qingchubao.BaseApplication;
import com.lc.qingchubao.R;
import com.lc.qingchubao.adapter.AddRecruitJobAdapter;
import com.lc.qingchubao.adapter.AllopatryCityAdapter;
import com.lc.qingchubao.conn.GetKindlyRemind;
import com.lc.qingchubao.conn.PostCustomCity;
import com.lc.qingchubao.conn.PostRecruitment;
import com.lc.qingchubao.conn.PostRecruitmentRelease;
import com.lc.qingchubao.dialog.DeleteRecruitJobDialog;
import com.lc.qingchubao.model.AddAllopatryModel;
import com.lc.qingchubao.model.AddRecruitJobModel;
import com.lc.qingchubao.widget.LimitEditText;
import com.lc.qingchubao.widget.OnlyChinese;
import com.zcx.helper.app.AppCallBack;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;
import com.zcx.helper.view.AppAdaptGrid;
import com.zcx.helper.view.AppAdaptList;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我要招聘
 */

public class RecruitActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {


    @BoundView(R.id.ll_bg)
    private LinearLayout ll_bg;
    @BoundView(R.id.tv_allopatry_to_local)
    private TextView tv_allopatry_to_local;
    @BoundView(R.id.tv_local_recruit)
    private TextView tv_local_recruit;
    @BoundView(R.id.tv_num_count)
    private TextView tv_num_count;
    @BoundView(R.id.adg_allopatry)
    private AppAdaptGrid adg_allopatry;
    @BoundView(R.id.alv_recruit_job)
    private AppAdaptList alv_recruit_job;
    @BoundView(R.id.ll_add_recruit_job)
    private LinearLayout ll_add_recruit_job;
    @BoundView(R.id.tv_sure_commit)
    private TextView tv_sure_commit;

    @BoundView(R.id.tv_local_position)
    private TextView tv_local_position;
    @BoundView(R.id.ll_local_position)
    private LinearLayout ll_local_position;
    @BoundView(R.id.tv_target_city)
    private TextView tv_target_city;
    @BoundView(R.id.et_company_introduce)
    private EditText et_company_introduce;
    @BoundView(R.id.et_address)
    private LimitEditText et_address;
    @BoundView(R.id.et_cuisine)
    private OnlyChinese et_cuisine;
    @BoundView(R.id.ll_target_city)
    private LinearLayout ll_target_city;
    @BoundView(R.id.tv_kindly_reminder)
    private TextView tv_kindly_reminder;


    private AddRecruitJobAdapter addRecruitJobAdapter;
    /**
     * Id of the first region in a loaded previous posting; it is set only when such a posting is
     * loaded.
     */
    private String cityId;
    /**
     * Region id of the chosen local city; it is sent as region_id on submit and passed to the city
     * and job screens.
     */
    private String localId;
    private PostRecruitmentRelease.RecruitmentReleaseInfo info;
    private AllopatryCityAdapter allopatryCityAdapter;
    /**
     * Job entries shown in the job list; submit rejects the form while it is empty, and the whole
     * list is passed to AddRecruitJobActivity.
     */
    private ArrayList<AddRecruitJobModel> list = new ArrayList<>();
    private List<PostRecruitmentRelease.JobList> jobList = new ArrayList<>();
    /**
     * Extra cities for non-local recruiting, backing the grid adapter; their ids become region_str
     * on submit.
     */
    private List<AddAllopatryModel> listCity = new ArrayList<>();
    private int pos = 0;
    /**
     * Guards the previous-posting request against repeat taps; it is set before the request and
     * cleared only on failure, so after a successful load further taps only show a toast.
     */
    private boolean isCheck;

    private PostCustomCity postCustomCity = new PostCustomCity(new AsyCallBack<PostCustomCity.CustomCityInfo>() {
        @Override
        public void onSuccess(String toast, int type, Object o, PostCustomCity.CustomCityInfo customCityInfo) throws Exception {
            // The label shows the stored city name, and the region id returned for it becomes
            // localId, so a submit without choosing a city still carries a region.
            tv_local_position.setVisibility(View.VISIBLE);
            tv_target_city.setText(BaseApplication.BasePreferences.readCityName());
            tv_local_position.setText(BaseApplication.BasePreferences.readCityName());
            localId = customCityInfo.region_id;
        }
    });

    private GetKindlyRemind getKindlyRemind = new GetKindlyRemind(new AsyCallBack<GetKindlyRemind.KindlyRemindInfo>() {
        @Override
        public void onSuccess(String toast, int type, Object o, GetKindlyRemind.KindlyRemindInfo kindlyRemindInfo) throws Exception {

            tv_kindly_reminder.setText(kindlyRemindInfo.content);

        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(context, toast);

        }
    });
    private PostRecruitment postRecruitment = new PostRecruitment(new AsyCallBack<PostRecruitment.Info>() {

        @Override
        public void onSuccess(String toast, int type, Object o, PostRecruitment.Info info) throws Exception {
            // Opens the details screen for the new posting's id with an empty tag and isPublish
            // set to "1".
            startActivity(new Intent(RecruitActivity.this, RecruitDetailsActivity.class).putExtra("id", info.id).putExtra("tag", "").putExtra("isPublish","1"));
        }


        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(context, toast);
        }
    });

    private PostRecruitmentRelease postRecruitmentRelease = new PostRecruitmentRelease(new AsyCallBack<PostRecruitmentRelease.RecruitmentReleaseInfo>() {

        @Override
        public void onSuccess(String toast, int type, Object o, PostRecruitmentRelease.RecruitmentReleaseInfo recruitmentReleaseInfo) throws Exception {
            info = recruitmentReleaseInfo;
            // When the message equals the fixed text checked here, only a toast is shown and no
            // form fields change.
            if (info.message.equals("您没有发布过招聘")) {
                Toast.makeText(context, "您还没有发布过招聘", Toast.LENGTH_SHORT).show();
            } else {
                tv_target_city.setText(recruitmentReleaseInfo.region_id2);
                tv_local_position.setText(recruitmentReleaseInfo.region_id2);
                et_address.setText(recruitmentReleaseInfo.address);
                et_cuisine.setText(recruitmentReleaseInfo.cuisine);
                et_company_introduce.setText(recruitmentReleaseInfo.brief);
                localId = recruitmentReleaseInfo.region_id;
                // The type toggle runs before the region loop because choosing type "1" clears
                // listCity; running it afterwards would wipe the cities just loaded.
                if (recruitmentReleaseInfo.type.equals("1")) {
                    onClick(tv_local_recruit);
                } else if (recruitmentReleaseInfo.type.equals("2")) {
                    onClick(tv_allopatry_to_local);
                }
                // The first region becomes cityId and each later one is added to listCity; for
                // regions [A, B, C], cityId is A's id and the grid gains B and C.
                for (int i = 0; i < recruitmentReleaseInfo.regionList.size(); i++) {
                    cityId = recruitmentReleaseInfo.regionList.get(0).region_id;
                    // 第一个城市之外的城市作为异地城市
                    if (i != 0) {
                        AddAllopatryModel addAllopatryModel = new AddAllopatryModel();
                        addAllopatryModel.city = recruitmentReleaseInfo.regionList.get(i).region;
                        addAllopatryModel.id = recruitmentReleaseInfo.regionList.get(i).region_id;
                        listCity.add(addAllopatryModel);
                    }
                }
                allopatryCityAdapter.notifyDataSetChanged();

                StringBuffer sb = new StringBuffer();
                if (listCity.size() == 0) {
                    sb.append(cityId);
                } else {
                    sb.append(cityId);
                    for (int j = 0; j < listCity.size(); j++) {
                        sb.append("," + listCity.get(j).id);
                    }
                }

                // Existing jobs are dropped, but jobList is only appended to, so loading twice
                // would convert earlier entries again.
                list.clear();
                //源数据
                jobList.addAll(recruitmentReleaseInfo.jobList);
                //必须转一下才能使用
                for (int i = 0; i < jobList.size(); i++) {
                    AddRecruitJobModel job = new AddRecruitJobModel();
                    job.id2 = jobList.get(i).job_id;
                    // Builds the display text: job "Chef" with salary "5000" gives "Chef
                    // 5000元/月", and num "3" gives "3人" while id4 keeps the raw "3".
                    job.cook = jobList.get(i).job + "        " + jobList.get(i).salary + "元/月";
                    job.peopleCount = jobList.get(i).num + "人";
                    job.id4 = jobList.get(i).num;
                    Log.e("dr", "id2" + jobList.get(i).job_id);
                    Log.e("dr", "cook" + jobList.get(i).job + jobList.get(i).salary);
                    Log.e("dr", "peopleCount" + jobList.get(i).num);
                    Log.e("dr", "id4" + jobList.get(i).num);

                    list.add(job);
                }
                addRecruitJobAdapter.notifyDataSetChanged();

            }
        }


        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(context, toast);
            // Clearing the flag lets the user retry the load after a failure.
            isCheck = false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recruit);
        setTitleName(getString(R.string.tv_wanner_recruit));
        setRightName(getString(R.string.tv_my_recruit), R.color.colorWhite, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Loading the previous posting needs a logged-in user because the request is keyed
                // by the stored user id.
                if (!BaseApplication.BasePreferences.getIsLogin()) {
                    UtilToast.show(context, "请先登录注册");
                } else {
                    if (isCheck) {
                        UtilToast.show(context, "请勿重复添加");
                    } else {
                        isCheck = true;
                        postRecruitmentRelease.user_id = BaseApplication.BasePreferences.readUID();
                        postRecruitmentRelease.execute(context);
                    }
                }
            }
        });
        setBackTrue();
        // initView creates both adapters; the requests and onClick below depend on them, so it
        // must come first.
        initView();
        postCustomCity.region_id = BaseApplication.BasePreferences.readCityId();
        postCustomCity.execute(this);

        getKindlyRemind.type = "3";
        getKindlyRemind.execute(this);

        // Starts in local mode, which sets type "1" and empties and hides the city grid.
        onClick(tv_local_recruit);

        // Registers CallBack, whose methods update the chosen city, extra cities and job list.
        setAppCallBack(new CallBack());
    }

    private void initView() {

        ll_bg.setOnClickListener(this);
        ll_target_city.setOnClickListener(this);
        ll_add_recruit_job.setOnClickListener(this);
        tv_local_recruit.setOnClickListener(this);
        tv_allopatry_to_local.setOnClickListener(this);
        ll_local_position.setOnClickListener(this);
        tv_sure_commit.setOnClickListener(this);

        tv_target_city.setText(BaseApplication.BasePreferences.readCityName());

        // Puts the cursor after any existing text instead of at the start.
        et_address.setSelection(et_address.getText().length());
        et_cuisine.setSelection(et_cuisine.getText().length());

        if (listCity.size() == 0) {
            // Hidden with GONE at startup; the mode toggle later switches between INVISIBLE and
            // VISIBLE.
            adg_allopatry.setVisibility(View.GONE);
        }
        //禁用长按
        et_cuisine.setLongClickable(false);
        et_address.setLongClickable(false);
        //设置et_company_introduce光标位置
        et_company_introduce.setSelection(et_company_introduce.length());
        // gv增加城市
        allopatryCityAdapter = new AllopatryCityAdapter(context, listCity) {
            @Override
            public void onChoose() {
                // Opens city selection in "allopatry" mode, passing the local region id and the
                // current city name as title.
                startActivity(new Intent(RecruitActivity.this, ChooseCityActivity.class).putExtra("city", "allopatry").putExtra("reg_id", localId).putExtra("title", tv_target_city.getText().toString()));

            }

            @Override
            public void deleteCity(int pos) {
                // Removes the tapped city when the list has entries; an empty list is only cleared
                // and refreshed.
                if (listCity.size() > 0) {
                    listCity.remove(pos);
                    allopatryCityAdapter.notifyDataSetChanged();
                } else {
                    listCity.clear();
                    allopatryCityAdapter.notifyDataSetChanged();
                }
            }
        };
        adg_allopatry.setAdapter(allopatryCityAdapter);

        // lv增加职位
        addRecruitJobAdapter = new AddRecruitJobAdapter(context, list);

        alv_recruit_job.setAdapter(addRecruitJobAdapter);
        alv_recruit_job.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping any row opens the job editor with the full job list and the local region
                // id, not just the tapped job.
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("jobList", list);
                Log.e("dr", list.toString());
                bundle.putString("region_id", localId);
                intent.putExtras(bundle);
                intent.setClass(RecruitActivity.this, AddRecruitJobActivity.class);
                startActivity(intent);
            }
        });
        alv_recruit_job.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // Long press asks for confirmation and only removes the row on sure; returning
                // true stops a click from following the long press.
                DeleteRecruitJobDialog deleteRecruitJobDialog = new DeleteRecruitJobDialog(context) {
                    @Override
                    public void onSure() {
                        list.remove(position);
                        addRecruitJobAdapter.notifyDataSetChanged();
                        dismiss();
                    }
                };
                deleteRecruitJobDialog.show();
                return true;
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // While the introduction box can still scroll, the parent is told not to intercept touches
        // so the drag scrolls the text; on ACTION_UP interception is allowed again.
        if ((v.getId() == R.id.et_company_introduce && canVerticalScroll(et_company_introduce))) {
            v.getParent().requestDisallowInterceptTouchEvent(true);
            if (event.getAction() == MotionEvent.ACTION_UP) {
                v.getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        // Returning false leaves normal touch handling of the view in place.
        return false;
    }

    /**
     * 禁止EditText 内容滑动到最后显示EditText 外层可实现滑动
     *
     * @param editText
     * @return true-->内容尚未滑动到最后<br></br>false-->内容已滑动到最后
     */
    private boolean canVerticalScroll(EditText editText) {
        // Scroll range is the text layout height and extent is the visible height inside the
        // compound padding. With layout height 400 and extent 300 the difference is 100; at
        // scrollY 0 the result is true since 0 < 99, and any scrollY above 0 also gives true.
        int scrollY = editText.getScrollY();
        int scrollRange = editText.getLayout().getHeight();
        int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop()
                - editText.getCompoundPaddingBottom();
        int scrollDifference = scrollRange - scrollExtent;

        // Text that exactly fits its box never scrolls.
        if (scrollDifference == 0) {
            return false;
        }
        return (scrollY > 0) || (scrollY < scrollDifference - 1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_bg:
                // Tapping the background hides the soft keyboard for that window.
                InputMethodManager imm = (InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                break;
            case R.id.ll_target_city:
                // Logged-out users open city selection with empty extras; logged-in users get
                // "local" mode and the current city name as title.
                if (!BaseApplication.BasePreferences.getIsLogin()) {
                    startActivity(new Intent(this, ChooseCityActivity.class).putExtra("city", "").putExtra("title", "").putExtra("reg_id", ""));

                } else {
                    startActivity(new Intent(this, ChooseCityActivity.class).putExtra("city", "local").putExtra("title", tv_target_city.getText().toString()).putExtra("reg_id", ""));
                }
                break;
            case R.id.ll_add_recruit_job:
                // Jobs can only be added once a city is shown, because the editor is given localId
                // as its region.
                if (TextUtils.isEmpty(tv_target_city.getText().toString())) {
                    UtilToast.show(context, "请先选择城市");
                } else {
                    pos = -1;
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("jobList", list);
                    bundle.putString("region_id", localId);
                    intent.putExtras(bundle);
                    intent.setClass(RecruitActivity.this, AddRecruitJobActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.tv_local_recruit:
                tv_local_recruit.setTextColor(getResources().getColor(R.color.colorWhite));
                tv_local_recruit.setBackground(getResources().getDrawable(R.drawable.shape_red_bg));
                tv_allopatry_to_local.setTextColor(getResources().getColor(R.color.colorgray));
                tv_allopatry_to_local.setBackground(getResources().getDrawable(R.drawable.shape_grey_dedede));

                // The recruit type lives on the request object and is sent as-is on submit; "1"
                // means local here and "2" the multi-city mode.
                postRecruitment.type = "1";
                //切换到本地招聘将异地招聘的城市清空
                listCity.clear();
                allopatryCityAdapter.notifyDataSetChanged();
                adg_allopatry.setVisibility(View.INVISIBLE);
                break;
            case R.id.tv_allopatry_to_local:
                tv_local_recruit.setTextColor(getResources().getColor(R.color.colorgray));
                tv_local_recruit.setBackground(getResources().getDrawable(R.drawable.shape_grey_dedede));
                tv_allopatry_to_local.setTextColor(getResources().getColor(R.color.colorWhite));
                tv_allopatry_to_local.setBackground(getResources().getDrawable(R.drawable.shape_red_bg));

                postRecruitment.type = "2";
                // Multi-city mode keeps existing entries and only shows the grid again.
                adg_allopatry.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_sure_commit:
                String city = tv_target_city.getText().toString();
                String address = et_address.getText().toString().trim();
                String introduce = et_company_introduce.getText().toString().trim();
                String cuisine = et_cuisine.getText().toString().trim();

                // Checks run in order city, address, jobs, introduction and only the first failure
                // is shown; cuisine is sent even when empty.
                if (TextUtils.isEmpty(city)) {
                    UtilToast.show(context, "请选择所在城市");
                } else if (TextUtils.isEmpty(address)) {
                    UtilToast.show(context, "请输入详细地址");
                } else if (list.size() == 0) {
                    UtilToast.show(context, "请添加招聘职位");
                } else if (TextUtils.isEmpty(introduce)) {
                    UtilToast.show(context, "请输入招聘相关介绍");
                } else {


                    //异地招聘
                    StringBuffer sb = new StringBuffer();
                    // Joins extra city ids with commas: ids 5 and 7 give "5,7", and an empty
                    // listCity gives "".
                    for (int i = 0; i < listCity.size(); i++) {
                        if (i == 0) {
                            sb.append(listCity.get(i).id);
                        } else {
                            sb.append("," + listCity.get(i).id);
                        }
                    }


                    // Jobs are keyed by their 1-based position, each value being the entry's
                    // toString; two jobs give keys "1" and "2", and slave is then "2".
                    JSONObject ob = new JSONObject();
                    for (int i = 0; i < list.size(); i++) {
                        try {
                            ob.put(String.valueOf(i + 1), list.get(i).toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    //组装数据
                    postRecruitment.user_id = BaseApplication.BasePreferences.readUID();
                    postRecruitment.address = address;
                    postRecruitment.brief = introduce;
                    // The local city goes in region_id and extra cities in region_str, so the
                    // local city is never repeated in region_str.
                    postRecruitment.region_id = localId;
                    postRecruitment.region_str = sb.toString();
                    postRecruitment.slave = "" + list.size();
                    postRecruitment.message = ob.toString();
                    postRecruitment.cuisine = cuisine;
                    postRecruitment.execute(this);
                }
                break;
        }
    }

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // When the text contains any digit, its last character is cut and the cursor moves to
            // the end; "abc1" becomes "abc".
            if (s.toString().contains("0") || s.toString().contains("1") || s.toString().contains("2") || s.toString().contains("3") || s.toString().contains("4") || s.toString().contains("5") || s.toString().contains("6") || s.toString().contains("7") || s.toString().contains("8") || s.toString().contains("9")) {
                et_company_introduce.setText(s.toString().substring(0, s.length() - 1));
                et_company_introduce.setSelection(et_company_introduce.getText().length());

            }

        }
    };

    /**
     * Holds the state updates for a chosen local city, a replaced job list and an added extra
     * city.
     */
    public class CallBack implements AppCallBack {

        public void setTargetCity(String title, String tag) {
            // With no extra cities the chosen city is shown and becomes localId directly.
            if (listCity.size() == 0) {
                tv_local_position.setVisibility(View.VISIBLE);
                tv_target_city.setText(title);
                tv_local_position.setText(title);
                localId = tag;
            } else {
                for (int i = 0; i < listCity.size(); i++) {
                    if (tag.equals(listCity.get(i).id)) {
                        UtilToast.show(context, "已选择该城市");
                    } else {
                        tv_target_city.setText(title);
                        tv_local_position.setText(title);
                        localId = tag;
                    }
                }
            }
            // Any city choice empties the job list, so jobs added under an earlier city are not
            // sent with the new region.
            list.clear();
            addRecruitJobAdapter.notifyDataSetChanged();
        }

        public void setRecruitJobList(List<AddRecruitJobModel> workList) {
            // Replaces the jobs wholesale with the given list instead of merging.
            list.clear();
            list.addAll(workList);
            addRecruitJobAdapter.notifyDataSetChanged();
        }

        public void setAllopatryCity(String title, String tag) {
            // The new city is appended and shown before the duplicate checks below run.
            AddAllopatryModel addAllopatryModel = new AddAllopatryModel();
            addAllopatryModel.city = title;
            addAllopatryModel.id = tag;
            listCity.add(addAllopatryModel);
            allopatryCityAdapter.notifyDataSetChanged();

            for (int i = 0; i < listCity.size(); i++) {
                if (listCity.get(i).id.equals(localId)) {
                    UtilToast.show(context, "已选择该城市");
                } else if (listCity.size() > 1 && listCity.get(0).id.equals(listCity.get(1).id)) {
                    listCity.remove(1);
                    UtilToast.show(context, "已选择该城市");
                }
            }

            // The grid is shown after any addition, since local mode leaves it INVISIBLE.
            adg_allopatry.setVisibility(View.VISIBLE);
        }

    }
}
