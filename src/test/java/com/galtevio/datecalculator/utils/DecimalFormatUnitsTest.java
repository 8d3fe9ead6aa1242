/*
 * Checks both number formats in the US locale. The standard format groups thousands with commas
 * and drops the fraction toward negative infinity. Easy reading scales by K, M or T and keeps two
 * decimals.
 */
package com.galtevio.datecalculator.utils;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

import java.util.Locale;

public class DecimalFormatUnitsTest {

    @BeforeClass
    public static void inEnglish() {
        Locale.setDefault(Locale.US);
    }

    @Test
    public void easyReadingShortensByThousandsRoundingDown() {
        assertEquals("999", DecimalFormatUnits.format_EASY_READING(999));
        assertEquals("1K", DecimalFormatUnits.format_EASY_READING(1000));
        assertEquals("1.23M", DecimalFormatUnits.format_EASY_READING(1234567));
        // Rounding goes toward negative infinity, so −1.234K becomes −1.24K and not −1.23K.
        assertEquals("-1.24K", DecimalFormatUnits.format_EASY_READING(-1234));
        // T is the largest unit, so 5e15 shows as 5,000T.
        assertEquals("5,000T", DecimalFormatUnits.format_EASY_READING(5e15));
    }

    @Test
    public void standardGroupsWholeNumbersRoundingDown() {
        assertEquals("1,234,567", DecimalFormatUnits.format_STANDARD(1234567));
        assertEquals("2", DecimalFormatUnits.format_STANDARD(2.9));
        // Rounding down also moves negatives further from zero, so −2.1 becomes −3.
        assertEquals("-3", DecimalFormatUnits.format_STANDARD(-2.1));
    }
}
