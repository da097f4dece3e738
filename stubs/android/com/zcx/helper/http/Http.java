// Stand-in for the zcx helper framework: the loading dialog shown while requests run.
package com.zcx.helper.http;

import android.app.Dialog;
import android.content.Context;

public class Http {
    private static final Http INSTANCE = new Http();
    private OnStartEndCreateDialog onStartEndCreateDialog;
    private Dialog dialog;
    private int running;

    public static Http getInstance() {
        return INSTANCE;
    }

    public void setOnStartEndCreateDialog(OnStartEndCreateDialog onStartEndCreateDialog) {
        this.onStartEndCreateDialog = onStartEndCreateDialog;
    }

    void start(Context context) {
        running++;
        if (dialog == null && onStartEndCreateDialog != null && context != null) {
            dialog = onStartEndCreateDialog.onCreate(context);
            onStartEndCreateDialog.show(dialog);
        }
    }

    void end() {
        if (running > 0 && --running == 0) {
            dismiss();
        }
    }

    public void dismiss() {
        running = 0;
        if (dialog != null) {
            onStartEndCreateDialog.dismiss(dialog);
            dialog = null;
        }
    }

    public interface OnStartEndCreateDialog {
        Dialog onCreate(Context context);

        void show(Dialog dialog);

        void dismiss(Dialog dialog);
    }
}
