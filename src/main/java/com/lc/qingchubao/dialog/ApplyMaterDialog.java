package com.lc.qingchubao.dialog;

import android.content.Context;

/**
 * "Application submitted" notice on SubmitApplyDialog's layout; the button closes it, then onYes.
 */
public abstract class ApplyMaterDialog extends SubmitApplyDialog {

    public ApplyMaterDialog(Context context) {
        super(context);
    }

    @Override
    public void onSure() {
        // Closed first, so onYes runs with the notice already gone.
        dismiss();
        onYes();
    }

    public abstract void onYes();
}
