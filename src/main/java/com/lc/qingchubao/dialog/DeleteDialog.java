/*
 * Yes/no confirmation in the delete layout: yes runs the subclass's onYesClick, and every tap on
 * either button closes the dialog.
 */
package com.lc.qingchubao.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lc.qingchubao.R;

public abstract class DeleteDialog extends BaseDialog implements View.OnClickListener {
    private TextView tv_delete_no, tv_delete_ok;
    public DeleteDialog(Context context) {
        super(context);
        setContentView(R.layout.delete_dialog);
        tv_delete_no = (TextView) findViewById(R.id.tv_delete_no);
        tv_delete_ok = (TextView) findViewById(R.id.tv_delete_ok);
        tv_delete_ok.setOnClickListener(this);
        tv_delete_no.setOnClickListener(this);
    }

    /**
     * Called before the dialog closes; implementations need not dismiss it.
     */
    protected abstract void onYesClick();

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_delete_ok:
                onYesClick();
                break;
            case R.id.tv_delete_no:
                dismiss();
                break;
        }
        // Reached after every branch, so the dialog also closes when onYesClick returns.
        dismiss();
    }
}
