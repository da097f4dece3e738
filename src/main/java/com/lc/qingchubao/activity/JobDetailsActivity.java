/*
 * Shows one resume's details, fetched by the "id" extra with GetResumeDetail request type "1" for
 * the stored user. The success callback fills the text fields, loads the avatar, refills the photo
 * grid and, when isPublish is "1", shows a success dialog. The avatar and the grid photos open
 * ShowPictureActivity with a list of image paths and a start position. The static onReFresh lets
 * other screens repeat the same request. The "tag" extra chooses the title bar and the title back
 * behaviour.
 */
package com.lc.qingchubao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lc.qingchubao.BaseApplication;
import com.lc.qingchubao.R;
import com.lc.qingchubao.adapter.ResumeDetailsAdapter;
import com.lc.qingchubao.conn.GetResumeDetail;
import com.lc.qingchubao.dialog.PushResumeSuccessDialog;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.glide.GlideLoader;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;
import com.zcx.helper.view.AppAdaptGrid;

import java.util.ArrayList;
import java.util.List;

public class JobDetailsActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(R.id.rl_title_back)
    private RelativeLayout rl_title_back;
    @BoundView(R.id.iv_pic)
    private ImageView iv_pic;
    @BoundView(R.id.tv_job_name)
    private TextView tv_job_name;
    @BoundView(R.id.tv_job_sex)
    private TextView tv_job_sex;
    @BoundView(R.id.tv_job_prov)
    private TextView tv_job_prov;
    @BoundView(R.id.tv_job_city)
    private TextView tv_job_city;
    @BoundView(R.id.tv_job)
    private TextView tv_job;
    @BoundView(R.id.tv_job_seni)
    private TextView tv_job_seni;
    @BoundView(R.id.tv_job_cuisine)
    private TextView tv_job_cuisine;
    @BoundView(R.id.tv_job_phone)
    private TextView tv_job_phone;
    @BoundView(R.id.tv_job_brief)
    private TextView tv_job_brief;
    @BoundView(R.id.gv_job_details)
    private AppAdaptGrid gv_job_details;
    private ResumeDetailsAdapter jobDetailsAdapter;
    private String id;
    private String tag;
    @BoundView(R.id.rl_title_right)
    private RelativeLayout rl_title_right;
    /**
     * Set from each loaded resume. Nothing in this class reads it after that.
     */
    private String resume_id;
    private List<GetResumeDetail.Pic> list = new ArrayList<>();
    /**
     * Holds only the raw avatar value from the response, without the prefix that the image load
     * adds.
     */
    private List<String> avatarList = new ArrayList<>();
    private List<GetResumeDetail.RegionList> regionList = new ArrayList<>();
    private String isPublish;

    public static OnReFresh onReFresh = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_details);
        setTitleName(getString(R.string.jobdetails));
        id = this.getIntent().getStringExtra("id");
        tag = this.getIntent().getStringExtra("tag");
        isPublish = getIntent().getStringExtra("isPublish");
        // tag must be present in the intent, since equals is called on it. "job" hides the right
        // title button.
        if (tag.equals("job")) {
            rl_title_right.setVisibility(View.GONE);
        }
        initView();
        getResumeDetail.resume_id = id;
        getResumeDetail.type = "1";
        getResumeDetail.user_id = BaseApplication.BasePreferences.readUID();
        getResumeDetail.execute(context);

    }

    private GetResumeDetail getResumeDetail = new GetResumeDetail(new AsyCallBack<GetResumeDetail.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetResumeDetail.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            String img = "http://203.0.113.10/" + info.avatar;
            GlideLoader.getInstance().get(context, img, iv_pic, R.mipmap.zwt);

            avatarList.clear();
            avatarList.add(info.avatar);
            regionList.clear();
            regionList.addAll(info.regionLists);
            StringBuffer sb = new StringBuffer();
            // With no regions the city is shown alone. Otherwise each region is appended after a
            // comma and the text before the first comma is dropped. For example, city "X" with
            // regions "Y","Z" builds "X,Y,Z" and shows "Y,Z".
            if (regionList.size() == 0) {
                sb.append(info.city);
                tv_job_city.setText(sb.toString());
            } else {
                sb.append(info.city);
                for (int i = 0; i < regionList.size(); i++) {
                    sb.append("," + regionList.get(i).region);
                }
                String result = sb.toString().substring(sb.toString().indexOf(",") + 1);
                tv_job_city.setText(result);
            }
            Log.e("dr", "aaa = " + sb.toString());
            tv_job_name.setText(info.user_name);
            // Only sex "1" and "2" set the label, each followed by the age. Any other value leaves
            // the label unchanged.
            if (info.sex.equals("1")) {
                tv_job_sex.setText("男" + info.age + "岁");
            } else if (info.sex.equals("2")) {
                tv_job_sex.setText("女" + info.age + "岁");
            }


            tv_job_prov.setText(info.prov);
            tv_job.setText(info.job);
            tv_job_seni.setText(info.seniority + "年");
            tv_job_cuisine.setText(info.cuisine);
            tv_job_brief.setText(info.brief);
            tv_job_phone.setText(info.mobile);
            resume_id = info.resume_id;
            // type 0 replaces the photo list, and other types append to it. The grid adapter
            // shares this same list.
            if (type == 0) {
                list.clear();
            }
            list.addAll(info.list);
            jobDetailsAdapter.notifyDataSetChanged();

            // isPublish comes from the intent and must be present. The dialog appears after every
            // successful load, including reloads through onReFresh.
            if (isPublish.equals("1")) {
                new PushResumeSuccessDialog(context) {
                    @Override
                    public void onSure() {
                        dismiss();
                    }
                }.show();
            }

        }

        @Override
        public void onFail(String toast, int type, Object o) throws Exception {
            super.onFail(toast, type, o);
            UtilToast.show(context, toast);
        }
    });


    private void initView() {
        rl_title_back.setOnClickListener(this);
        jobDetailsAdapter = new ResumeDetailsAdapter(context, list);
        gv_job_details.setAdapter(jobDetailsAdapter);
        iv_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh copy of avatarList is passed, so later changes to avatarList do not
                // affect the viewer's list.
                List<String> img_list = new ArrayList<>();
                for (String pic : avatarList) {
                    img_list.add(pic);
                }
                //查看大图
                Intent intent = new Intent(context, ShowPictureActivity.class);
                // The viewer opens at the avatar, the only picture in its list.
                intent.putStringArrayListExtra("list", (ArrayList<String>) img_list);
                intent.putExtra("position", 0);
                intent.putExtra("isResume", "");
                context.startActivity(intent);
            }
        });
        gv_job_details.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The image paths are collected in grid order, so position i opens the viewer at
                // the tapped photo.
                List<String> img_list = new ArrayList<>();
                for (GetResumeDetail.Pic pic : list) {
                    img_list.add(pic.img);
                }
                //查看大图
                Intent intent = new Intent(context, ShowPictureActivity.class);
                intent.putStringArrayListExtra("list", (ArrayList<String>) img_list);
                intent.putExtra("position", i);
                intent.putExtra("isResume", "");
                context.startActivity(intent);
            }
        });

        // Repeats the onCreate request with the same id, so the text fields, avatar and photo grid
        // are filled again.
        onReFresh = new OnReFresh() {
            @Override
            public void onRefresh() {
                getResumeDetail.resume_id = id;
                getResumeDetail.type = "1";
                getResumeDetail.user_id = BaseApplication.BasePreferences.readUID();
                getResumeDetail.execute(context);
            }
        };

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.rl_title_back:
                // "register" also closes RegisterActivity, LoginActivity and JobWantedActivity.
                // Other tags close only JobWantedActivity and then ask EmployRecordActivity to
                // reload.
                if (tag.equals("register")) {
                    finish();
                    BaseApplication.INSTANCE.finishActivity(RegisterActivity.class, LoginActivity.class, JobWantedActivity.class);
                } else {
                    finish();
                    BaseApplication.INSTANCE.finishActivity(JobWantedActivity.class);
                    if (EmployRecordActivity.onReFresh != null) {
                        EmployRecordActivity.onReFresh.onRefresh();
                    }
                }
                break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back key event is handled and consumed. It closes this screen and
        // JobWantedActivity without the tag branches or the EmployRecordActivity refresh.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            BaseApplication.INSTANCE.finishActivity(JobWantedActivity.class);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public interface OnReFresh {
        void onRefresh();
    }
}
