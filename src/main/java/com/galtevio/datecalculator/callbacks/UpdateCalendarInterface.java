/*
 * Passes a selected date and a current date back, with a calculation type when updating.
 */
package com.galtevio.datecalculator.callbacks;

import com.galtevio.datecalculator.database.models.CalcType;

public interface UpdateCalendarInterface {

    void updateCalendar(String selectedDate, String currentDate, CalcType calcType);
    void addCalendar(String selectedDate, String currentDate);
}
