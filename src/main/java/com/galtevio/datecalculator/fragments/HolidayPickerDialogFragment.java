/*
 * Bottom-sheet dialog for picking a number of days off between two timestamps passed as arguments.
 * onViewCreated computes the maximum allowed value from those timestamps and registers with the
 * Otto bus. onDestroyView unregisters. When OK is pressed, a value within the maximum is posted as
 * an OnChangedValueNumberPicker event and the dialog closes; a larger value shows an error and the
 * dialog stays open.
 */
package com.galtevio.datecalculator.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.galtevio.datecalculator.R;
import com.galtevio.datecalculator.callbacks.ActivityCallback;
import com.galtevio.datecalculator.models.BusProvider;
import com.galtevio.datecalculator.totobus.OnChangedValueNumberPicker;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.shawnlin.numberpicker.NumberPicker;

import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class HolidayPickerDialogFragment extends BottomSheetDialogFragment implements View.OnClickListener {
    /**
     * Argument keys read with getLong in onViewCreated, so the caller must store the timestamps as
     * long milliseconds.
     */
    public static String KEY_START_DATE = "start_date";
    public static String KEY_END_DATE = "end_date";
    private BusProvider mProvider;
    private NumberPicker numberPicker;
    private TextView tvTitle;
    /**
     * Upper bound for the picker value in days. It stays 0 until onViewCreated computes it.
     */
    private long max = 0;
    public HolidayPickerDialogFragment() {
    }

    /**
     * No arguments are set here, so the caller must attach KEY_START_DATE and KEY_END_DATE before
     * the dialog is shown.
     */
    public static HolidayPickerDialogFragment newInstance() {
        return new HolidayPickerDialogFragment();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.number_picker_view_vertical, container, false);
        // On show, the sheet is forced fully expanded so the whole picker is visible. The sheet is
        // found by the material library's design_bottom_sheet id. Any exception is printed and the
        // default state is kept.
        getDialog().setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                try {
                    BottomSheetDialog d = (BottomSheetDialog) dialogInterface;

                    View bottomSheet = d.findViewById(R.id.design_bottom_sheet);
                    BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        numberPicker = view.findViewById(R.id.number_picker);
        tvTitle = view.findViewById(R.id.tv_title);
        View rootView = view.findViewById(R.id.root);

        // Theme colours are applied only when the host implements ActivityCallback; otherwise the
        // layout's colours stay.
        if (getContext() instanceof ActivityCallback) {
            boolean isDarkTheme = ((ActivityCallback) getContext()).isDarkTheme();
            if (isDarkTheme) {
                rootView.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.cardview_dark_background));
                numberPicker.setTextColor(ContextCompat.getColor(getContext(),R.color.bsp_text_color_secondary_dark));
                tvTitle.setTextColor(ContextCompat.getColor(getContext(),R.color.bsp_text_color_secondary_dark));
            }else {
                numberPicker.setTextColor(ContextCompat.getColor(getContext(),R.color.bsp_text_color_secondary_light));
            }
        }

        Button btnOk = view.findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(this);

        mProvider = BusProvider.getInstance();
        mProvider.register(this);

        // 공휴일을 제외할 경우 최대치는 근무일 분을 제외할 수 없음.
        long start = getArguments().getLong(KEY_START_DATE);
        long end = getArguments().getLong(KEY_END_DATE);
        long diff = Math.abs(start + TimeZone.getDefault().getOffset(start) - end - TimeZone.getDefault().getOffset(end));
        // The maximum is whole days between the two timestamps, in either order, truncated, with
        // the zone's offsets added so a daylight-saving shift takes no day away. For example, 36
        // hours gives 1. Missing arguments read as 0, which gives max 0.
        max = TimeUnit.MILLISECONDS.toDays(diff);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters here to match the registration in onViewCreated, so the bus stops holding
        // this fragment once its view is gone.
        mProvider.unregister(this);
    }

    @Override
    public void onClick(final View view) {
        int value = numberPicker.getValue();
        if(value > max){
            Toast.makeText(getContext(), getString(R.string.error_the_off_days_is_more_than_your_working_days), Toast.LENGTH_LONG).show();
        }else {
            OnChangedValueNumberPicker o = new OnChangedValueNumberPicker();
            o.setValue(value);
            mProvider.post(o);
            dismiss();
        }

    }
}
