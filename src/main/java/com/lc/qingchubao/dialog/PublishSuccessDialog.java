/*
 * Notice in the pay-success layout that shows the caller's warning text and a button labelled as
 * an acknowledgement; the button calls the subclass's onSure.
 */
package com.lc.qingchubao.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lc.qingchubao.R;

public abstract class PublishSuccessDialog extends BaseDialog implements View.OnClickListener {
    private TextView tv_title, tv_sure;

    public PublishSuccessDialog(Context context, String warning) {
        super(context);
        setContentView(R.layout.dialog_pay_success);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_sure = (TextView) findViewById(R.id.tv_sure);
        // The warning goes straight to setText; TextView shows a null as empty text.
        tv_title.setText(warning);
        tv_sure.setText("我知道了");
        tv_sure.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_sure:
                // The dialog doesn't close itself here, so onSure decides when to dismiss it.
                onSure();
                break;
        }
    }

    public abstract void onSure();
}
