/*
 * Represents one weekday entry with its number, short label and selection flag. It implements
 * Parcelable so it can travel in a Bundle or Intent. The Parcel constructor must read the fields
 * in the same order writeToParcel writes them: an int, then a string, then a byte.
 */
package com.galtevio.datecalculator.models;

import android.os.Parcel;
import android.os.Parcelable;

public class WeekDay implements Parcelable{

    private int day;
    private String shortDay;
    private boolean isSelected;

    public WeekDay() {}

    public WeekDay(int day, String shortDay, boolean isSelected) {
        this.day = day;
        this.shortDay = shortDay;
        this.isSelected = isSelected;
    }

    protected WeekDay(Parcel in) {
        day = in.readInt();
        shortDay = in.readString();
        // A byte stands in for the boolean: 1 is written for true, and any non-zero byte reads
        // back as true.
        isSelected = in.readByte() != 0;
    }

    public int getDay() {
        return day;
    }

    public String getShortDay() {
        return shortDay;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setShortDay(String shortDay) {
        this.shortDay = shortDay;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public boolean isSelected() {
        return isSelected;
    }


    @Override
    public int describeContents() {
        // Zero declares that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(day);
        dest.writeString(shortDay);
        dest.writeByte((byte) (isSelected ? 1 : 0));
    }


    /**
     * The platform uses this static CREATOR to rebuild WeekDay objects and arrays from a Parcel.
     */
    public static final Creator<WeekDay> CREATOR = new Creator<WeekDay>() {
        @Override
        public WeekDay createFromParcel(Parcel in) {
            return new WeekDay(in);
        }

        @Override
        public WeekDay[] newArray(int size) {
            return new WeekDay[size];
        }
    };
}
