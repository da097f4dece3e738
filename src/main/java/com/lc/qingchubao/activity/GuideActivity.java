/*
 * Shows a two-page guide. When the last page ends, it saves the flag that the guide has been seen,
 * opens LoginActivity with isFirst set to "yes", and closes itself so back does not return to the
 * guide.
 */
package com.lc.qingchubao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.lc.qingchubao.BaseApplication;
import com.lc.qingchubao.R;
import com.lc.qingchubao.widget.GuideView;
import com.zcx.helper.pager.Guide;

public class GuideActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        GuideView guideview = (GuideView)findViewById(R.id.guide_guide_view);
        guideview.addLayoutId(R.layout.item_guide_one, R.layout.item_guide_two);
        guideview.setOnEndListener(new Guide.OnEndListener() {
            @Override
            public void onEnd() {
                // The flag is saved before navigating, so the guide is already marked as seen when
                // login starts.
                BaseApplication.BasePreferences.saveIsGuide(true);
                startActivity(new Intent(GuideActivity.this,LoginActivity.class).putExtra("isFirst","yes"));
                Log.e("dr", "sdfdfdfdfd");
                finish();

            }
        });


    }

}
