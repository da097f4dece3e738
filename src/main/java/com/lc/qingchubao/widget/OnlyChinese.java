package com.lc.qingchubao.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * EditText taking only Chinese characters (and the separators 、，·); filters set in the layout
 * stay.
 */
public class OnlyChinese extends EditText {

    public OnlyChinese(Context context, AttributeSet attrs) {
        super(context, attrs);
        InputFilter[] old = getFilters();
        InputFilter[] filters = new InputFilter[old.length + 1];
        System.arraycopy(old, 0, filters, 0, old.length);
        filters[old.length] = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                StringBuilder kept = new StringBuilder();
                for (int i = start; i < end; i++) {
                    char c = source.charAt(i);
                    if ((c >= '\u4e00' && c <= '\u9fa5') || c == '、' || c == '，' || c == '·') {
                        kept.append(c);
                    }
                }
                return kept.length() == end - start ? null : kept;
            }
        };
        setFilters(filters);
    }
}
