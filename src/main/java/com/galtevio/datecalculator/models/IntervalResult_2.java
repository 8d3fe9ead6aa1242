package com.galtevio.datecalculator.models;

/**
 * An interval split into months, days, hours, minutes and seconds.
 */
public class IntervalResult_2 {

    private long months;
    private long days;
    private long hours;
    private long minutes;
    private long seconds;

    /**
     * Leaves every part at 0.
     */
    public IntervalResult_2() {
    }

    /**
     * Folds the years of the given split into months, e.g. 2 years 3 months gives 27 months; the
     * other parts are kept.
     */
    public IntervalResult_2(IntervalResult_1 intervalResult_1) {
        // The multiplication is done in long, so large year counts do not overflow int. Negative
        // years fold the same way: -1 year and 2 months gives -10.
        this.months = intervalResult_1.getYears() * 12 + intervalResult_1.getMonths();
        // Days and smaller parts are copied unchanged; only the years are folded.
        this.days = intervalResult_1.getDays();
        this.hours = intervalResult_1.getHours();
        this.minutes = intervalResult_1.getMinutes();
        this.seconds = intervalResult_1.getSeconds();
    }

    public long getMonths() {
        return months;
    }

    public void setMonths(long months) {
        this.months = months;
    }

    public long getDays() {
        return days;
    }

    public void setDays(long days) {
        this.days = days;
    }

    public long getHours() {
        return hours;
    }

    public void setHours(long hours) {
        this.hours = hours;
    }

    public long getMinutes() {
        return minutes;
    }

    public void setMinutes(long minutes) {
        this.minutes = minutes;
    }

    public long getSeconds() {
        return seconds;
    }

    public void setSeconds(long seconds) {
        this.seconds = seconds;
    }
}
