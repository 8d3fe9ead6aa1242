/*
 * Holds every input for one date calculation: start and end dates, optional times, the
 * include-end-date and time flags, weekdays to skip, a holiday setting, a working type and an
 * optional add or subtract parameter. Every field carries the Gson @Expose and @SerializedName
 * annotations, so it is included when Gson runs in expose-only mode and keeps its JSON key even if
 * the Java field is renamed. The object is a plain bean: it does no validation, and ints default
 * to 0, booleans to false and addSubDaysParam to null until set.
 */
package com.galtevio.datecalculator.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class DateToDateValues {

    /*  PICK START DATE  */
    @Expose
    @SerializedName("startYear")
    private int startYear;

    @Expose
    @SerializedName("startMonthOfYear")
    private int startMonthOfYear;

    @Expose
    @SerializedName("startDayOfMonth")
    private int startDayOfMonth;

    /*  PICK END DATE  */
    @Expose
    @SerializedName("endYear")
    private int endYear;

    @Expose
    @SerializedName("endMonthOfYear")
    private int endMonthOfYear;

    @Expose
    @SerializedName("endDayOfMonth")
    private int endDayOfMonth;

    /**
     * Time-of-day parts are stored separately from the date parts; isIncludeTime tells whether
     * they matter for a calculation.
     */
    @Expose
    @SerializedName("startHourOfDay")
    private int startHourOfDay;

    @Expose
    @SerializedName("startMinute")
    private int startMinute;

    @Expose
    @SerializedName("endHourOfDay")
    private int endHourOfDay;

    @Expose
    @SerializedName("endMinute")
    private int endMinute;

    
    @Expose
    @SerializedName("includeEndDate")
    private boolean includeEndDate;

    /**
     * Its JSON key keeps the "is" prefix, although the accessors drop it.
     */
    @Expose
    @SerializedName("isBellAudioEnabled")
    private boolean isBellAudioEnabled;


    @Expose
    @SerializedName("workingType")
    private int workingType;

    /**
     * Starts as an empty list, so the getter does not return null unless null is set explicitly.
     * Because Gson creates this class through its no-argument constructor, a JSON object without
     * this key also keeps the empty list.
     */
    @Expose
    @SerializedName("skipDaysInWeekList")
    private List<Integer> skipDaysInWeekList = new ArrayList<>();

    @Expose
    @SerializedName("skipHolidays")
    private int skipHolidays;

    @Expose
    @SerializedName("isIncludeTime")
    private boolean isIncludeTime;

    @Expose
    @SerializedName("hasNumberOffDays")
    private boolean hasNumberOffDays;

    /**
     * A nested object serialized by Gson through its own annotations; it stays null unless it is
     * set or present in the JSON.
     */
    @Expose
    @SerializedName("addSubDaysParam")
    private AddSubDaysParam addSubDaysParam;


    /*  GETTERS *************************  */
    public int getStartYear() {
        return startYear;
    }

    public int getStartMonthOfYear() {
        return startMonthOfYear;
    }

    public int getStartDayOfMonth() {
        return startDayOfMonth;
    }

    public int getEndYear() {
        return endYear;
    }

    public int getEndMonthOfYear() {
        return endMonthOfYear;
    }

    public int getEndDayOfMonth() {
        return endDayOfMonth;
    }

    public int getStartHourOfDay() {
        return startHourOfDay;
    }

    public int getStartMinute() {
        return startMinute;
    }

    public int getEndHourOfDay() {
        return endHourOfDay;
    }

    public int getEndMinute() {
        return endMinute;
    }

    public boolean isIncludeTime() {
        return isIncludeTime;
    }

    /*  SETTERS ******************************* */
    public void setStartYear(int startYear) {
        this.startYear = startYear;
    }

    public void setStartMonthOfYear(int startMonthOfYear) {
        this.startMonthOfYear = startMonthOfYear;
    }

    public void setStartDayOfMonth(int startDayOfMonth) {
        this.startDayOfMonth = startDayOfMonth;
    }

    public void setEndYear(int endYear) {
        this.endYear = endYear;
    }

    public void setEndMonthOfYear(int endMonthOfYear) {
        this.endMonthOfYear = endMonthOfYear;
    }

    public void setEndDayOfMonth(int endDayOfMonth) {
        this.endDayOfMonth = endDayOfMonth;
    }

    public void setStartHourOfDay(int startHourOfDay) {
        this.startHourOfDay = startHourOfDay;
    }

    public void setStartMinute(int startMinute) {
        this.startMinute = startMinute;
    }

    public void setEndHourOfDay(int endHourOfDay) {
        this.endHourOfDay = endHourOfDay;
    }

    public void setEndMinute(int endMinute) {
        this.endMinute = endMinute;
    }

    public void setIncludeTime(boolean includeTime) {
        isIncludeTime = includeTime;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list are seen here.
     */
    public void setSkipDaysInWeekList(List<Integer> skipDaysInWeekList) {
        this.skipDaysInWeekList = skipDaysInWeekList;
    }

    /**
     * Returns the internal list, so a caller that modifies it changes this object's state.
     */
    public List<Integer> getSkipDaysInWeekList() {
        return skipDaysInWeekList;
    }

    public void setSkipHolidays(int skipHolidays) {
        this.skipHolidays = skipHolidays;
    }

    public int getSkipHolidays() {
        return skipHolidays;
    }

    public void setIncludeEndDate(boolean includeEndDate) {
        this.includeEndDate = includeEndDate;
    }

    public boolean isIncludeEndDate() {
        return includeEndDate;
    }

    public void setBellAudioEnabled(boolean bellAudioEnabled) {
        isBellAudioEnabled = bellAudioEnabled;
    }

    public boolean isBellAudioEnabled() {
        return isBellAudioEnabled;
    }

    public void setWorkingType(int workingType) {
        this.workingType = workingType;
    }

    public int getWorkingType() {
        return workingType;
    }


    public boolean isHasNumberOffDays() {
        return hasNumberOffDays;
    }

    public void setHasNumberOffDays(boolean hasNumberOffDays) {
        this.hasNumberOffDays = hasNumberOffDays;
    }

    public void setAddSubDaysParam(AddSubDaysParam addSubDaysParam) {
        this.addSubDaysParam = addSubDaysParam;
    }

    public AddSubDaysParam getAddSubDaysParam() {
        return addSubDaysParam;
    }

}
