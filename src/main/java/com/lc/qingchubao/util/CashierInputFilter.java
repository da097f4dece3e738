package com.lc.qingchubao.util;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/**
 * Money input: digits with at most one point and two decimals, no leading point or leading
 * zeros, at most 9 integer digits. A typed change that would break this is refused.
 */
public class CashierInputFilter implements InputFilter {
    private static final Pattern MONEY = Pattern.compile("(0|[1-9]\\d{0,8})(\\.\\d{0,2})?");

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // An empty source is a deletion; it is always allowed, even if the text left would not
        // match.
        if (start == end) {
            return null;
        }
        // Builds the text as it would be after the edit, e.g. "12.3" with "4" typed at the end
        // gives "12.34".
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        // Returning "" drops the typed text and null keeps it; "012" and "1.234" are refused, "0."
        // is allowed.
        return MONEY.matcher(result).matches() ? null : "";
    }
}
