/*
 * Shows one master's profile. onCreate reads the "guildId" extra as the master id, puts it and the
 * stored user id on the shared PostMasterDetail request, and runs it. The success callback fills
 * the text views and loads the avatar. Tapping the avatar opens ShowPictureActivity with the
 * pictures in avatarList, which stays empty until a response has arrived.
 */
package com.lc.qingchubao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lc.qingchubao.BaseApplication;
import com.lc.qingchubao.R;
import com.lc.qingchubao.conn.PostMasterDetail;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.glide.GlideLoader;
import com.zcx.helper.http.AsyCallBack;

import java.util.ArrayList;
import java.util.List;

public class MasterDetailWithBgActivity extends BaseActivity {

    private String id;
    @BoundView(R.id.img_cook_avatar)
    private ImageView img_cook_avatar;
    @BoundView(R.id.tv_cook_name)
    private TextView tv_cook_name;
    @BoundView(R.id.tv_cook_level)
    private TextView tv_cook_level;
    @BoundView(R.id.tv_cook_year)
    private TextView tv_cook_year;
    @BoundView(R.id.tv_good_at)
    private TextView tv_good_at;
    @BoundView(R.id.tv_brief)
    private TextView tv_brief;

    /**
     * Holds only the avatar path from the latest response. It is empty before the first success,
     * so an early tap hands the viewer an empty list.
     */
    private List<String> avatarList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_master_detail_with_bg);
        setTitleName(getString(R.string.tv_master_detail));
        setBackTrue();

        id = getIntent().getStringExtra("guildId");
        postMasterDetail.master_id = id;
        postMasterDetail.user_id = BaseApplication.BasePreferences.readUID();
        postMasterDetail.execute(this);

        img_cook_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies avatarList into a new ArrayList for the intent. The cast below holds
                // because img_list is built as an ArrayList.
                List<String> img_list = new ArrayList<>();
                for (String pic : avatarList) {
                    img_list.add(pic);
                }
                Intent intent = new Intent(context, ShowPictureActivity.class);
                intent.putStringArrayListExtra("list", (ArrayList<String>) img_list);
                intent.putExtra("position", 0);
                intent.putExtra("isResume", "");
                context.startActivity(intent);
            }
        });

    }

    /**
     * Field initializers run when the activity is constructed, before onCreate. So this request
     * exists when onCreate sets its fields, even though it is declared further down.
     */
    private PostMasterDetail postMasterDetail = new PostMasterDetail(new AsyCallBack<PostMasterDetail.MasterDetailInfo>() {
        @Override
        public void onSuccess(String toast, int type, Object data, PostMasterDetail.MasterDetailInfo masterDetailInfo) throws Exception {
            tv_cook_name.setText(masterDetailInfo.user_name);
            tv_cook_level.setText(masterDetailInfo.level);
            // The seniority value is shown with a 年 suffix, so 5 displays as "5年".
            tv_cook_year.setText(masterDetailInfo.seniority + "年");
            tv_good_at.setText(masterDetailInfo.cuisine);
            tv_brief.setText(masterDetailInfo.brief);
            // The list is cleared before adding so that a repeated request still leaves exactly
            // one avatar.
            avatarList.clear();
            avatarList.add(masterDetailInfo.avatar);

            // The avatar path from the response is appended to a fixed base URL, and the result is
            // loaded into img_cook_avatar.
            GlideLoader.getInstance().get(MasterDetailWithBgActivity.this, "http://203.0.113.1/" + masterDetailInfo.avatar, img_cook_avatar, R.mipmap.wd_wdl, "normal");

        }
    });
}
