/*
 * Builds the weekday list for day pickers and offers a percentage helper. getShortWeekdays reads
 * the locale's abbreviated day names, orders seven WeekDay entries to start on the locale's first
 * day of week, tags each with its Calendar day number, and pre-selects Monday to Friday.
 */
package com.galtevio.datecalculator.utils;

import com.galtevio.datecalculator.models.WeekDay;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class DateUtils {

    public static ArrayList<WeekDay> getShortWeekdays() {

        // Get local abbreviations
        String[] shortNamesArr = DateFormatSymbols.getInstance(Locale.getDefault()).getShortWeekdays();
        ArrayList<WeekDay> shortWeekdays = new ArrayList<WeekDay>();

        // The symbol array has eight slots: index 0 is empty and 1 to 7 are Sunday to Saturday,
        // matching the Calendar constants.
        for (String shortNames : shortNamesArr) {
            // Skipping the empty slot leaves seven entries; their names are rewritten below.
            if (shortNames.length() > 0) {
                WeekDay weekDay = new WeekDay();
                weekDay.setShortDay(shortNames);
                shortWeekdays.add(weekDay);
            }
        }

        java.util.Calendar cal = java.util.Calendar.getInstance();
        int firstDayOfWeek1_7 = cal.getFirstDayOfWeek();

        // Calendar day numbers, Sunday (1) through Saturday (7)
        List<Integer> intList = new ArrayList<>();
        intList.add(Calendar.SUNDAY);
        intList.add(Calendar.MONDAY);
        intList.add(Calendar.TUESDAY);
        intList.add(Calendar.WEDNESDAY);
        intList.add(Calendar.THURSDAY);
        intList.add(Calendar.FRIDAY);
        intList.add(Calendar.SATURDAY);
        int index = 0;

        // Finds the list position of the first day of week; it stays 0, Sunday, if nothing
        // matches.
        for (int i = 0; i < intList.size(); i++) {
            int val = intList.get(i);
            if (val == firstDayOfWeek1_7) {
                index = i;
            }
        }

        int endLookUp = intList.size() - 1;
        // Walks the seven days from that position, wrapping after Saturday: with Monday first the
        // entries become Monday (2) through Saturday (7), then Sunday (1).
        for (int i = 0; i < intList.size(); i++) {

            // get name from locale
            WeekDay weekDay = shortWeekdays.get(i);
            weekDay.setDay(intList.get(index));
            // The day number doubles as the index into the symbol array, which is why slot 0 there
            // is ignored.
            weekDay.setShortDay(shortNamesArr[intList.get(index)]);

            // move the index to next day
            index++;

            // Reset if greater
            if (index > endLookUp) {
                index = 0;
            }
        }

        // Weekdays are selected by default, Saturday and Sunday are not
        for (WeekDay weekDays : shortWeekdays) {
            weekDays.setSelected(Calendar.SATURDAY != weekDays.getDay() && Calendar.SUNDAY != weekDays.getDay());
        }

        return shortWeekdays;
    }

    /**
     * Truncates toward zero: val 1 of total 3 gives 33. A total of 0 gives NaN for val 0, read as
     * 0, and infinity otherwise, read as Integer.MAX_VALUE or MIN_VALUE.
     */
    public static int asPercentage(long total, long val){
        double percent = ((double) val / total) * 100;
        return Double.valueOf(percent).intValue();
    }
}
