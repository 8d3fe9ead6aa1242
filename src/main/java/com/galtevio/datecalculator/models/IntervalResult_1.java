/*
 * Holds six long counts that the code sets one by one; nothing ties one field to another, so the
 * caller must fill each part. IntervalResult_2's constructor reads all six getters.
 */
package com.galtevio.datecalculator.models;

/**
 * An interval split into years, months, days, hours, minutes and seconds.
 */
public class IntervalResult_1 {

    /**
     * IntervalResult_2 turns years into twelve months each, so 3 years and 4 months here become 40
     * months there.
     */
    private long years;
    private long months;
    private long days;
    private long hours;
    private long minutes;
    /**
     * Seconds is the smallest part; anything finer is not kept.
     */
    private long seconds;

    public long getYears() {
        return years;
    }

    public void setYears(long years) {
        this.years = years;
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
