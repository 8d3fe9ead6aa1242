/*
 * Formats numbers for display through one shared static DecimalFormat in the default locale
 * captured when the class loads. Both methods set rounding and fraction digits before formatting
 * because they share that formatter and each changes its settings.
 */
package com.galtevio.datecalculator.utils;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.Locale;

public class DecimalFormatUnits {

    static Locale locale;
    static DecimalFormatUnits instance;
    static DecimalFormat formatter = (DecimalFormat) DecimalFormat.getNumberInstance(locale = Locale.getDefault());
    /**
     * The index into this array equals the number of divisions by 1000.
     */
    static String[] denominations = new String[]{"", "K", "M", "B", "T"};

    public static DecimalFormatUnits getInstance(){
        if(instance == null)
            instance = new DecimalFormatUnits();

        return instance;
    }

    /**
     * Divides by 1000 until the magnitude is below 1000 or the T suffix is reached, then floors to
     * two decimals: 1,234,567 becomes 1.234567 after two divisions and prints as 1.23M. FLOOR
     * rounds negatives down, so -1,234,567 prints as -1.24M.
     */
    public static String format_EASY_READING(double value) {
        formatter.setRoundingMode(RoundingMode.FLOOR);
        formatter.setMaximumFractionDigits(2); // default to 2

        double newValue = value;
        int index = denominations.length - 1;

        int i = 0;
        while (true) {
            if (!(Math.abs(newValue) >= 1000))
                break;

            // divide the number
            newValue = newValue / 1000.0;
            i++;

            // stop at the largest denomination
            if (i == index) {
                break;
            }
        }

        return formatter.format(newValue) + denominations[i];
    }

    // Formats in the default locale without fraction digits
    public static String format_STANDARD(double value) {
        // FLOOR drops the fraction downward rather than rounding: 2.9 prints as 2 and -2.1 as -3,
        // with the locale's grouping separators.
        formatter.setRoundingMode(RoundingMode.FLOOR);
        formatter.setMaximumFractionDigits(0);
        formatter.setMinimumFractionDigits(0);
        return formatter.format(value);
    }
}
