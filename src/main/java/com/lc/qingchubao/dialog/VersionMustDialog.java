/*
 * Mandatory-update prompt with no way out: it is non-cancelable, swallows the back key, and its
 * only button calls the subclass's onSure, so what happens next depends entirely on the subclass.
 */
package com.lc.qingchubao.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.lc.qingchubao.R;

public abstract class VersionMustDialog extends BaseDialog implements View.OnClickListener {
    private TextView tv_update;

    public VersionMustDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_version_must);
        // Returns true for back events with repeat count 0, which covers both the press and the
        // release of a single tap, so the default back handling never sees them; held-down repeats
        // fall through to default handling, and setCancelable(false) keeps them from closing the
        // dialog too.
        DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    return true;
                }
                return false;
            }
        };
        setOnKeyListener(keylistener);
        setCancelable(false);
        tv_update = (TextView) findViewById(R.id.tv_update);
        tv_update.setOnClickListener(this);
    }

    /**
     * The dialog has no dismiss path of its own, so only this method can move the user on.
     */
    protected abstract void onSure();

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_update:
                // No dismiss follows, so the dialog stays on screen unless onSure closes it.
                onSure();
                break;
        }
    }

}
