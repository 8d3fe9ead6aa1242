/*
 * Gson model for one weekday: a numeric day, a short label and a selection flag. Each field is
 * read and written only through plain accessors.
 */
package com.galtevio.datecalculator.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WeekDayJson {
    @SerializedName("day")
    @Expose
    private int day;
    @SerializedName("shortDay")
    @Expose
    private String shortDay;
    /**
     * The JSON key keeps the "is" prefix, while the accessors are isSelected() and setSelected().
     */
    @SerializedName("isSelected")
    @Expose
    private boolean isSelected;

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public String getShortDay() {
        return shortDay;
    }

    public void setShortDay(String shortDay) {
        this.shortDay = shortDay;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
