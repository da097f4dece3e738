/*
 * Shows one resume fetched from the server and lets the viewer collect or uncollect it, dial the
 * candidate, view photos, or go to payment to unlock the contact. onCreate reads string flags from
 * the intent extras, builds the views in initView, then starts the detail request, whose callback
 * fills the views and sets the collect state from collect_id. The add and remove collect requests
 * each refetch the details on success, so collect_id is read back from the server after every
 * toggle. The static onReFresh hook lets the payment success screen refetch and unlock the phone
 * here.
 */
package com.lc.qingchubao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lc.qingchubao.BaseApplication;
import com.lc.qingchubao.R;
import com.lc.qingchubao.adapter.ResumeDetailsAdapter;
import com.lc.qingchubao.conn.GetDelCollect;
import com.lc.qingchubao.conn.GetResumeDetail;
import com.lc.qingchubao.conn.PostAddCollect;
import com.lc.qingchubao.dialog.NoticeHaveBuyDialog;
import com.lc.qingchubao.fragment.MineFragment;
import com.lc.qingchubao.util.UtilPermission;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.glide.GlideLoader;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.scale.ScaleScreenHelperFactory;
import com.zcx.helper.util.UtilApp;
import com.zcx.helper.util.UtilToast;
import com.zcx.helper.view.AppAdaptGrid;

import java.util.ArrayList;
import java.util.List;

/**
 * 简历详情
 */
public class ResumeDetailsActivity extends BaseActivity implements View.OnClickListener {


    // 返回
    @BoundView(R.id.rl_title_back)
    private RelativeLayout rl_title_back;
    // 标题
    @BoundView(R.id.tv_title_name)
    private TextView tv_title_name;
    @BoundView(R.id.iv_pic)
    private ImageView iv_pic; // 头像
    @BoundView(R.id.tv_details_name)
    private TextView tv_details_name; // 姓名
    @BoundView(R.id.tv_details_sex)
    private TextView tv_details_sex; // 性别
    @BoundView(R.id.tv_details_check)
    private TextView tv_details_check; // 浏览 多少次
    //期望工种
    @BoundView(R.id.tv_details_job)
    private TextView tv_details_job;
    //工作年限
    @BoundView(R.id.tv_details_senio)
    private TextView tv_details_senio;
    //菜系
    @BoundView(R.id.tv_details_cuisine)
    private TextView tv_details_cuisine;
    //期望城市
    @BoundView(R.id.tv_details_city)
    private TextView tv_details_city;
    //期望薪资
    @BoundView(R.id.tv_details_pay)
    private TextView tv_details_pay;
    //个人优势
    @BoundView(R.id.tv_details_brief)
    private TextView tv_details_brief;
    //图片
    @BoundView(R.id.gv_resume_details)
    private AppAdaptGrid gv_resume_details;
    //联系方式
    @BoundView(R.id.tv_details_phone)
    private TextView tv_details_phone;
    @BoundView(R.id.ll_see_phone)
    private LinearLayout ll_see_phone;

    /**
     * Same list instance handed to the grid adapter in initView, so addAll followed by
     * notifyDataSetChanged is enough to redraw the photos.
     */
    private List<GetResumeDetail.Pic> list = new ArrayList<>();

    @BoundView(R.id.rl_title_right)
    private RelativeLayout rl_title_right;

    private Bundle bundle;
    private String recruitment_id;
    private String resume_id;

    /**
     * isGone, isPush and method hold the strings "true" or "false" and have equals called on them,
     * so the intent must always supply them.
     */
    private String isGone;
    private String isPush;

    private String balances;
    private String id;

    private String readid;

    private String isCollect;
    private String method;

    @BoundView(R.id.tv_master)
    private TextView tv_master;

    /**
     * Holds only the current avatar URL (cleared and refilled on each detail response) so a tap on
     * the avatar can open the picture viewer.
     */
    private List<String> avatarList = new ArrayList<>();
    @BoundView(R.id.iv_right)
    private TextView tv_right_collect;
    private ResumeDetailsAdapter resumeDetailsAdapter;

