/*
 * Confirmation in the pay layout, relabelled to ask whether to give up filling in the resume;
 * cancel closes the dialog and confirm calls the subclass's onToPay.
 */
package com.lc.qingchubao.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lc.qingchubao.R;

public abstract class PayDialog extends BaseDialog implements View.OnClickListener {
    private TextView tv_cancel;
    private TextView tv_to_pay;
    private TextView tv_tel;

    public PayDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_pay);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_to_pay = (TextView) findViewById(R.id.tv_to_pay);
        tv_tel = (TextView) findViewById(R.id.tv_tel);
        tv_to_pay.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        // Both labels are set in code, so this dialog always shows this wording whatever the
        // layout holds.
        tv_tel.setText("是否放弃填写我的简历");
        tv_to_pay.setText("确定");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_to_pay:
                // No dismiss here: whether the dialog closes after confirm is left to onToPay.
                onToPay();
                break;
        }
    }

    public abstract void onToPay();
}
