/*
 * Base for the dialogs in this package: it applies the BaseDialog style and, each time a content
 * view is set, passes the window's decor view to the screen-scaling helper.
 */
package com.lc.qingchubao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;

import com.lc.qingchubao.R;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context, R.style.BaseDialog);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Runs after super.setContentView so the inflated views exist when the helper scales them.
        ScaleScreenHelperFactory.getInstance().loadView((ViewGroup)getWindow().getDecorView());
    }
}