    /**
     * true means the resume is not collected and a tap on the title's right button adds it; false
     * means the tap removes it using collect_id.
     */
    private boolean flag = true;

    @BoundView(R.id.ll_gone)
    private LinearLayout ll_gone;
    @BoundView(R.id.ll_tel)
    private LinearLayout ll_tel;

    /**
     * Set only by the detail response; it is "0" when not collected, otherwise the id the delete
     * request needs.
     */
    private String collect_id;

    /**
     * 定义一个接口
     */
    public interface OnReFresh {
        void onRefresh();
    }

    /**
     * Static hook that ResumePaySuccessActivity calls after a single-resume payment; reassigned on
     * every initView, so it points at the most recently created instance, which does nothing once
     * it is closed.
     */
    public static OnReFresh onReFresh = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] permission = new String[]{"android.permission.CALL_PHONE"};
        // Asks for CALL_PHONE up front because the phone text and UtilApp.call are used to dial
        // the candidate.
        UtilPermission.Permission(this, permission);
        setContentView(R.layout.activity_resume_details);
        bundle = getIntent().getExtras();
        recruitment_id = bundle.getString("recruitment_id");
        resume_id = bundle.getString("resume_id");
        isGone = bundle.getString("isGone");
        isPush = bundle.getString("isPush");
        balances = bundle.getString("balances");
        this.id = bundle.getString("id");
        isCollect = bundle.getString("isCollect");
        method = bundle.getString("method");

        readid = bundle.getString("readid");
        //判断是否消费 如果消费就出现消息提示
        if (isPush.equals("true") && isGone.equals("true")) {
            new NoticeHaveBuyDialog(context) {
                @Override
                public void onSure() {
                    dismiss();
                }
            }.show();
        }
        // Must run before the request below, because the detail callback uses
        // resumeDetailsAdapter, which initView creates.
        initView();
        getResumeDetail.user_id = BaseApplication.BasePreferences.readUID();
        getResumeDetail.resume_id = resume_id;
        getResumeDetail.readid = readid;
        getResumeDetail.execute(context);
        // Other screens' static refresh hooks are fired once the detail request is started, so
        // those lists reload while this one is open.
        if (ReceivedResumeActivity.onRefreshResume != null) {
            ReceivedResumeActivity.onRefreshResume.onRefresh();
        }
        if (MineFragment.onReFresh != null) {
            MineFragment.onReFresh.onRefresh();
        }
    }


    private void initView() {
        tv_title_name.setText("简历详情");
        rl_title_back.setOnClickListener(this);
        rl_title_right.setOnClickListener(this);
        ll_see_phone.setOnClickListener(this);
        tv_details_phone.setOnClickListener(this);
        ll_tel.setOnClickListener(this);
        iv_pic.setOnClickListener(this);
        resumeDetailsAdapter = new ResumeDetailsAdapter(context, list);
        gv_resume_details.setAdapter(resumeDetailsAdapter);
        tv_master.setOnClickListener(this);

        //isGone 为 true 时不显示 查看联系方式，电话可点击拨打
        if (isGone.equals("true")) {
            ll_gone.setVisibility(View.GONE);
            tv_details_phone.setClickable(true);
            ll_tel.setClickable(true);
            tv_details_phone.setTextColor(getResources().getColor(R.color.red));
            // Rescales the red phone text view to size 38 through the scale helper.
            ScaleScreenHelperFactory.getInstance().loadViewSize(tv_details_phone, 38);
        } else {
            ll_gone.setVisibility(View.VISIBLE);
            tv_details_phone.setClickable(false);
            ll_tel.setClickable(false);
        }
        // After a successful single payment the details are fetched again, the pay block is
        // hidden and the phone can be dialled, even if isGone was not "true".
        onReFresh = new OnReFresh() {
            @Override
            public void onRefresh() {
                // The hook is static and can outlive this activity, so a destroyed instance skips
                // the request and view changes.
                if (isDestroyed()) {
                    return;
                }
                //网络请求
                getResumeDetail.user_id = BaseApplication.BasePreferences.readUID();
                getResumeDetail.resume_id = resume_id;
                getResumeDetail.readid = readid;
                getResumeDetail.execute(context);
                ll_gone.setVisibility(View.GONE);
                tv_details_phone.setClickable(true);
                ll_tel.setClickable(true);
            }
        };


        gv_resume_details.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Builds the viewer's URL list from the resume photos and opens it at the tapped
                // position, e.g. the third photo opens at index 2.
                List<String> img_list = new ArrayList<>();


                for (GetResumeDetail.Pic pic : list) {
                    img_list.add(pic.img);
                }

                Intent intent = new Intent(context, ShowPictureActivity.class);
                intent.putStringArrayListExtra("list", (ArrayList<String>) img_list);
                intent.putExtra("position", position);
                intent.putExtra("isResume", "yes");
                context.startActivity(intent);
            }
        });


    }

    /**
     * 点击
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_title_back:
                // "true" returns to NavigationActivity and closes Navigation2Activity; "false"
                // refreshes ConsultActivity and closes this screen; any other value does nothing.
                if (method.equals("true")) {
                    startActivity(new Intent(context, NavigationActivity.class));
                    BaseApplication.INSTANCE.finishActivity(Navigation2Activity.class);
                } else if (method.equals("false")) {

                    if (ConsultActivity.onReFresh != null) {
                        ConsultActivity.onReFresh.onRefresh();
                    }
                    finish();
                }

                break;
            case R.id.iv_pic:
                List<String> img_list = new ArrayList<>();


                // Copies the avatar list so the viewer gets a fresh ArrayList starting at index 0.
                for (String pic : avatarList) {
                    img_list.add(pic);
                }
                Intent intent = new Intent(context, ShowPictureActivity.class);
                intent.putStringArrayListExtra("list", (ArrayList<String>) img_list);
                intent.putExtra("position", 0);
                intent.putExtra("isResume", "yes");
                context.startActivity(intent);
                break;
            case R.id.tv_details_phone:
                // Dials whatever text the phone view holds, which the detail response set from
                // info.mobile.
                UtilApp.call(context, tv_details_phone.getText().toString());
                break;
            case R.id.ll_see_phone:
                // Sends the displayed pay text as money and type "单条简历", the value the success
                // screen matches to call this class's onReFresh.
                startActivity(new Intent(context, PayCenterActivity.class)
                        .putExtra("money", tv_details_pay.getText().toString()).putExtra("resume_id", resume_id)
                        .putExtra("recruitment_id", recruitment_id).putExtra("balances", balances)
                        .putExtra("type", "单条简历").putExtra("id", id)
                );
                break;
            case R.id.tv_master:
                startActivity(new Intent(context, MasterActivity.class).putExtra("resume_id", resume_id));
                break;
            case R.id.rl_title_right:
                // flag picks the request; neither flips the icon until its own success callback
                // runs.
                if (flag) {
                    //收藏
                    postAddCollect.resume_id = resume_id;
                    postAddCollect.user_id = BaseApplication.BasePreferences.readUID();
                    postAddCollect.execute(context);
                } else {
                    //取消收藏
                    getDelCollect.collect_id = collect_id;
                    getDelCollect.execute(context);
                }
                break;

        }
    }

    /**
     * 详情
     */
    private GetResumeDetail getResumeDetail = new GetResumeDetail(new AsyCallBack<GetResumeDetail.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetResumeDetail.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            // The server's resume_id replaces the one from the intent, so later refetches and
            // payment use it.
            resume_id = info.resume_id;
            avatarList.clear();
            avatarList.add(info.avatar);
            //头像
            GlideLoader.getInstance().get(context, info.avatar, iv_pic, R.mipmap.zwt);
            //姓名
            tv_details_name.setText(info.user_name);
            // Only "1" gives 男, anything else gives 女; e.g. sex "1" and age "28" shows "男28岁".
            if (info.sex.equals("1")) {
                tv_details_sex.setText("男" + info.age + "岁");
            } else {
                tv_details_sex.setText("女" + info.age + "岁");
            }
            tv_details_prov.setText(info.prov);

            //期望工种
            tv_details_job.setText(info.job);
            // seniority "3" shows as "3年".
            tv_details_senio.setText(info.seniority + "年");
            tv_details_cuisine.setText(info.cuisine);
            //期望城市
            tv_details_city.setText(info.city);
            //期望薪资
            tv_details_pay.setText(info.pay);
            //个人优势
            tv_details_brief.setText(info.brief);
            //是否收藏


            //判断所对应的图标
            collect_id = info.collect_id;
            // "0" means not collected: flag true and a white icon; any other id means collected:
            // flag false and a red icon.
            if (collect_id.equals("0")) {
                flag = true;
                tv_right_collect.setTextColor(getResources().getColor(R.color.colorWhite));
            } else {
                flag = false;
                tv_right_collect.setTextColor(getResources().getColor(R.color.red));
            }
            //联系方式
            tv_details_phone.setText(info.mobile);
            //图片
            if (type == 0) {
                list.clear();
            }
            list.addAll(info.list);
            resumeDetailsAdapter.notifyDataSetChanged();
            //点击数  大于999的按照999+
            if (Integer.parseInt(info.check) > 999) {
                tv_details_check.setText("999+");
            } else {
                tv_details_check.setText(info.check);
            }
        }

        @Override
        public void onFail(String toast, int type, Object data) throws Exception {
            super.onFail(toast, type, data);
            UtilToast.show(context, toast);
        }
    });


    /**
     * 添加收藏
     */
    private PostAddCollect postAddCollect = new PostAddCollect(new AsyCallBack() {
        @Override
        public void onSuccess(String toast, int type, Object o) throws Exception {
            super.onSuccess(toast, type, o);
            UtilToast.show(context, toast);
            // Marks collected at once, then refetches the details because the new collect_id,
            // needed to remove it later, only arrives in the detail response.
            flag = false;
            tv_right_collect.setTextColor(getResources().getColor(R.color.red));
            getResumeDetail.user_id = BaseApplication.BasePreferences.readUID();
            getResumeDetail.resume_id = resume_id;
            getResumeDetail.readid = readid;
            getResumeDetail.execute(context);
        }

        @Override
        public void onFail(String toast, int type, Object data) throws Exception {
            super.onFail(toast, type, data);
            UtilToast.show(context, toast);
        }
    });


    /**
     * 删除收藏
     */
    private GetDelCollect getDelCollect = new GetDelCollect(new AsyCallBack() {
        @Override
        public void onSuccess(String toast, int type, Object o) throws Exception {
            super.onSuccess(toast, type, o);
            UtilToast.show(context, toast);
            // Marks uncollected at once, then refetches so collect_id returns to the server's
            // value ("0" when not collected).
            flag = true;
            tv_right_collect.setTextColor(getResources().getColor(R.color.colorWhite));
            getResumeDetail.user_id = BaseApplication.BasePreferences.readUID();
            getResumeDetail.resume_id = resume_id;
            getResumeDetail.readid = readid;
            getResumeDetail.execute(context);
        }

        @Override
        public void onFail(String toast, int type, Object data) throws Exception {
            super.onFail(toast, type, data);
            UtilToast.show(context, toast);
        }
    });

    @BoundView(R.id.tv_details_prov)
    private TextView tv_details_prov;


    @Override
    public void onBackPressed() {
        // Same routing on the method flag as the title back button, run after the default back
        // handling.
        super.onBackPressed();

        if (method.equals("true")) {
            startActivity(new Intent(context, NavigationActivity.class));
            BaseApplication.INSTANCE.finishActivity(Navigation2Activity.class);
        } else if (method.equals("false")) {

            if (ConsultActivity.onReFresh != null) {
                ConsultActivity.onReFresh.onRefresh();
            }
            finish();
        }
    }
}
