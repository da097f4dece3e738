/*
 * Non-cancelable prompt in the city-type layout; the quit row is hidden, so confirm is the only
 * button left, and it calls the subclass's onSure.
 */
package com.lc.qingchubao.dialog;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.qingchubao.R;

public abstract class CityTypeDialog extends BaseDialog implements View.OnClickListener {
    private LinearLayout ll_quit;
    private TextView tv_delete_ok;

    public CityTypeDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_city_type);
        ll_quit = (LinearLayout) findViewById(R.id.ll_quit);
        tv_delete_ok = (TextView) findViewById(R.id.tv_delete_ok);
        // Hiding the quit row leaves confirm as the only in-dialog control.
        ll_quit.setVisibility(View.GONE);
        tv_delete_ok.setOnClickListener(this);
        // The back key and outside taps can't close it, so the dialog stays open until onSure
        // dismisses it.
        setCancelable(false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_delete_ok:
                onSure();
                break;
        }
    }

    public abstract void onSure();
}
