/*
 * Produces a DateToDateResults from one DateToDateValues by chaining static helpers. The
 * year-month-day breakdown comes first. The month-day and week-day breakdowns are derived from it,
 * and the unit totals are computed from the raw values.
 */
package com.galtevio.datecalculator.models;

import com.galtevio.datecalculator.utils.DateToDateCalculatorUtils;

public class DateToDateCalculator implements CalculatorBuilder{

    private DateToDateValues values;

    public DateToDateCalculator(DateToDateValues values) {
        this.values = values;
    }

    @Override
    public DateToDateResults calculate() {

        // Must run first: the next two calls take its result as input.
        IntervalResult_1 res_YYMMDD = DateToDateCalculatorUtils.cal_YearsMonthsDaysAndTime(values);
        IntervalResult_2 res_MMDD = DateToDateCalculatorUtils.cal_MonthsDaysAndTime(res_YYMMDD);
        // Uses both the year-month-day result and the original values.
        IntervalResult_3 res_MMMDDD = DateToDateCalculatorUtils.cal_WeeksDaysAndTime(res_YYMMDD, values);

        IntervalResults resultIntervals = new IntervalResults();
        resultIntervals.setResult_1(res_YYMMDD);
        resultIntervals.setResult_2(res_MMDD);
        resultIntervals.setResult_3(res_MMMDDD);

        // Computed from the raw values alone, independent of the three breakdowns.
        DateAndTimeUnitsResult dateAndTimeUnitsResult = DateToDateCalculatorUtils.cal_TotalYYMMDD_HHMMSS_WW(values);

        DateToDateResults dateToDateResults = new DateToDateResults();
        dateToDateResults.setDateAndTimeUnitsResult(dateAndTimeUnitsResult);
        dateToDateResults.setIntervalResults(resultIntervals);

        return dateToDateResults;
    }
}
