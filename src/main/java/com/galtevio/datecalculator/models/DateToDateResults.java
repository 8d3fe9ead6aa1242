/*
 * Pairs the three interval breakdowns with the per-unit totals for one calculation; both fields
 * are null until set.
 */
package com.galtevio.datecalculator.models;

public class DateToDateResults {

    private IntervalResults intervalResults;
    private DateAndTimeUnitsResult dateAndTimeUnitsResult;

    public DateAndTimeUnitsResult getDateAndTimeUnitsResult() {
        return dateAndTimeUnitsResult;
    }

    public IntervalResults getIntervalResults() {
        return intervalResults;
    }


    public void setDateAndTimeUnitsResult(DateAndTimeUnitsResult dateAndTimeUnitsResult) {
        this.dateAndTimeUnitsResult = dateAndTimeUnitsResult;
    }

    public void setIntervalResults(IntervalResults intervalResults) {
        this.intervalResults = intervalResults;
    }
}
