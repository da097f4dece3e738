/*
 * Cancelable prompt in the city-type layout asking the user to fill in a resume. Confirm hands
 * control to the subclass's onSure. Quit logs the user out by clearing the login flag and the
 * stored uid, closes the dialog, opens the registration screen and then asks the application to
 * finish the navigation activity.
 */
package com.lc.qingchubao.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lc.qingchubao.BaseApplication;
import com.lc.qingchubao.R;
import com.lc.qingchubao.activity.NavigationActivity;
import com.lc.qingchubao.activity.RegisterActivity;

public abstract class FillResumeDialog extends BaseDialog implements View.OnClickListener {
    private TextView tv_quit, tv_delete_ok, tv_content;

    public FillResumeDialog(Context context) {
        super(context);
        // Reuses the city-type layout; unlike CityTypeDialog, this dialog keeps the quit view
        // visible and wires it up.
        setContentView(R.layout.dialog_city_type);
        tv_delete_ok = (TextView) findViewById(R.id.tv_delete_ok);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_quit = (TextView) findViewById(R.id.tv_quit);
        tv_delete_ok.setOnClickListener(this);
        tv_quit.setOnClickListener(this);
        tv_content.setText("请填写简历");
        tv_delete_ok.setText("确定");
        // Unlike the other prompts, this one can be closed with back or an outside tap without
        // either button running.
        setCancelable(true);
    }

    /**
     * Sure leaves dismissing to the owner in onSure; quit dismisses the dialog before closing its
     * screen.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_delete_ok:
                onSure();
                break;
            case R.id.tv_quit:
                // The login flag and uid are cleared before any navigation, so the registration
                // screen opens with no logged-in user stored.
                BaseApplication.BasePreferences.setIsLogin(false);
                BaseApplication.BasePreferences.saveUID("");
                dismiss();
                getContext().startActivity(new Intent(getContext(), RegisterActivity.class));
                // This runs after registration has been started, so the navigation activity is
                // finished only once the next screen is on its way.
                BaseApplication.INSTANCE.finishActivity(NavigationActivity.class);
                break;
        }
    }

    public abstract void onSure();
}
