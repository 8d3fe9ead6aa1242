/*
 * Produces locale-aware date and time text and the matching format patterns through
 * java.text.DateFormat. Dates use the MEDIUM style and times the SHORT style, both in the default
 * locale read on each call, so a locale change takes effect on the next call. The public pattern
 * getters return the localized patterns of those same styles, so a pattern shown to the user
 * matches the text the format methods produce.
 */
package com.galtevio.datecalculator.utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateFormatUtils {

    private static final int DATE_FORMAT_STYLE = DateFormat.MEDIUM;
    private static final int TIME_FORMAT_STYLE = DateFormat.SHORT;

    // Any style other than LONG falls back to the default time style
    private static String getLocalTimeFormat(int style) {
        // The instance is cast to SimpleDateFormat to reach toLocalizedPattern, which spells the
        // pattern with the locale's own pattern letters.
        SimpleDateFormat format = (SimpleDateFormat) DateFormat.getTimeInstance(
                style == DateFormat.LONG ? DateFormat.LONG : TIME_FORMAT_STYLE, Locale.getDefault());
        return format.toLocalizedPattern();
    }

    // Any style other than LONG falls back to the default date style
    private static String getLocalDateFormat(int style) {
        SimpleDateFormat format = (SimpleDateFormat) DateFormat.getDateInstance(
                style == DateFormat.LONG ? DateFormat.LONG : DATE_FORMAT_STYLE, Locale.getDefault());
        return format.toLocalizedPattern();
    }

    public static String formatLocalDate(long timeMillis) {
        DateFormat formatter = DateFormat.getDateInstance(DATE_FORMAT_STYLE, Locale.getDefault());
        // The long is boxed, and DateFormat.format(Object) reads a Number as epoch milliseconds.
        return formatter.format(timeMillis);
    }

    public static String formatLocalTime(long timeMillis) {
        DateFormat formatter = DateFormat.getTimeInstance(TIME_FORMAT_STYLE, Locale.getDefault());
        return formatter.format(timeMillis);
    }

    public static String getLocalTimeFormat() {
        return getLocalTimeFormat(TIME_FORMAT_STYLE);
    }

    public static String getLocalDateFormat() {
        return getLocalDateFormat(DATE_FORMAT_STYLE);
    }
}
