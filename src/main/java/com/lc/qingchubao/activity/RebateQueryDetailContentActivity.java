/*
 * Shows the full record of one rebate entry, picked by the "id" extra, by filling labelled fields
 * from a GetRebateInfo response. Before the request, the "type" extra decides whether the reply
 * row is visible. On success the response fills the time, type, content, reply, payment and rebate
 * fields, and on failure its message is shown as a toast.
 */
package com.lc.qingchubao.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.qingchubao.R;
import com.lc.qingchubao.conn.GetRebateInfo;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;

/**
 * 返利查询
 */

public class RebateQueryDetailContentActivity extends BaseActivity {

    @BoundView(value = R.id.tv_rebate_time)
    private TextView tv_rebate_time;
    @BoundView(value = R.id.tv_type)
    private TextView tv_type;
    @BoundView(value = R.id.tv_content)
    private TextView tv_content;
    /**
     * Row around tv_repeater; it is hidden for one type label, but tv_repeater is still filled on
     * success.
     */
    @BoundView(value = R.id.ll_repeater)
    private LinearLayout ll_repeater;
    @BoundView(value = R.id.tv_repeater)
    private TextView tv_repeater;

    @BoundView(value = R.id.tv_real_pay)
    private TextView tv_real_pay;
    @BoundView(value = R.id.tv_pay_way)
    private TextView tv_pay_way;
    @BoundView(value = R.id.tv_rebate_money)
    private TextView tv_rebate_money;
    @BoundView(value = R.id.tv_ratio)
    private TextView tv_ratio;

    private String id;
    private String type;


    /**
     * The callback only writes response text into the bound views, so execute must come after
     * setContentView.
     */
    private GetRebateInfo getRebateInfo = new GetRebateInfo(new AsyCallBack<GetRebateInfo.RebateInfo>() {
        @Override
        public void onSuccess(String toast, int type, Object o, GetRebateInfo.RebateInfo rebateInfo) throws Exception {
            tv_rebate_time.setText(rebateInfo.create_time);
            tv_type.setText(rebateInfo.type);
            tv_content.setText(rebateInfo.content);
            tv_repeater.setText(rebateInfo.reply);

            tv_real_pay.setText(rebateInfo.pay);
            tv_pay_way.setText(rebateInfo.pay_type);
            tv_rebate_money.setText(rebateInfo.rebate_pay);
            tv_ratio.setText(rebateInfo.rebate_config);
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(context, toast);
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rebate_query_detail_content);
        setTitleName(getString(R.string.tv_rebate_detail));
        setBackTrue();

        id = getIntent().getStringExtra("id");
        // The type extra must be present, because equals is called on it directly.
        type = getIntent().getStringExtra("type");

        // Only this exact label hides the reply row; any other type shows it.
        if (type.equals("查看简历")) {
            ll_repeater.setVisibility(View.GONE);
        } else {
            ll_repeater.setVisibility(View.VISIBLE);
        }

        // The entry id is the only request field set here.
        getRebateInfo.rebate_id = id;
        getRebateInfo.execute(this);
    }
}
