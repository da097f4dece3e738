/*
 * Shows one labour union's details. onCreate reads the "guildId" extra, sets it along with the
 * stored user id on PostProvinceCityLabourUnionDetail and runs the request. The success callback
 * writes the creation time, name, manager and address into four text views. A title-bar button
 * opens WebActivity on a page keyed by the same id.
 */
package com.lc.qingchubao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lc.qingchubao.BaseApplication;
import com.lc.qingchubao.R;
import com.lc.qingchubao.conn.PostProvinceCityLabourUnionDetail;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;

public class LabourUnionDetailActivity extends BaseActivity {

    private String id;

    @BoundView(R.id.tv_add_time)
    private TextView tv_add_time;
    @BoundView(R.id.tv_labour_union_name)
    private TextView tv_labour_union_name;
    @BoundView(R.id.tv_manager)
    private TextView tv_manager;
    @BoundView(R.id.tv_address)
    private TextView tv_address;

    /**
     * On success the four text views are filled straight from the response fields; the callback
     * overrides no failure handling.
     */
    private PostProvinceCityLabourUnionDetail postProvinceCityLabourUnionDetail = new PostProvinceCityLabourUnionDetail(new AsyCallBack<PostProvinceCityLabourUnionDetail.ProvinceCityLabourUnionDetailInfo>() {
        @Override
        public void onSuccess(String toast, int type, Object o, PostProvinceCityLabourUnionDetail.ProvinceCityLabourUnionDetailInfo provinceCityLabourUnionDetailInfo) throws Exception {
            tv_add_time.setText(provinceCityLabourUnionDetailInfo.create_time);
            tv_labour_union_name.setText(provinceCityLabourUnionDetailInfo.name);
            tv_manager.setText(provinceCityLabourUnionDetailInfo.user_name);
            tv_address.setText(provinceCityLabourUnionDetailInfo.address);
        }
    });


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_labour_union_detail);
        setTitleName(getString(R.string.tv_labour_union_detail));
        id = getIntent().getStringExtra("guildId");
        // The web page title is built from the name view's current text. Until the response
        // arrives, that is whatever the layout shows.
        setRightName("简介", R.color.colorWhite, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LabourUnionDetailActivity.this, WebActivity.class)
                        .putExtra("url", "http://203.0.113.10/public/index.php/index/Index/index?guild_id=" + id)
                        .putExtra("title", tv_labour_union_name.getText().toString() + "简介"));
            }
        });
        setBackTrue();
        // Both request fields must be set before execute, since the request is sent with them.
        postProvinceCityLabourUnionDetail.user_id = BaseApplication.BasePreferences.readUID();
        postProvinceCityLabourUnionDetail.guild_id = id;
        postProvinceCityLabourUnionDetail.execute(this);
    }
}
