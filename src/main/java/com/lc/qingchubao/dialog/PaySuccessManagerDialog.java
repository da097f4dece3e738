/*
 * Payment-success notice in the shared pay-success layout: it says the chosen guild will recommend
 * talent and give an assessment within 72 hours, and confirm calls onSure.
 */
package com.lc.qingchubao.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lc.qingchubao.R;

public abstract class PaySuccessManagerDialog extends BaseDialog implements View.OnClickListener {
    private TextView tv_title, tv_sure;

    public PaySuccessManagerDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_pay_success);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("支付成功，请耐心等待，您选择的公会，会在72小时内给您推荐人才并做出评估报告。请在“我的问题”内注意查收！");
        tv_sure = (TextView) findViewById(R.id.tv_sure);
        tv_sure.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_sure:
                // Confirm leaves the dialog open; onSure has to dismiss it, while back and outside
                // taps still close it.
                onSure();
                break;
        }
    }

    public abstract void onSure();
}
