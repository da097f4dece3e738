package com.lc.qingchubao.dialog;

import android.content.Context;

/**
 * Delete confirmation for a job row, on DeleteDialog's layout; confirming calls onSure.
 */
public abstract class DeleteRecruitJobDialog extends DeleteDialog {

    public DeleteRecruitJobDialog(Context context) {
        super(context);
    }

    @Override
    protected void onYesClick() {
        // The confirm click goes straight to the subclass's onSure.
        onSure();
    }

    public abstract void onSure();
}
