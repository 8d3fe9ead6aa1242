/*
 * Computes the span between two dates, optionally with time of day, as years-months-days-time,
 * months-days-time, weeks-days-time, or totals in each unit. Each calculation builds fresh start
 * and end calendars from DateToDateValues, optionally moves the end a day later to count the end
 * date, then pulls it back by the count of skipped weekdays and holidays from skipDays. Both ends
 * get their daylight-saving offset added before subtracting, and Joda-Time Interval or Period
 * splits the difference. Intervals are ordered and totals use absolute values, so the date order
 * does not change the numbers.
 */
package com.galtevio.datecalculator.utils;

import com.galtevio.datecalculator.models.DateAndTimeUnitsResult;
import com.galtevio.datecalculator.models.DateToDateValues;
import com.galtevio.datecalculator.models.IntervalResult_1;
import com.galtevio.datecalculator.models.IntervalResult_2;
import com.galtevio.datecalculator.models.IntervalResult_3;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTimeZone;
import org.joda.time.Interval;
import org.joda.time.Period;
import org.joda.time.PeriodType;
import org.joda.time.chrono.ISOChronology;

public class DateToDateCalculatorUtils {

    private static final String TAG = DateToDateCalculatorUtils.class.getSimpleName();

    /**
     * The skip count comes from calendars built inside skipDays before this end date moves, so the
     * shifts below never change what is counted. Example: Monday to the following Sunday, skipping
     * Saturday and Sunday, end date included: the skip count is 1, Sunday is an off day so no day
     * is added, the end moves back to Saturday, and the result is 5 days.
     */
    public static IntervalResult_1 cal_YearsMonthsDaysAndTime(DateToDateValues values) {

        int skipDays = skipDays(values);
        Calendar firstDate = toStartDate(values);
        Calendar secondDate = toEndDate(values);

        if(values.isIncludeEndDate()){
            boolean endDateIsOff = isEndDateOffDay(values, secondDate);
            if(!endDateIsOff)
                // count the end date itself unless it is a skipped day
                secondDate.add(Calendar.DATE, 1);
        }

        if(skipDays > 0) {
            secondDate.add(Calendar.DATE, -skipDays);
        }

        Interval interval = toInterval(toWallClockMillis(firstDate), toWallClockMillis(secondDate));
        // yearMonthDayTime has no weeks field, so a 9-day remainder stays 9 days rather than 1
        // week and 2 days; the UTC interval keeps zone rules out of the split.
        Period period = interval.toPeriod().normalizedStandard(PeriodType.yearMonthDayTime());

        long year = period.getYears();
        long months = period.getMonths();
        long days = period.getDays();

        long hours = period.getHours();
        long minutes = period.getMinutes();
        long seconds = period.getSeconds();

        IntervalResult_1 results = new IntervalResult_1();
        results.setYears(year);
        results.setMonths(months);
        results.setDays(days);
        results.setHours(hours);
        results.setMinutes(minutes);
        results.setSeconds(seconds);

        return results;
    }

    /*
    * Counts the skipped week days between start and end date (inclusive), minus one when the
    * end date itself is a skipped day, plus the number of skipped holidays.
    * */
    private static int skipDays(DateToDateValues values) {

        int count = 0;
        // Entries are Calendar.DAY_OF_WEEK numbers, Sunday 1 through Saturday 7; a day listed
        // twice is counted twice.
        List<Integer> skipDays =  values.getSkipDaysInWeekList();

        if(!skipDays.isEmpty()) {
            Calendar startDate = toStartDate(values);
            Calendar endDate = toEndDate(values);
            // The start takes the end's time of day, so the loop below reaches the end day whatever
            // the two hours are.
            startDate.set(Calendar.HOUR_OF_DAY, endDate.get(Calendar.HOUR_OF_DAY));
            startDate.set(Calendar.MINUTE, endDate.get(Calendar.MINUTE));

            // The do-while runs at least once, so the start day is checked even when it falls
            // after the end day.
            do {
                for (int daySkipSingle : skipDays) {
                    if (startDate.get(Calendar.DAY_OF_WEEK) == daySkipSingle) {
                        count++;
                    }
                }
                startDate.add(Calendar.DATE, 1);

            } while ((startDate.getTimeInMillis()) <= (endDate.getTimeInMillis()));

            // the end date is not counted when it is a skipped day
            if (isEndDateOffDay(values, endDate)) {
                // In the Monday-to-Sunday example with weekends skipped the loop counts 2 and this
                // leaves 1, because callers then leave the end date unextended instead.
                count -= 1;
            }
        }

        // Add how many holidays are skipped
        count += values.getSkipHolidays();

        return count;
    }

