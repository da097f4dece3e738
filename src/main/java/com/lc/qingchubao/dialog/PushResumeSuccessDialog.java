/*
 * Notice in the pay-success layout saying the resume was published and pointing to recruitment
 * information to grab orders; confirm calls onSure.
 */
package com.lc.qingchubao.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lc.qingchubao.R;

public abstract class PushResumeSuccessDialog extends BaseDialog implements View.OnClickListener {
    private TextView tv_title, tv_sure;

    public PushResumeSuccessDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_pay_success);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("发布成功！请在“招聘信息”中查看并抢单！");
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
