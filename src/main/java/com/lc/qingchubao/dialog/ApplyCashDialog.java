/*
 * Notice in the submit-question layout, titled as an application submitted and promising handling
 * within 24 hours; its confirm button passes control to the subclass's onSure.
 */
package com.lc.qingchubao.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lc.qingchubao.R;

public abstract class ApplyCashDialog extends BaseDialog implements View.OnClickListener {
    private TextView tv_sure;
    private TextView tv_title;
    private TextView tv_dialog_content;

    public ApplyCashDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_submit_question);
        // Outside taps can't close this dialog, but cancelable is left at its default, so the back
        // key still can.
        setCanceledOnTouchOutside(false);
        tv_sure = (TextView) findViewById(R.id.tv_sure);
        tv_sure.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_dialog_content = (TextView) findViewById(R.id.tv_dialog_content);
        tv_title.setText("申请已提交");
        tv_dialog_content.setText("24小时内服务会处理完毕!");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_sure:
                onSure();
                break;
        }
    }

    /**
     * Called on confirm; the dialog never dismisses itself, so implementations must call dismiss
     * when they want it closed.
     */
    public abstract void onSure();
}
