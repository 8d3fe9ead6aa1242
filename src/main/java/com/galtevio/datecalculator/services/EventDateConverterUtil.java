/*
 * Converts date-to-date values stored as JSON into an event instant or into display text. Every
 * path runs through DateToDateCalculatorUtils.toEndDate. The three toEventMilliseconds overloads
 * differ only in how far their input is already parsed: raw JSON, a parsed JsonDateToDate, or its
 * DateToDateValues.
 */
package com.galtevio.datecalculator.services;

import com.galtevio.datecalculator.database.models.json.datetoday.JsonDateToDate;
import com.galtevio.datecalculator.models.DateToDateValues;
import com.galtevio.datecalculator.utils.DateFormatUtils;
import com.galtevio.datecalculator.utils.DateToDateCalculatorUtils;
import com.google.gson.Gson;

import java.util.GregorianCalendar;

public class EventDateConverterUtil {

    public static long toEventMilliseconds(String jsonValues){
        Gson gson = new Gson();
        // Gson returns null for null input, so a null string fails with NullPointerException at
        // getValues.
        JsonDateToDate DateToDate = gson.fromJson(jsonValues, JsonDateToDate.class);
        DateToDateValues values = DateToDate.getValues();

        long calMilli = DateToDateCalculatorUtils.toEndDate(values).getTimeInMillis();

        return calMilli;
    }

    public static long toEventMilliseconds(JsonDateToDate dateToDate){
        DateToDateValues values = dateToDate.getValues();

        long calMilli = DateToDateCalculatorUtils.toEndDate(values).getTimeInMillis();

        return calMilli;
    }

    public static long toEventMilliseconds(DateToDateValues values){
        long calMilli = DateToDateCalculatorUtils.toEndDate(values).getTimeInMillis();

        return calMilli;
    }

    /**
     * The event's date, and its time after a space when includeTime is true.
     */
    public static String formatEventNotification(String jsonValues){
        Gson gson = new Gson();
        JsonDateToDate DateToDate = gson.fromJson(jsonValues, JsonDateToDate.class);
        DateToDateValues values = DateToDate.getValues();

        GregorianCalendar endDate = DateToDateCalculatorUtils.toEndDate(values);
        boolean includeTime = values.isIncludeTime();

        String formated;

        // The formatted end date is the same instant that toEventMilliseconds returns for this
        // JSON, so the notification text matches the alarm's trigger time.
        formated = DateFormatUtils.formatLocalDate(endDate.getTimeInMillis());
        if (includeTime) {
            formated = formated + " " + DateFormatUtils.formatLocalTime(endDate.getTimeInMillis());
        }

        return formated;
    }

}
