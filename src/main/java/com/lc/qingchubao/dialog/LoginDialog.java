/*
 * Informational dialog in the login layout that shows a customer-service phone number read from
 * the app preferences; its single button only closes it.
 */
package com.lc.qingchubao.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lc.qingchubao.BaseApplication;
import com.lc.qingchubao.R;

public class LoginDialog extends BaseDialog implements View.OnClickListener {
    private TextView tv_dialog_cont;
    private TextView tv_delete_ok;

    public LoginDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_login);
        tv_dialog_cont = (TextView) findViewById(R.id.tv_dialog_cont);
        tv_delete_ok = (TextView) findViewById(R.id.tv_delete_ok);
        tv_delete_ok.setOnClickListener(this);
        // The number is read once, when the dialog is built, so a later change in preferences
        // shows only in a new instance.
        tv_dialog_cont.setText("客服电话：" + BaseApplication.BasePreferences.readPhone());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_delete_ok:
                dismiss();
                // The button's only job is to close the dialog; it triggers no other action.
                break;
        }
    }
}
