/*
 * Holds one interval expressed separately in years, months, weeks, days, hours, minutes and
 * seconds, as seven long totals. They are filled either through the seven-argument constructor or
 * through the setters, and read back through the getters.
 */
package com.galtevio.datecalculator.models;

public class DateAndTimeUnitsResult {

    private long totalDays;
    private long totalWeeks;
    private long totalMonths;
    /**
     * Public, so it can also be read or written directly besides through its accessors.
     */
    public long totalYears;

    private long totalMinutes;
    private long totalSeconds;
    private long totalHours;

    public DateAndTimeUnitsResult() {
    }

    /**
     * The arguments are ints widened into the long fields. Their order is years, months, days,
     * hours, minutes, seconds and then weeks last, which differs from the field order, so callers
     * must match it positionally.
     */
    public DateAndTimeUnitsResult(
            int totalYears, int totalMonths, int totalDays,
            int totalHours, int totalMinutes, int totalSeconds, int totalWeeks
    ) {
        this.totalYears = totalYears;
        this.totalMonths = totalMonths;
        this.totalDays = totalDays;
        this.totalHours = totalHours;
        this.totalMinutes = totalMinutes;
        this.totalSeconds = totalSeconds;
        this.totalWeeks = totalWeeks;
    }

    public long getTotalYears() {
        return totalYears;
    }

    public long getTotalMonths() {
        return totalMonths;
    }

    public long getTotalDays() {
        return totalDays;
    }

    public long getTotalHours() {
        return totalHours;
    }

    public long getTotalMinutes() {
        return totalMinutes;
    }

    public long getTotalSeconds() {
        return totalSeconds;
    }

    public long getTotalWeeks() {
        return totalWeeks;
    }


    public void setTotalYears(long totalYears) {
        this.totalYears = totalYears;
    }

    public void setTotalMonths(long totalMonths) {
        this.totalMonths = totalMonths;
    }

    public void setTotalDays(long totalDays) {
        this.totalDays = totalDays;
    }

    public void setTotalHours(long totalHours) {
        this.totalHours = totalHours;
    }

    public void setTotalMinutes(long totalMinutes) {
        this.totalMinutes = totalMinutes;
    }

    public void setTotalSeconds(long totalSeconds) {
        this.totalSeconds = totalSeconds;
    }

    public void setTotalWeeks(long totalWeeks) {
        this.totalWeeks = totalWeeks;
    }

}
