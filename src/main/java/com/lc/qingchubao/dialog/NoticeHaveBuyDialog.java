/*
 * Notice in the shared pay-success layout telling the user a resume was received and where to find
 * purchased resumes; confirm calls the subclass's onSure.
 */
package com.lc.qingchubao.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lc.qingchubao.R;

public abstract class NoticeHaveBuyDialog extends BaseDialog implements View.OnClickListener {
    private TextView tv_title, tv_sure;

    public NoticeHaveBuyDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_pay_success);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("收到的简历！请在“我的-抢单信息-已购买”中查看简历");
        tv_sure = (TextView) findViewById(R.id.tv_sure);
        tv_sure.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_sure:
                // The dialog stays open after this tap unless onSure dismisses it; back and
                // outside taps can still close it.
                onSure();
                break;
        }
    }

    public abstract void onSure();
}
