/*
 * Confirmation in the submit-apply layout that outside taps can't close; its button calls the
 * subclass's onSure, and the content text is whatever the layout defines.
 */
package com.lc.qingchubao.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lc.qingchubao.R;

public abstract class SubmitApplyDialog extends BaseDialog implements View.OnClickListener {
    private TextView tv_sure, tv_dialog_content;

    public SubmitApplyDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_submit_apply);
        // Only outside taps are blocked; the back key can still cancel the dialog without onSure
        // running.
        setCanceledOnTouchOutside(false);
        tv_sure = (TextView) findViewById(R.id.tv_sure);
        tv_sure.setOnClickListener(this);
        tv_dialog_content = (TextView) findViewById(R.id.tv_dialog_content);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_sure:
                // The dialog stays open after this tap unless onSure dismisses it.
                onSure();
                break;
        }
    }

    public abstract void onSure();
}
