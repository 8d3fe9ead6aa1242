/*
 * Stand-in for the bottomsheetpickers library's date picker, which no registry serves: the
 * platform's DatePicker in a dialog, with the members the app calls.
 */
package com.philliphsu.bottomsheetpickers.date;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.fragment.app.DialogFragment;

import java.util.GregorianCalendar;

public class DatePickerDialog extends DialogFragment {

    public interface OnDateSetListener {
        void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth);
    }

    private OnDateSetListener listener;
    private int year, monthOfYear, dayOfMonth;
    private int minYear = 1900, maxYear = 2100;
    private int firstDayOfWeek = GregorianCalendar.SUNDAY;
    private boolean themeDark;
    private int accentColor;

    public static DatePickerDialog newInstance(OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth) {
        DatePickerDialog dialog = new DatePickerDialog();
        dialog.listener = listener;
        dialog.year = year;
        dialog.monthOfYear = monthOfYear;
        dialog.dayOfMonth = dayOfMonth;
        return dialog;
    }

    public void setYearRange(int minYear, int maxYear) {
        this.minYear = minYear;
        this.maxYear = maxYear;
    }

    public void setFirstDayOfWeek(int firstDayOfWeek) {
        this.firstDayOfWeek = firstDayOfWeek;
    }

    public void setThemeDark(boolean themeDark) {
        this.themeDark = themeDark;
    }

    public void setAccentColor(int accentColor) {
        this.accentColor = accentColor;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A platform DatePicker in an AlertDialog stands in for the library's bottom-sheet
        // calendar, so the look differs, while the listener still gets the year, a zero-based
        // month and the day.
        final DatePicker picker = new DatePicker(getActivity());
        picker.setFirstDayOfWeek(firstDayOfWeek);
        picker.setMinDate(new GregorianCalendar(minYear, 0, 1).getTimeInMillis());
        picker.setMaxDate(new GregorianCalendar(maxYear, 11, 31).getTimeInMillis());
        picker.init(year, monthOfYear, dayOfMonth, null);
        final AlertDialog dialog = new AlertDialog.Builder(getActivity(), themeDark
                ? android.R.style.Theme_DeviceDefault_Dialog_Alert
                : android.R.style.Theme_DeviceDefault_Light_Dialog_Alert)
                .setView(picker)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        if (listener != null) {
                            listener.onDateSet(DatePickerDialog.this, picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
                        }
                    }
                })
                .create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(accentColor);
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(accentColor);
            }
        });
        return dialog;
    }
}
