/*
 * Plain dialog showing the upload layout with no buttons wired; callers show and dismiss it.
 */
package com.lc.qingchubao.dialog;

import android.content.Context;

import com.lc.qingchubao.R;

public class UploadDialog extends BaseDialog {

    public UploadDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_uploder);
    }
}
