/*
 * Unit tests of the interval arithmetic, run without the UI. A helper builds a span with no
 * skipped weekdays. Each test then sets the end-date, off-weekday, holiday or time options before
 * it calls the split and total methods. The class pins the zone to UTC and the locale to US; one
 * test switches the zone and puts UTC back in a finally block.
 */
package com.galtevio.datecalculator.utils;

import static org.junit.Assert.assertEquals;

import com.galtevio.datecalculator.models.DateToDateValues;
import com.galtevio.datecalculator.models.IntervalResult_1;
import com.galtevio.datecalculator.models.IntervalResult_3;

import org.junit.BeforeClass;
import org.junit.Test;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;
import java.util.TimeZone;

public class DateToDateCalculatorUtilsTest {

    @BeforeClass
    public static void inUtc() {
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        Locale.setDefault(Locale.US);
    }

    private static DateToDateValues span(int startYear, int startMonth, int startDay, int endYear, int endMonth, int endDay) {
        DateToDateValues values = new DateToDateValues();
        values.setStartYear(startYear);
        values.setStartMonthOfYear(startMonth);
        values.setStartDayOfMonth(startDay);
        values.setEndYear(endYear);
        values.setEndMonthOfYear(endMonth);
        values.setEndDayOfMonth(endDay);
        // An empty skip list means every weekday counts.
        values.setSkipDaysInWeekList(Collections.<Integer>emptyList());
        return values;
    }

    private static String ymd(IntervalResult_1 result) {
        return result.getYears() + " " + result.getMonths() + " " + result.getDays();
    }

    @Test
    public void theSplitIsTheSameWhicheverDateComesFirstAndMonthEndsClamp() {
        // 31 Jan plus one month clamps to 28 Feb 2021, and one more day reaches 1 Mar, so the
        // split is 0 years, 1 month and 1 day.
        assertEquals("0 1 1", ymd(DateToDateCalculatorUtils.cal_YearsMonthsDaysAndTime(span(2021, 0, 31, 2021, 2, 1))));
        // With the dates swapped, the split comes out the same.
        assertEquals("0 1 1", ymd(DateToDateCalculatorUtils.cal_YearsMonthsDaysAndTime(span(2021, 2, 1, 2021, 0, 31))));
        // years fold into months
        assertEquals(27, DateToDateCalculatorUtils.cal_MonthsDaysAndTime(span(2018, 0, 1, 2020, 3, 1)).getMonths());
    }

    @Test
    public void theEndDateCountsOnlyWhenIncludedAndNotAnOffDay() {
        // Mon 6 .. Fri 10 Jan 2020, Monday to Friday
        DateToDateValues week = span(2020, 0, 6, 2020, 0, 10);
        week.setSkipDaysInWeekList(Arrays.asList(Calendar.SATURDAY, Calendar.SUNDAY));
        // Monday to Friday without the end date gives 4 days; with the end date included it gives
        // 5.
        assertEquals(4, DateToDateCalculatorUtils.cal_YearsMonthsDaysAndTime(week).getDays());
        week.setIncludeEndDate(true);
        assertEquals(5, DateToDateCalculatorUtils.cal_YearsMonthsDaysAndTime(week).getDays());
        assertEquals(5, DateToDateCalculatorUtils.cal_TotalYYMMDD_HHMMSS_WW(week).getTotalDays());
        // an off day taken as a holiday
        week.setSkipHolidays(1);
        // One holiday brings the count back to 4.
        assertEquals(4, DateToDateCalculatorUtils.cal_YearsMonthsDaysAndTime(week).getDays());

        // Mon 10:00 .. Sun 8:00: the weekend still counts with the end day's hour before the start's
        DateToDateValues timed = span(2020, 0, 6, 2020, 0, 12);
        timed.setSkipDaysInWeekList(Arrays.asList(Calendar.SATURDAY, Calendar.SUNDAY));
        timed.setIncludeTime(true);
        timed.setStartHourOfDay(10);
        timed.setEndHourOfDay(8);
        IntervalResult_1 result = DateToDateCalculatorUtils.cal_YearsMonthsDaysAndTime(timed);
        assertEquals("4 22", result.getDays() + " " + result.getHours());
    }

    @Test
    public void aDaylightSavingShiftTakesNoDayAway() {
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        try {
            // 1 Mar .. 1 Apr 2020, with the clocks put forward on 8 Mar
            DateToDateValues values = span(2020, 2, 1, 2020, 3, 1);
            // March is 31 days long even though it holds one 23-hour day, and it still reads as
            // exactly one month.
            assertEquals("0 1 0", ymd(DateToDateCalculatorUtils.cal_YearsMonthsDaysAndTime(values)));
            IntervalResult_3 weeks = DateToDateCalculatorUtils.cal_WeeksDaysAndTime(values);
            // 31 days are 4 weeks and 3 days.
            assertEquals("4 3", weeks.getWeeks() + " " + weeks.getDays());
            assertEquals(31, DateToDateCalculatorUtils.cal_TotalYYMMDD_HHMMSS_WW(values).getTotalDays());
        } finally {
            // The other tests expect the class's UTC zone.
            TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        }
    }

    @Test
    public void totalsCountEveryUnitOfTheWholeSpan() {
        DateToDateValues values = span(2020, 0, 1, 2020, 0, 2);
        values.setIncludeTime(true);
        values.setEndHourOfDay(2);
        // 1 Jan 00:00 to 2 Jan 02:00 is 26 hours, and 26 × 60 = 1560 minutes.
        assertEquals(26, DateToDateCalculatorUtils.cal_TotalYYMMDD_HHMMSS_WW(values).getTotalHours());
        assertEquals(1560, DateToDateCalculatorUtils.cal_TotalYYMMDD_HHMMSS_WW(values).getTotalMinutes());
        // without the time the hours are left out
        values.setIncludeTime(false);
        // Without the time, only the whole day counts, which is 24 hours.
        assertEquals(24, DateToDateCalculatorUtils.cal_TotalYYMMDD_HHMMSS_WW(values).getTotalHours());
    }
}