    /**
     * Compares only the calendar's day of week with the skip list; an empty list gives false.
     */
    private static boolean isEndDateOffDay(DateToDateValues values, Calendar endDate) {
        for(int skippedDay : values.getSkipDaysInWeekList()){
            if(endDate.get(Calendar.DAY_OF_WEEK) == skippedDay) {
                return true;
            }
        }

        return false;
    }

    // Older variant of skipDays; no longer used
    private static int skipDays_BK_OLD_AND_WRONG(DateToDateValues jodaTimeAndTime) {
        int howMany = 0;

        List<Integer> list = jodaTimeAndTime.getSkipDaysInWeekList();


        if(!list.isEmpty()) {
            Calendar firstDate = toStartDate(jodaTimeAndTime);
            Calendar lastDate = toEndDate(jodaTimeAndTime);
            do {
                firstDate.add(Calendar.DATE, 1);
                for (Integer skippedDay : list) {
                    if (firstDate.get(Calendar.DAY_OF_WEEK) == skippedDay) {
                        howMany++;
                    }
                }
            } while (firstDate.getTimeInMillis() < lastDate.getTimeInMillis());
        }

        int skipHolidays = jodaTimeAndTime.getSkipHolidays();
        howMany += skipHolidays; // Add how many holidays are skipped
        return howMany;
    }

    /**
     * Builds the months-days-time breakdown from an already computed IntervalResult_1 through
     * IntervalResult_2's own constructor, without recomputing from dates.
     */
    public static IntervalResult_2 cal_MonthsDaysAndTime(IntervalResult_1 intervalResult_1) {
        return new IntervalResult_2(intervalResult_1);
    }

    public static IntervalResult_2 cal_MonthsDaysAndTime(DateToDateValues dateValues) {

        IntervalResult_1 intervalResult = cal_YearsMonthsDaysAndTime(dateValues);


        // Years fold into months: 1 year and 3 months become 15 months; days and time parts carry
        // over unchanged.
        long months = (intervalResult.getYears() * 12) + intervalResult.getMonths();
        long days = intervalResult.getDays();

        long hours = intervalResult.getHours();
        long minutes = intervalResult.getMinutes();
        long seconds = intervalResult.getSeconds();

        IntervalResult_2 results = new IntervalResult_2();
        results.setMonths(months);
        results.setDays(days);
        results.setHours(hours);
        results.setMinutes(minutes);
        results.setSeconds(seconds);

        return results;
    }

    /**
     * This overload never moves the end date forward for the include-end-date option and derives
     * time parts itself; the overload taking an IntervalResult_1 does the first and copies that
     * result's time parts.
     */
    public static IntervalResult_3 cal_WeeksDaysAndTime(DateToDateValues jodaTimeAndTime) {
        int skipDays = skipDays(jodaTimeAndTime);

        IntervalResult_3 intervalResult_3 = new IntervalResult_3();

        Calendar firstDate = toStartDate(jodaTimeAndTime);
        Calendar lastDate = toEndDate(jodaTimeAndTime);

        if(skipDays > 0) {
            lastDate.add(Calendar.DATE, -skipDays); // subtract the skipped days
        }

        long startTimeMillis = toWallClockMillis(firstDate);
        long endTimeMillis = toWallClockMillis(lastDate);

        // Convert days
        long allDays = TimeUnit.MILLISECONDS.toDays(Math.abs(startTimeMillis - endTimeMillis));
        long leftOverDays = allDays;

        // Convert weeks
        long weeks = leftOverDays / 7;
        // toDays truncates and the absolute value ignores date order: a span of 17 days and 5
        // hours gives 17 days, so 2 weeks and 3 leftover days.
        long leftOverWeek_Days = leftOverDays % 7;

        intervalResult_3.setWeeks(weeks);
        intervalResult_3.setDays(leftOverWeek_Days);

        // Including time;
        if(!jodaTimeAndTime.isIncludeTime())
            return intervalResult_3;

        // Reached only when time of day is included; otherwise the time fields are never set. Only
        // the sub-day remainder is read, so whole days counted above are not repeated.
        Interval interval = toInterval(startTimeMillis, endTimeMillis);
        Period period = interval.toPeriod().normalizedStandard(PeriodType.yearMonthDayTime());

        long hours = period.getHours();
        long minutes = period.getMinutes();
        long seconds = period.getSeconds();

        intervalResult_3.setHours(hours);
        intervalResult_3.setMinutes(minutes);
        intervalResult_3.setSeconds(seconds);

        return intervalResult_3;
    }

