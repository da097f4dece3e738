/*
 * Shows one talent recommendation form. onCreate reads answer_id and type from the intent, binds a
 * picture grid to picList and sends a GetAnswerSurvey request whose type field joins answer_id and
 * type with a hyphen. On success the callback fills in the referee's name, phone, description,
 * money, talents and work fields, loads the avatar and replaces the grid pictures. Tapping the
 * avatar or a grid cell opens ShowPictureActivity on the matching images.
 */
package com.lc.qingchubao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lc.qingchubao.R;
import com.lc.qingchubao.adapter.ConsultDetailsAdapter;
import com.lc.qingchubao.conn.GetAnswerSurvey;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.glide.GlideLoader;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;
import com.zcx.helper.view.AppAdaptGrid;

import java.util.ArrayList;
import java.util.List;

public class SeeTalentsOneActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(R.id.tv_referees_name)
    private TextView tv_referees_name;
    @BoundView(R.id.tv_referees_phone)
    private TextView tv_referees_phone;
    @BoundView(R.id.tv_referees_describe)
    private TextView tv_referees_describe;
    @BoundView(R.id.tv_referees_money)
    private TextView tv_referees_money;
    @BoundView(R.id.tv_referees_talents)
    private TextView tv_referees_talents;
    @BoundView(R.id.tv_referees_work)
    private TextView tv_referees_work;
    @BoundView(R.id.referees_picurl)
    private AppAdaptGrid referees_picurl;
    @BoundView(R.id.referees_avatar)
    private ImageView referees_avatar;
    /**
     * Holds the avatar path from the latest successful response, at most one entry, so the avatar
     * click can pass it to the picture viewer.
     */
    private List<String> avatarList = new ArrayList<>();
    /**
     * Grid pictures. The adapter holds this same list, so the callback changes it in place and
     * then notifies the adapter.
     */
    private List<String> picList = new ArrayList<>();
    private ConsultDetailsAdapter consultDetailsAdapter;
    private String answer_id;
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seetalents_one);
        setBackTrue();
        setTitleName("人才推荐表");
        answer_id = getIntent().getStringExtra("answer_id");
        type = getIntent().getStringExtra("type");
        consultDetailsAdapter = new ConsultDetailsAdapter(context,picList);
        referees_picurl.setAdapter(consultDetailsAdapter);
        getAnswerSurvey.answer_id = answer_id;
        // For example, answer_id "12" and type "3" send type "12-3"; a missing type extra gives
        // "12-null" through string concatenation.
        getAnswerSurvey.type = answer_id+"-"+type;
        getAnswerSurvey.execute(context);
        referees_avatar.setOnClickListener(this);
        // Copies all grid pictures so the viewer can page through them, starting from the tapped
        // position.
        referees_picurl.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                List<String> img_list = new ArrayList<>();
                for(String pic:picList){
                    img_list.add(pic);
                }
                Intent intent = new Intent(context,ShowPictureActivity.class);
                intent.putStringArrayListExtra("list", (ArrayList<String>) img_list);
                intent.putExtra("position", position);
                intent.putExtra("isResume","");
                context.startActivity(intent);
            }
        });
    }

    private GetAnswerSurvey getAnswerSurvey  = new GetAnswerSurvey(new AsyCallBack<GetAnswerSurvey.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetAnswerSurvey.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            tv_referees_name.setText(info.referees_name);
            tv_referees_phone.setText(info.referees_phone);
            tv_referees_describe.setText(info.referees_describe);
            tv_referees_money.setText(info.referees_money);
            tv_referees_talents.setText(info.referees_talents);
            tv_referees_work.setText(info.referees_work);
            // Cleared before adding, so repeated responses never leave more than one avatar entry.
            avatarList.clear();
            avatarList.add(info.referees_avatar);
            // The avatar URL is the fixed server prefix plus the relative path returned by the
            // server.
            GlideLoader.getInstance().get(context,"http://203.0.113.10/"+info.referees_avatar,referees_avatar,R.mipmap.zwt,"normal");
            // The grid pictures are replaced, not appended, on each success.
            picList.clear();
            picList.addAll(info.pirurlList);
            consultDetailsAdapter.notifyDataSetChanged();
        }

        @Override
        public void onFail(String toast, int type, Object info) throws Exception {
            super.onFail(toast, type, info);
            UtilToast.show(context, toast);
        }
    });
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.referees_avatar:
                // Because the list is cleared inside the loop, only the last avatar entry is kept.
                // Before any successful response avatarList is empty, so the viewer gets an empty
                // list with position 0.
                List<String> img_list = new ArrayList<>();
                for(String pic:avatarList){
                    img_list.clear();
                    img_list.add(pic);
                }
                Intent intent = new Intent(context,ShowPictureActivity.class);
                intent.putStringArrayListExtra("list", (ArrayList<String>) img_list);
                intent.putExtra("position", 0);
                intent.putExtra("isResume","");
                context.startActivity(intent);
                break;
        }
    }
}
