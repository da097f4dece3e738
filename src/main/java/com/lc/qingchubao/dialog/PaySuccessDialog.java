/*
 * Payment-success notice in the shared pay-success layout: it says the chosen master will reply by
 * video within two working days under My Questions, and confirm calls onSure.
 */
package com.lc.qingchubao.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lc.qingchubao.R;

public abstract class PaySuccessDialog extends BaseDialog implements View.OnClickListener {
    private TextView tv_title, tv_sure;

    public PaySuccessDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_pay_success);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("支付成功，请耐心等待，您选择的大师会在2个工作日给您视频解答问题，请在“我的问题”中注意查收");
        tv_sure = (TextView) findViewById(R.id.tv_sure);
        tv_sure.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_sure:
                // The dialog doesn't close itself here; onSure must dismiss it if needed, though
                // back and outside taps still can.
                onSure();
                break;
        }
    }

    public abstract void onSure();
}