    /**
     * The hours, minutes and seconds are copied from the passed result rather than derived here,
     * so both breakdowns agree only when it was computed from the same DateToDateValues.
     */
    public static IntervalResult_3 cal_WeeksDaysAndTime(IntervalResult_1 jodaTimeAndTimeTwo, DateToDateValues jodaTimeAndTime) {
        int skipDays = skipDays(jodaTimeAndTime);

        IntervalResult_3 intervalResult_3 = new IntervalResult_3();

        Calendar firstDate = toStartDate(jodaTimeAndTime);
        Calendar lastDate = toEndDate(jodaTimeAndTime);

        if(jodaTimeAndTime.isIncludeEndDate()) {
            boolean endDateOff = isEndDateOffDay(jodaTimeAndTime, lastDate);
            if (!endDateOff) {
                lastDate.add(Calendar.DATE, 1); // Add + 1 to end day unless it is a skipped day
            }
        }

        if(skipDays > 0) {
            lastDate.add(Calendar.DATE, -skipDays); // subtract the skipped days
        }

        long startTimeMillis = toWallClockMillis(firstDate);
        long endTimeMillis = toWallClockMillis(lastDate);

        // Convert days
        long allDays = TimeUnit.MILLISECONDS.toDays(Math.abs(startTimeMillis - endTimeMillis));
        long leftOverDays = allDays;

        // Convert weeks
        long weeks = leftOverDays / 7;
        long leftOverWeek_Days = leftOverDays % 7;

        intervalResult_3.setWeeks(weeks);
        intervalResult_3.setDays(leftOverWeek_Days);

        // Time parts stay zero when the values exclude time of day.
        long hours = 0;
        long minutes = 0;
        long seconds = 0;

        // Including time;
        if(jodaTimeAndTime.isIncludeTime())
        {
            // Time parts are taken from the already computed result
            hours = jodaTimeAndTimeTwo.getHours();
            minutes = jodaTimeAndTimeTwo.getMinutes();
            seconds = jodaTimeAndTimeTwo.getSeconds();
        }

        intervalResult_3.setHours(hours);
        intervalResult_3.setMinutes(minutes);
        intervalResult_3.setSeconds(seconds);

        return intervalResult_3;
    }

