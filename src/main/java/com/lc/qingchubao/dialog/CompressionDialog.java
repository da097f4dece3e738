/*
 * Plain dialog showing the compression layout with no listeners; callers show and dismiss it.
 */
package com.lc.qingchubao.dialog;

import android.content.Context;

import com.lc.qingchubao.R;

public class CompressionDialog extends BaseDialog {
    public CompressionDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_compression);
    }
}
