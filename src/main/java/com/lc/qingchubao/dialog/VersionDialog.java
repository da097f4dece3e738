/*
 * Optional-update prompt: the update button calls the subclass's onSure and the other button
 * closes the dialog; back and outside taps can also cancel it.
 */
package com.lc.qingchubao.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lc.qingchubao.R;

public abstract class VersionDialog extends BaseDialog implements View.OnClickListener {
    private TextView tv_update, tv_no_update;

    public VersionDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_version);
        tv_update = (TextView) findViewById(R.id.tv_update);
        tv_no_update = (TextView) findViewById(R.id.tv_no_update);
        tv_update.setOnClickListener(this);
        tv_no_update.setOnClickListener(this);
    }

    /**
     * Called on update; the dialog stays open afterwards unless the implementation dismisses it.
     */
    protected abstract void onSure();

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_update:
                onSure();
                break;
            case R.id.tv_no_update:
                // Declining only closes the dialog; no callback tells the owner the update was
                // skipped.
                dismiss();
                break;
        }
    }
}
