package com.lc.qingchubao.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lc.qingchubao.R;

/**
 * Notice that a viewed resume cannot be undone; the button only dismisses it.
 */
public class RecordDialog extends BaseDialog implements View.OnClickListener {

    public RecordDialog(Context context) {
        super(context);
        // Reuses the pay-success layout; only its title text is replaced.
        setContentView(R.layout.dialog_pay_success);
        ((TextView) findViewById(R.id.tv_title)).setText("该简历已被查看，无法撤销");
        // Only the sure button gets a listener, and clicking it just closes the dialog.
        findViewById(R.id.tv_sure).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        dismiss();
    }
}
