/*
 * Shows one recruitment's text, creation time and whether the user has saved it, fetched by
 * postRecruitDemo with the "id" extra and the stored user id. Tapping the favourite view flips it
 * and sends postRecruitCollect with type "1" when it is now checked and "2" when it is unchecked.
 * The back arrow asks MyCollectActivity's static hook to reload before this screen finishes.
 */
package com.lc.qingchubao.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lc.qingchubao.BaseApplication;
import com.lc.qingchubao.R;
import com.lc.qingchubao.conn.PostRecruitCollect;
import com.lc.qingchubao.conn.PostRecruitDemo;
import com.lc.qingchubao.widget.FavouriteView;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;

//招聘详情
public class RecruitParticularsActivity extends BaseActivity {
    @BoundView(R.id.rl_title_back)
    private RelativeLayout rl_title_back;
    @BoundView(R.id.tv_time)
    private TextView tv_time;
    @BoundView(R.id.tv_recruit_particulars)
    private EditText tv_recruit_particulars;
    @BoundView(R.id.check_favourite)
    private FavouriteView check_favourite;
    private String id, uid;
    private Bundle bundle;

    /**
     * is_collect "0" clears the favourite view and "1" sets it; any other value leaves it as it
     * was.
     */
    private PostRecruitDemo postRecruitDemo = new PostRecruitDemo(new AsyCallBack<PostRecruitDemo.RecruitDemoInfo>() {
        @Override
        public void onSuccess(String toast, int type, Object o, PostRecruitDemo.RecruitDemoInfo recruitDemoInfo) throws Exception {
            tv_recruit_particulars.setText(recruitDemoInfo.content);
            if (recruitDemoInfo.is_collect.equals("0")) {
                check_favourite.setCheck(false);
            } else if (recruitDemoInfo.is_collect.equals("1")) {
                check_favourite.setCheck(true);
            }
            tv_time.setText(recruitDemoInfo.create_time);
        }
    });
    private PostRecruitCollect postRecruitCollect = new PostRecruitCollect(new AsyCallBack() {
        @Override
        public void onSuccess(String toast, int type, Object o, Object o2) throws Exception {
            UtilToast.show(context, toast);
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recruit_particulars);
        setTitleName("招聘详情");
        // The launching intent must carry extras, and "id" names the recruitment for both the
        // detail and the collect requests.
        bundle = getIntent().getExtras();
        id = bundle.getString("id");
        uid = bundle.getString("uid");

        postRecruitDemo.recruit_id = id;
        postRecruitDemo.user_id = BaseApplication.BasePreferences.readUID();
        postRecruitDemo.execute(this);

        check_favourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The view is flipped first, so isCheck below reads the new state; the collect
                // callback only shows the server's text and does not change the view again.
                check_favourite.setCheck(!check_favourite.isCheck());
                if (check_favourite.isCheck()) {
                    postRecruitCollect.user_id = BaseApplication.BasePreferences.readUID();
                    postRecruitCollect.recruit_id = id;
                    postRecruitCollect.type = "1";
                    postRecruitCollect.execute(context);
                } else {
                    postRecruitCollect.user_id = BaseApplication.BasePreferences.readUID();
                    postRecruitCollect.recruit_id = id;
                    postRecruitCollect.type = "2";
                    postRecruitCollect.execute(context);
                }
            }
        });


        rl_title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Calls the collection list's reload hook when one is set, so a changed saved
                // state shows there, then closes this screen.
                if (MyCollectActivity.onReFresh != null) {
                    MyCollectActivity.onReFresh.onRefresh();
                }
                finish();
            }
        });
    }
}
