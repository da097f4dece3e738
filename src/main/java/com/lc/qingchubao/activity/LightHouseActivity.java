/*
 * Shows one exposure entry. The "exposure_id" extra is set on GetExposuredet, the request runs,
 * and the success callback writes the content, user name and creation time into three text views.
 */
package com.lc.qingchubao.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.lc.qingchubao.R;
import com.lc.qingchubao.conn.GetExposuredet;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;

public class LightHouseActivity extends BaseActivity {
    @BoundView(R.id.tv_light_content)
    private TextView tv_light_content;
    @BoundView(R.id.tv_light_name)
    private TextView tv_light_name;
    @BoundView(R.id.tv_light_time)
    private TextView tv_light_time;
    private String exposure_id;

    private GetExposuredet getExposuredet = new GetExposuredet(new AsyCallBack<GetExposuredet.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetExposuredet.Info info) throws Exception {
            // Calls the base callback before filling the views, so any default success handling
            // still runs.
            super.onSuccess(toast, type, info);
            tv_light_content.setText(info.content);
            tv_light_name.setText(info.user_name);
            tv_light_time.setText(info.create_time);

        }
    });
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_light_house);
        setBackTrue();
        setTitleName(getString(R.string.lighthouse));
        // A missing extra gives null, and that null is passed on to the request unchanged.
        exposure_id = getIntent().getStringExtra("exposure_id");
        getExposuredet.exposure_id = exposure_id;
        getExposuredet.execute(context);
        initView();

    }

    private void initView(){

    }
}
