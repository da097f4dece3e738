/*
 * Shows one resume in detail. onCreate reads the resume id from the launching intent and builds
 * the certificate grid, then fills in a GetResumeDetail request with the stored user id and type
 * "1" and sends it. The request's callback writes the avatar, name, sex, seniority, cuisine, city,
 * brief and a masked phone number into the bound views. It also loads the certificate pictures
 * into the list that backs the grid adapter. Tapping a grid cell opens the picture viewer on all
 * certificate images, starting at that cell.
 */
package com.lc.qingchubao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lc.qingchubao.BaseApplication;
import com.lc.qingchubao.R;
import com.lc.qingchubao.adapter.ResumeDetailsAdapter;
import com.lc.qingchubao.conn.GetResumeDetail;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.glide.GlideLoader;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;
import com.zcx.helper.view.AppAdaptGrid;

import java.util.ArrayList;
import java.util.List;

public class SeeResumeDetailsActivity extends BaseActivity implements View.OnClickListener {

    @BoundView(R.id.rl_title_back)
    private  RelativeLayout rl_title_back;
    @BoundView(R.id.tv_title_name)
    private TextView tv_title_name;
    @BoundView(R.id.rl_title_right)
    private RelativeLayout rl_title_right;
    @BoundView(R.id.tv_master)
    private TextView tv_master;
    @BoundView(R.id.tv_details_phone)
    private TextView tv_details_phone;
    @BoundView(R.id.tv_details_senio)
    private TextView tv_details_senio;
    @BoundView(R.id.tv_details_cuisine)
    private TextView tv_details_cuisine;
    @BoundView(R.id.tv_details_city)
    private TextView tv_details_city;
    @BoundView(R.id.tv_details_brief)
    private TextView tv_details_brief;
    @BoundView(R.id.gv_resume_details)
    private AppAdaptGrid gv_resume_details;
    @BoundView(R.id.iv_pic)
    private ImageView iv_pic;
    @BoundView(R.id.tv_details_name)
    private TextView tv_details_name;
    @BoundView(R.id.tv_details_sex)
    private TextView tv_details_sex;
    /**
     * Certificate pictures shown by the grid. The adapter holds this same list, so the request
     * callback changes it in place and then only notifies the adapter.
     */
    private List<GetResumeDetail.Pic> list = new ArrayList<>();
    private ResumeDetailsAdapter resumeDetailsAdapter;

    /**
     * Resume id from the "id" intent extra, sent to the server as resume_id.
     */
    private String id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_see_resumedetail);
        id = getIntent().getStringExtra("id");

        // initView must run before execute so the adapter already exists when the callback adds
        // pictures and notifies it.
        initView();
        getResumeDetail.user_id = BaseApplication.BasePreferences.readUID();
        getResumeDetail.resume_id = id;
        getResumeDetail.type = "1";
        getResumeDetail.execute(context);
    }

    private void initView(){
        tv_title_name.setText("简历详情");
        rl_title_back.setOnClickListener(this);
        rl_title_right.setVisibility(View.GONE);
        tv_master.setVisibility(View.GONE);

        resumeDetailsAdapter = new ResumeDetailsAdapter(context,list);

        gv_resume_details.setAdapter(resumeDetailsAdapter);
        // Collects every picture's img into one list so the viewer can page through all
        // certificates; position is the tapped cell, so the viewer opens on that image.
        gv_resume_details.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                List<String> img_list = new ArrayList<>();
                for(GetResumeDetail.Pic pic:list){
                    img_list.add(pic.img);
                }
                Intent intent = new Intent(context,ShowPictureActivity.class);
                intent.putStringArrayListExtra("list", (ArrayList<String>) img_list);
                intent.putExtra("position", position);
                intent.putExtra("isResume","");
                context.startActivity(intent);
            }
        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_title_back:
                finish();
                break;
        }
    }

    /**
     * Created as a field initializer, so the request object and its callback already exist when
     * onCreate sets the parameters and runs it.
     */
    private GetResumeDetail getResumeDetail = new GetResumeDetail(new AsyCallBack<GetResumeDetail.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetResumeDetail.Info info) throws Exception {
            super.onSuccess(toast, type, info);

            GlideLoader.getInstance().get(context,"http://203.0.113.10/"+info.avatar,iv_pic,R.mipmap.zwt);//头像
            tv_details_name.setText(info.user_name); //姓名
            // Sex code "1" shows the male label; any other value shows the female label.
            if (info.sex.equals("1")){     //性别
                tv_details_sex.setText("男");
            }else {
                tv_details_sex.setText("女");
            }
            tv_details_senio.setText(info.seniority); //年限
            tv_details_cuisine.setText(info.cuisine);   //菜系
            tv_details_city.setText(info.city);   //期望城市
            tv_details_brief.setText(info.brief);   //简单介绍

            // Only for numbers longer than 6 characters: the characters at indexes 3 to 6 are
            // replaced by '*' and the rest are kept, so 12345678901 becomes 123****8901. Empty or
            // shorter numbers leave the phone view unchanged.
            if(!TextUtils.isEmpty(info.mobile) && info.mobile.length()>6){ //密文显示手机号
                StringBuilder sb = new StringBuilder();
                for(int i=0;i<info.mobile.length();i++){
                    char c = info.mobile.charAt(i);
                    if(i >= 3 && i <= 6){
                        sb.append('*');
                    }else{
                        sb.append(c);
                    }
                }
                tv_details_phone.setText(sb.toString());
            }
            // A type of 0 replaces the certificate list; any other type appends the returned
            // pictures to what is already there.
            if(type == 0){
                list.clear();
            }

            list.addAll(info.list);  //资质证书
            resumeDetailsAdapter.notifyDataSetChanged();
        }

        @Override
        public void onFail(String toast, int type, Object info) throws Exception {
            super.onFail(toast, type, info);
            // On failure only the server's message is shown, and the views keep their layout
            // contents.
            UtilToast.show(context, toast);
        }
    });


}
