/*
 * Holds six int amounts that Gson reads from and writes to JSON, each under the key named in its
 * @SerializedName. A Gson built to skip fields without @Expose still maps these six. An amount
 * whose key is absent from the JSON stays 0.
 */
package com.galtevio.datecalculator.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The amounts that the add/subtract calculator moves a date by; negative amounts move it back.
 */
public class AddSubDaysParam {

    /**
     * The JSON keys are fixed by the annotations, so renaming a field does not change the stored
     * JSON.
     */
    @Expose
    @SerializedName("years")
    private int years;

    @Expose
    @SerializedName("months")
    private int months;

    @Expose
    @SerializedName("weeks")
    private int weeks;

    @Expose
    @SerializedName("days")
    private int days;

    @Expose
    @SerializedName("hours")
    private int hours;

    @Expose
    @SerializedName("minutes")
    private int minutes;

    /**
     * Values go in and come out as given, with no range or sign check.
     */
    public int getYears() {
        return years;
    }

    public void setYears(int years) {
        this.years = years;
    }

    public int getMonths() {
        return months;
    }

    public void setMonths(int months) {
        this.months = months;
    }

    public int getWeeks() {
        return weeks;
    }

    public void setWeeks(int weeks) {
        this.weeks = weeks;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public int getHours() {
        return hours;
    }

    public void setHours(int hours) {
        this.hours = hours;
    }

    public int getMinutes() {
        return minutes;
    }

    public void setMinutes(int minutes) {
        this.minutes = minutes;
    }
}
