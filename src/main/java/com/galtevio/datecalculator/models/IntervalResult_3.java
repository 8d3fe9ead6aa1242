/*
 * Holds five long counts, with weeks as the largest unit in place of years and months. The code
 * sets each field one at a time, and each starts at 0 until it is set.
 */
package com.galtevio.datecalculator.models;

/**
 * An interval split into weeks, days, hours, minutes and seconds.
 */
public class IntervalResult_3 {

    /**
     * This class keeps no total, so weeks and days are only added up by whoever reads them.
     */
    private long weeks;
    private long days;
    private long hours;
    private long minutes;
    private long seconds;

    public long getWeeks() {
        return weeks;
    }

    public void setWeeks(long weeks) {
        this.weeks = weeks;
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
