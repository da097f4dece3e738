/*
 * Shows the current user's resume. onCreate requests it through postMyResume, and the success
 * callback fills the text views, loads the avatar and refills the picture grid's list. Tapping a
 * picture opens a full-screen viewer at that index. The registered CallBack sends the same request
 * again, and the title-bar action opens the edit screen.
 */
package com.lc.qingchubao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lc.qingchubao.BaseApplication;
import com.lc.qingchubao.R;
import com.lc.qingchubao.adapter.MyResumePicAdapter;
import com.lc.qingchubao.conn.PostMyResume;
import com.zcx.helper.app.AppCallBack;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.glide.GlideLoader;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;
import com.zcx.helper.view.AppAdaptGrid;

import java.util.ArrayList;
import java.util.List;

public class MyResumeActivity extends BaseActivity implements View.OnClickListener{
    @BoundView(R.id.tv_push)
    private TextView tv_push;

    @BoundView(R.id.tv_job_name)
    private TextView tv_job_name;
    @BoundView(R.id.tv_job_sex)
    private TextView tv_job_sex;
    @BoundView(R.id.tv_job_prov)
    private TextView tv_job_prov;
    @BoundView(R.id.tv_job_seni)
    private TextView tv_job_seni;
    @BoundView(R.id.tv_job_brief)
    private TextView tv_job_brief;
    @BoundView(R.id.tv_job_cuisine)
    private TextView tv_job_cuisine;
    @BoundView(R.id.tv_job_city)
    private TextView tv_job_city;
    @BoundView(R.id.tv_job)
    private TextView tv_job;
    @BoundView(R.id.tv_job_phone)
    private TextView tv_job_phone;

    @BoundView(R.id.iv_pic)
    private ImageView iv_pic;

    @BoundView(R.id.rl_title_back)
    private RelativeLayout rl_title_back;
    @BoundView(R.id.rl_title_right)
    private RelativeLayout rl_title_right;

    @BoundView(R.id.gv_job_details)
    private AppAdaptGrid gv_job_details;
    private MyResumePicAdapter myResumePicAdapter;
    /**
     * Pictures shown in the grid. Each reply replaces the contents in place, then the adapter is
     * notified.
     */
    private List<PostMyResume.Picurls> list = new ArrayList<>();
    private PostMyResume.Info mInfo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_details);
        setTitleName(getString(R.string.tv_my_resume));
        setRightName(getString(R.string.tv_edit), R.color.colorWhite, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyResumeActivity.this,ChangeMyResumeActivity.class));
            }
        });
        setBackTrue();
        // user_id is set only here; later refreshes through CallBack reuse it.
        postMyResume.user_id = BaseApplication.BasePreferences.readUID();
        postMyResume.execute(this);
        initView();
        setAppCallBack(new CallBack());
    }
    /**
     * Registered with setAppCallBack. Calling OnRefreshMyResume reloads the resume, using the user
     * id still held from onCreate.
     */
    public class CallBack implements AppCallBack{
        public void OnRefreshMyResume(){
            postMyResume.execute(context);
        }
    }
    private void initView() {
        tv_push.setVisibility(View.VISIBLE);
        tv_push.setOnClickListener(this);

        myResumePicAdapter = new MyResumePicAdapter(context,list);
        gv_job_details.setAdapter(myResumePicAdapter);
        gv_job_details.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Builds the URL list in grid order, so the tapped position points to the same
                // picture in the viewer. The cast holds because img_list is created as an
                // ArrayList.
                List<String> img_list = new ArrayList<>();
                for (PostMyResume.Picurls pic : list){
                    img_list.add(pic.pic);
                }
                Intent intent = new Intent(context,ShowPictureActivity.class);
                intent.putStringArrayListExtra("list", (ArrayList<String>) img_list);
                intent.putExtra("position",position);
                intent.putExtra("isResume","");
                context.startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_push:
                // Only shows a toast; no request is made.
                UtilToast.show(context,"发布");
                break;
        }
    }

    private PostMyResume postMyResume = new PostMyResume(new AsyCallBack<PostMyResume.Info>(){
        @Override
        public void onSuccess(String toast, int type, Object o,PostMyResume.Info info) throws Exception {
            mInfo=info;
            // Loads the avatar from the reply's path, with R.mipmap.zwt passed to the loader.
            GlideLoader.getInstance().get(context,"http://203.0.113.10/"+info.avatar,iv_pic,R.mipmap.zwt,"normal");
            tv_job_name.setText(info.nick_name);
            // Sex "1" gives 男 and "2" gives 女, each followed by the age and 岁. For example, "2"
            // with age 28 shows 女28岁. Any other value leaves the label unchanged.
            if (info.sex.equals("1")){
                tv_job_sex.setText("男"+info.age+"岁");
            }else if (info.sex.equals("2")){
                tv_job_sex.setText("女"+info.age+"岁");
            }
            tv_job_prov.setText(info.prov);
            // Years of experience get 年 appended, so 5 shows as 5年.
            tv_job_seni.setText(info.seniority+"年");
            tv_job_cuisine.setText(info.cuisine);
            tv_job_phone.setText(info.mobile);
            tv_job_brief.setText(info.brief);
            tv_job.setText(info.job2);
            tv_job_city.setText(info.region2);

            // Clearing before adding stops a repeated load from duplicating the pictures.
            list.clear();
            list.addAll(info.picurls);
            myResumePicAdapter.notifyDataSetChanged();
        }
        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(context,toast);
        }
    });

}
