/*
 * Stand-in for the bottomsheetpickers library's time picker base, which no registry serves: the
 * platform's TimePicker in a dialog, with the members the app calls.
 */
package com.philliphsu.bottomsheetpickers.time;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;

public abstract class BottomSheetTimePickerDialog extends DialogFragment {

    public interface OnTimeSetListener {
        void onTimeSet(ViewGroup viewGroup, int hourOfDay, int minute);
    }

    protected OnTimeSetListener listener;
    protected int hourOfDay, minute;
    protected boolean is24HourMode;
    private boolean themeDark;
    private int accentColor;

    public void setThemeDark(boolean themeDark) {
        this.themeDark = themeDark;
    }

    public void setAccentColor(int accentColor) {
        this.accentColor = accentColor;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A platform TimePicker in an AlertDialog stands in for the library's bottom-sheet picker;
        // the hour is 0 to 23 in both display modes.
        final TimePicker picker = new TimePicker(getActivity());
        picker.setIs24HourView(is24HourMode);
        picker.setHour(hourOfDay);
        picker.setMinute(minute);
        final AlertDialog dialog = new AlertDialog.Builder(getActivity(), themeDark
                ? android.R.style.Theme_DeviceDefault_Dialog_Alert
                : android.R.style.Theme_DeviceDefault_Light_Dialog_Alert)
                .setView(picker)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        if (listener != null) {
                            // The listener receives the platform TimePicker as its view group,
                            // where the library passes its own picker view.
                            listener.onTimeSet(picker, picker.getHour(), picker.getMinute());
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