    /**
     * Each total is independent, not a remainder: a span of 10 days and 5 hours gives 10 days, 245
     * hours, 14,700 minutes and 1 week. Years and months come from a standard Period whose weeks
     * and days are ignored; the other units are truncated conversions of the raw millisecond
     * difference.
     */
    public static DateAndTimeUnitsResult cal_TotalYYMMDD_HHMMSS_WW(DateToDateValues jodaTimeAndTime) {
        int skipDays = skipDays(jodaTimeAndTime);

        Calendar firstDate = toStartDate(jodaTimeAndTime);
        Calendar lastDate = toEndDate(jodaTimeAndTime);

        if(jodaTimeAndTime.isIncludeEndDate()) {
            boolean endDateIsOff = isEndDateOffDay(jodaTimeAndTime, lastDate);
            // Add + 1 to end day unless it is a skipped day
            if(!endDateIsOff) {
                lastDate.add(Calendar.DATE, 1);
            }
        }

        if(skipDays > 0) {
            lastDate.add(Calendar.DATE, -skipDays); // subtract the skipped days
        }

        long startTimeMillis = toWallClockMillis(firstDate);
        long endTimeMillis = toWallClockMillis(lastDate);

        // The Period is negative when the end precedes the start, hence Math.abs on its fields
        // below.
        org.joda.time.Period period = new org.joda.time.Period(startTimeMillis, endTimeMillis, PeriodType.standard(), ISOChronology.getInstanceUTC());

        // Convert this to total months
        long years = Math.abs(period.getYears());
        // Example: 2 years and 4 months give 28 total months.
        long months = Math.abs(period.getMonths()) + (years * 12);

        // Convert days
        long days = TimeUnit.MILLISECONDS.toDays(Math.abs(startTimeMillis - endTimeMillis));
        long hours = TimeUnit.MILLISECONDS.toHours(Math.abs(startTimeMillis - endTimeMillis));
        long minutes = TimeUnit.MILLISECONDS.toMinutes(Math.abs(startTimeMillis - endTimeMillis));
        long seconds = TimeUnit.MILLISECONDS.toSeconds(Math.abs(startTimeMillis - endTimeMillis));

        // Convert weeks
        long weeks = days / 7;

        // Set Totals
        DateAndTimeUnitsResult totals = new DateAndTimeUnitsResult();
        totals.setTotalYears(years);
        totals.setTotalMonths(months);
        totals.setTotalWeeks(weeks);
        totals.setTotalDays(days);
        totals.setTotalHours(hours);
        totals.setTotalMinutes(minutes);
        totals.setTotalSeconds(seconds);

        return totals;
    }

    /**
     * Returns a new calendar in the default time zone on each call, so callers can shift it
     * without affecting other calculations. The month value is passed as given, which
     * GregorianCalendar reads as zero-based; hour and minute become 0 when time is excluded, so
     * whole days are compared.
     */
    public static Calendar toStartDate(DateToDateValues jodaTimeAndTime) {

        Calendar bgnDate = new GregorianCalendar(jodaTimeAndTime.getStartYear(),
                jodaTimeAndTime.getStartMonthOfYear(),
                jodaTimeAndTime.getStartDayOfMonth(),
                jodaTimeAndTime.isIncludeTime()? jodaTimeAndTime.getStartHourOfDay() : 0,
                jodaTimeAndTime.isIncludeTime()? jodaTimeAndTime.getStartMinute() : 0,
                0);

        // Normalize clock
        bgnDate.set(Calendar.MILLISECOND, 0);

        return bgnDate;
    }

    /**
     * Same construction as toStartDate, from the end fields.
     */
    public static GregorianCalendar toEndDate(DateToDateValues jodaTimeAndTime) {
        GregorianCalendar endDate = new GregorianCalendar(jodaTimeAndTime.getEndYear(),
                jodaTimeAndTime.getEndMonthOfYear(),
                jodaTimeAndTime.getEndDayOfMonth(),
                jodaTimeAndTime.isIncludeTime()? jodaTimeAndTime.getEndHourOfDay() : 0,
                jodaTimeAndTime.isIncludeTime()? jodaTimeAndTime.getEndMinute() : 0
                ,0);

        // Normalize clock
        endDate.set(Calendar.MILLISECOND, 0);

        return endDate;
    }

    /**
     * The calendar's time with its daylight-saving offset added, so a clock shift between two
     * dates takes no hour from their difference.
     */
    private static long toWallClockMillis(Calendar calendar) {
        // Example: two midnights across a spring-forward change are 23 hours apart in raw millis;
        // adding the one-hour offset the later date carries makes it 24.
        return calendar.getTimeInMillis() + calendar.get(Calendar.DST_OFFSET);
    }

    /**
     * Joda-Time's Interval rejects an end before its start, so the instants are swapped when
     * needed and either order yields the same span.
     */
    private static Interval toInterval(long startTimeMillis, long endTimeMillis) {
        long startTime, endTime;
        if(startTimeMillis > endTimeMillis) {
            startTime = endTimeMillis;
            endTime = startTimeMillis;
        } else {
            startTime = startTimeMillis;
            endTime = endTimeMillis;
        }

        // Use UTC so no time zone conversion is applied to the result
        return new Interval(startTime, endTime, DateTimeZone.UTC);
    }
}
