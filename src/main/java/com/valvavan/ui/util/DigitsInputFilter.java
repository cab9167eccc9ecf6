/*
 * Input filter that builds the text an edit would produce and rejects the edit when more than
 * digitsAfterPoint characters follow the first '.'.
 */
package com.valvavan.ui.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Limits an amount typed into a field to a fixed number of digits after the decimal point, e.g.
 * with 2 "12.5" and "12.50" pass while "12.505" is refused.
 */
public class DigitsInputFilter implements InputFilter {

    private final int digitsAfterPoint;

    public DigitsInputFilter(int digitsAfterPoint) {
        this.digitsAfterPoint = digitsAfterPoint;
    }

    /** Refuses the edit (returns "") when the text it would make has too many decimals. */
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // E.g. with dest "12.5" and "0" typed at the end, the result is "12.50": the point is at
        // 2, and 5 - 2 - 1 = 2 decimals pass with a limit of 2; returning null keeps the edit as
        // typed.
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        int point = result.indexOf('.');
        if (point >= 0 && result.length() - point - 1 > digitsAfterPoint) {
            return "";
        }
        return null;
    }
}
