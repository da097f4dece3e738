/*
 * Non-cancelable notice that reuses the pay-success layout to say the resume is complete and where
 * to edit it; its confirm button calls the subclass's onSure.
 */
package com.lc.qingchubao.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lc.qingchubao.R;

public abstract class MyResumeDialog extends BaseDialog implements View.OnClickListener {
    private TextView tv_title, tv_sure;

    public MyResumeDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_pay_success);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("您的简历已填写完成，如有变动，请到“我的-我的简历”内查看并修改");
        tv_sure = (TextView) findViewById(R.id.tv_sure);
        tv_sure.setOnClickListener(this);
        // The back key and outside taps are disabled and the dialog never closes itself, so onSure
        // must dismiss it.
        setCancelable(false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_sure:
                onSure();
                break;
        }
    }

    public abstract void onSure();
}
