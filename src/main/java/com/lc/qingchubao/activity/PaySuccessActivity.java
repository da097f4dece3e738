/*
 * Shows a payment-success screen with a title from resources, a back control and two text buttons.
 * initView makes the activity their click listener, and onClick answers each tap only with a toast
 * of that button's own label string. Neither tap opens another screen or closes this one.
 */
package com.lc.qingchubao.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lc.qingchubao.R;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.util.UtilToast;

public class PaySuccessActivity extends BaseActivity implements View.OnClickListener{

    @BoundView(R.id.tv_continue_ask)
    private TextView tv_continue_ask;
    @BoundView(R.id.tv_see_my_question)
    private TextView tv_see_my_question;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_success);
        setTitleName(getString(R.string.tv_pay_success));
        setBackTrue();
        initView();
    }

    private void initView() {
        tv_continue_ask.setOnClickListener(this);
        tv_see_my_question.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_continue_ask:
                UtilToast.show(context,getString(R.string.tv_continue_ask));
                break;
            case R.id.tv_see_my_question:
                UtilToast.show(context,getString(R.string.tv_see_my_question));
                break;

        }
    }

}
