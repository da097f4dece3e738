package com.lc.qingchubao.dialog;

import android.content.Context;
import android.widget.TextView;

import com.lc.qingchubao.R;

/**
 * Notice after the first survey form is saved; onSure goes on to the second one.
 */
public abstract class QuestionnaiDialog extends ApplyCashDialog {

    public QuestionnaiDialog(Context context) {
        // The parent sets the layout in super, so the title and content views can be rewritten
        // right after.
        super(context);
        ((TextView) findViewById(R.id.tv_title)).setText("第一份问卷已提交");
        ((TextView) findViewById(R.id.tv_dialog_content)).setText("请继续填写第二份问卷");
    }
}
