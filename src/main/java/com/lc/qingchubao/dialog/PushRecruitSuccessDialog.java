/*
 * Notice in the pay-success layout saying the recruitment post was published and applicants will
 * grab it under order information; confirm calls onSure.
 */
package com.lc.qingchubao.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lc.qingchubao.R;

public abstract class PushRecruitSuccessDialog extends BaseDialog implements View.OnClickListener {
    private TextView tv_title, tv_sure;

    public PushRecruitSuccessDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_pay_success);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("发布成功！应聘者会在“抢单信息”中抢单，请注意查看！");
        tv_sure = (TextView) findViewById(R.id.tv_sure);
        tv_sure.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_sure:
                // Confirm leaves the dialog open, so onSure has to dismiss it; back and outside
                // taps still close it.
                onSure();
                break;
        }
    }

    public abstract void onSure();
}
