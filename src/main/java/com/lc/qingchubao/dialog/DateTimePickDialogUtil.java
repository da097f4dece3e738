/*
 * Opens a date picker dialog and writes the picked day into a TextView. The start date comes from
 * initDateTime, or, if that is null, from the TextView's current text, parsed with the same
 * pattern used for output; a missing or unparsable value leaves the picker on today. Cancel only
 * closes the dialog, while Sure formats the picked date and then closes it.
 */
package com.lc.qingchubao.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.lc.qingchubao.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Date picker dialog writing the chosen day into a TextView as "yyyy年MM月dd日".
 */
public class DateTimePickDialogUtil {
    private Activity activity;
    private String initDateTime;
    /**
     * One pattern serves both parsing and output, so text written by Sure parses back the next
     * time the dialog opens.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");

    public DateTimePickDialogUtil(Activity activity, String initDateTime) {
        this.activity = activity;
        this.initDateTime = initDateTime;
    }

    public BaseDialog dateTimePicKDialog(final TextView inputDate) {
        final BaseDialog dialog = new BaseDialog(activity);
        dialog.setContentView(R.layout.dialog_date_pick);
        final DatePicker datePicker = (DatePicker) dialog.findViewById(R.id.dp_date);
        Calendar calendar = Calendar.getInstance();
        String init = initDateTime != null ? initDateTime : inputDate.getText().toString();
        if (!TextUtils.isEmpty(init)) {
            try {
                calendar.setTime(sdf.parse(init));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar picked = Calendar.getInstance();
                // DatePicker months are zero-based like Calendar's, so the value passes through
                // unchanged; picking March gives 2 and prints as "03月".
                picked.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                inputDate.setText(sdf.format(picked.getTime()));
                dialog.dismiss();
            }
        });
        dialog.show();
        return dialog;
    }
}
