package com.galtevio.datecalculator.utils;

import android.graphics.Paint;
import android.widget.TextView;

public class TextUtils {

    /**
     * Draws a line through the text, as for a value that is left out of the calculation.
     */
    public static void decorate_STRIKE(TextView textView) {
        // OR keeps the other paint flags, and calling it twice changes nothing more.
        textView.setPaintFlags(textView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    public static void decorate_UN_STRIKE(TextView textView) {
        // Clears only the strike-through bit, so other flags such as underline stay.
        textView.setPaintFlags(textView.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
    }
}
