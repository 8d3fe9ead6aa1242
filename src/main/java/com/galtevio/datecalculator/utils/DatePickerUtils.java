/*
 * Opens bottom-sheet date and time picker dialogs from the philliphsu library, seeded from a
 * Calendar and styled with the app accent color and the caller's dark or light choice. Each dialog
 * reports the picked value through the listener passed in and is shown on the given
 * FragmentManager under the caller's tag.
 */
package com.galtevio.datecalculator.utils;

import android.content.Context;
import android.text.format.DateFormat;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.galtevio.datecalculator.R;
import com.philliphsu.bottomsheetpickers.date.DatePickerDialog;
import com.philliphsu.bottomsheetpickers.time.BottomSheetTimePickerDialog;
import com.philliphsu.bottomsheetpickers.time.grid.GridTimePickerDialog;

import java.util.Calendar;

public class DatePickerUtils {

    public static void showDatePicker(Context context, boolean isDarkTheme, Calendar initialDate,
                                      FragmentManager supportedFragmentManager,
                                      DatePickerDialog.OnDateSetListener onDateSetListener,
                                      String tag){

        // Year, zero-based Calendar month and day of month are read straight from the Calendar;
        // its time of day is not used here.
        DatePickerDialog datePicker = DatePickerDialog.newInstance(onDateSetListener,
                initialDate.get(Calendar.YEAR),
                initialDate.get(Calendar.MONTH),
                initialDate.get(Calendar.DAY_OF_MONTH));
        // Lets the user pick any year from 0 to 5001.
        datePicker.setYearRange(0, 5001);
        datePicker.setFirstDayOfWeek(Calendar.MONDAY);
        datePicker.setThemeDark(isDarkTheme);
        datePicker.setAccentColor(ContextCompat.getColor(context, R.color.colorAccent));
        // The tag lets the caller find or replace this dialog through the FragmentManager.
        datePicker.show(supportedFragmentManager, tag);
    }

    public static void showTimePicker(Context context, boolean isDarkTheme, Calendar initialDate,
                                      FragmentManager supportedFragmentManager,
                                      BottomSheetTimePickerDialog.OnTimeSetListener onTimeSetListener,
                                      String tag){

        // Only hour and minute seed the grid, and the device's 12- or 24-hour clock setting
        // chooses its layout.
        GridTimePickerDialog timePicker = GridTimePickerDialog.newInstance(onTimeSetListener,
                initialDate.get(Calendar.HOUR_OF_DAY),
                initialDate.get(Calendar.MINUTE),
                DateFormat.is24HourFormat(context));
        timePicker.setThemeDark(isDarkTheme);
        timePicker.setAccentColor(ContextCompat.getColor(context, R.color.colorAccent));
        timePicker.show(supportedFragmentManager, tag);
    }
}
