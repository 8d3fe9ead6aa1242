/*
 * Hosts the working-days calculator screen. It collects a start and end date, which weekdays count
 * (Monday to Friday, every day, or a custom set of toggled weekdays) and an optional number of off
 * days. From these it builds a DateToDateValues request and runs it through CalDateToDateAsync.
 * The callback stores the result and redraws the UI. Saved-instance state or a stored JSON string
 * seeds the selections in onViewStateRestored, which must run before any click, calculate or share
 * call that reads customWeekDays. The same values are turned into share text or saved as a
 * MemoryCalc, locally and, for a signed-in user, remotely.
 */
package com.galtevio.datecalculator.fragments;

import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.util.Linkify;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.galtevio.datecalculator.R;
import com.galtevio.datecalculator.async.CalDateToDateAsync;
import com.galtevio.datecalculator.callbacks.UpdateCalendarInterface;
import com.galtevio.datecalculator.database.models.CalcType;
import com.galtevio.datecalculator.database.models.MemoryCalc;
import com.galtevio.datecalculator.database.models.json.datetoday.JsonDateToDate;
import com.galtevio.datecalculator.models.DateAndTimeUnitsResult;
import com.galtevio.datecalculator.models.DateToDateResults;
import com.galtevio.datecalculator.models.DateToDateValues;
import com.galtevio.datecalculator.models.IntervalResult_1;
import com.galtevio.datecalculator.models.IntervalResult_2;
import com.galtevio.datecalculator.models.IntervalResult_3;
import com.galtevio.datecalculator.models.IntervalResults;
import com.galtevio.datecalculator.models.Share;
import com.galtevio.datecalculator.models.WeekDay;
import com.galtevio.datecalculator.models.WorkingDaysType;
import com.galtevio.datecalculator.totobus.AddWorkingDaysCal;
import com.galtevio.datecalculator.totobus.OnChangedValueNumberPicker;
import com.galtevio.datecalculator.totobus.ShareWorkingDaysCal;
import com.galtevio.datecalculator.utils.Constants;
import com.galtevio.datecalculator.utils.DateFormatUtils;
import com.galtevio.datecalculator.utils.DateToDateCalculatorUtils;
import com.galtevio.datecalculator.utils.DateUtils;
import com.galtevio.datecalculator.utils.DecimalFormatUnits;
import com.galtevio.datecalculator.utils.ShareUtils;
import com.galtevio.datecalculator.utils.ToastUtils;
import com.google.gson.Gson;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.UUID;

public class WorkingDaysCalculatorFragment extends BaseDateCalculatorFragment implements UpdateCalendarInterface {


	/**
	 * Bundle keys under which onSaveInstanceState stores the weekday mode, the custom weekday
	 * list, the off-day count and the off-day checkbox state; onViewStateRestored reads them back
	 * with the same keys.
	 */
	private static final String KEY_WORKING_DAYS_TYPE = "m_working_days_type";
	private static final String KEY_CUSTOM_WEEKDAYS = "custom_weekdays";
	private static final String KEY_NUMBER_OFF_DAYS = "number_off_days";
	private static final String KEY_IS_COUNT_OFF_DAYS = "is_count_off_days";

	/**
	 * Off-day count from the number picker event; it goes into the request as skipHolidays only
	 * while cbOffDays is checked.
	 */
	private int offDays = 0;
	/**
	 * While true, the off-day checkbox listener returns at once, so wiring it up during restore
	 * does not trigger a recalculation.
	 */
	private boolean isInitialCheckBox_OFF_DAYS = true;
	/**
	 * Mirrors the off-day checkbox; restored from state or JSON, then used to set the checkbox,
	 * its colour and the visibility of the off-day row.
	 */
	private boolean hasCountOffDays = false;
	private RadioButton rbMondayToFriday;
	private RadioButton rbEveryDay;
	private RadioButton rbCustomDays;
	/**
	 * Guard flag raised while onViewStateRestored checks the radio button for the restored mode,
	 * so the radio listener ignores that change.
	 */
	private boolean isInitRadioGroup;
	private TextView tvFirstResultTitle;
	private EditText etHolidays;
	private View vActionHolidays;
	private CheckBox cbOffDays;
	private View containerOffDaysView;

	private RadioGroup radioGroup;

	private View containerWeekDays;
	/**
	 * One WeekDay per column of the weekday strip; index j here matches tvDaysList, ivDaysList and
	 * the int tag on the j-th indicator image.
	 */
	private ArrayList<WeekDay> customWeekDays;

	/**
	 * Label and indicator views for the seven weekday columns, filled in layout order in
	 * onViewCreated so a column index reaches both views.
	 */
	private List<TextView> tvDaysList;
	private List<ImageView> ivDaysList;

	private TextView tvDay1;
	private TextView tvDay2;
	private TextView tvDay3;
	private TextView tvDay4;
	private TextView tvDay5;
	private TextView tvDay6;
	private TextView tvDay7;

	private ImageView ivDay1;
	private ImageView ivDay2;
	private ImageView ivDay3;
	private ImageView ivDay4;
	private ImageView ivDay5;
	private ImageView ivDay6;
	private ImageView ivDay7;

	/**
	 * Current weekday mode; generateDateToDateValues turns it into the list of skipped weekdays
	 * and stores its ordinal as the working type.
	 */
	private WorkingDaysType workingDaysType;

	public WorkingDaysCalculatorFragment() {
	}

	/**
	 * Only inflates the layout; view lookup and wiring happen in onViewCreated, and state is
	 * applied in onViewStateRestored.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		View view_workingDays = inflater.inflate(R.layout.working_days_calculator_fragment, container, false);

		return view_workingDays;
	}

	/**
	 * Removes the loaded calculation: the local record is deleted if one is loaded, and for a
	 * signed-in user a null value is also written under its UUID through setValue_FIREBASE_DB.
	 * Both paths show the same toast and call onEditDone.
	 */
	@Override
	public void deleteCalendar() {
		if (memoryCalc != null) {
			memoryCalc.delete();
		}

		boolean hasAuthUser = activityCallback != null && activityCallback.getAuthUser() != null;

		if (!hasAuthUser) {
			ToastUtils.show_SHORT(getContext(), R.string.deleted);
			onEditDone();
		} else {
			activityCallback.setValue_FIREBASE_DB(memoryCalc.getUuid(), null);
			ToastUtils.show_SHORT(getContext(), R.string.deleted);
			onEditDone();
		}
	}

	/**
	 * Opens the name dialog in edit mode, with the current title and notes and the WORKING_DATE
	 * type, under the "edit_name_dialog" tag; saving from it comes back through updateCalendar.
	 */
	@Override
	public void showUpdateDialog() {
		InputNameDialogFragment datePickerFragment = new InputNameDialogFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("_type", CalcType.WORKING_DATE);
		bundle.putBoolean("is_updates", true);
		bundle.putString("title", title);
		bundle.putString("notes", notes);
		datePickerFragment.setArguments(bundle);
		datePickerFragment.show(getChildFragmentManager(), "edit_name_dialog");
	}

	/**
	 * Binds this screen's views and adapts the shared base layout to a date-only calculator. The
	 * time checkbox, time pickers and time fields are hidden, because generateDateToDateValues
	 * always sends includeTime as false. The end-date checkbox is shown and enabled.
	 */
	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		rbMondayToFriday = view.findViewById(R.id.rb_monday_to_friday);
		rbEveryDay = view.findViewById(R.id.rb_every_day);
		rbCustomDays = view.findViewById(R.id.rb_custom_days);
		cbOffDays = view.findViewById(R.id.cb_count_off_days);
		containerOffDaysView = view.findViewById(R.id.container_off_day_view);
		etHolidays = view.findViewById(R.id.et_off_days);
		vActionHolidays = view.findViewById(R.id.view_action_off_days);
		View mResultView = view.findViewById(R.id.container_results);
		tvFirstResultTitle = mResultView.findViewById(R.id.tv_result_title);
		tvFirstResultTitle.setText(R.string.number_of_working_days);

		// Hidden with INVISIBLE rather than GONE, so the checkbox still takes up its space in the
		// layout.
		cbIsIncludeTime.setVisibility(View.INVISIBLE);
		cbIsIncludeTime.setEnabled(false);

		cbIsIncludeEndDateInCalculation.setVisibility(View.VISIBLE);
		cbIsIncludeEndDateInCalculation.setEnabled(true);

		vActionPickStartTime.setVisibility(View.GONE);
		vActionPickEndTime.setVisibility(View.GONE);

		etStartTime.setVisibility(View.GONE);
		etEndTime.setVisibility(View.GONE);


		radioGroup = view.findViewById(R.id.rg_day_selection);

		containerWeekDays = view.findViewById(R.id.container_week_days);

		tvDaysList = new ArrayList<>();
		ivDaysList = new ArrayList<>();

		tvDay1 = view.findViewById(R.id.tv_day_1);
		tvDay1.setTextColor(ContextCompat.getColor(getContext(), R.color.m_black));

		tvDay2 = view.findViewById(R.id.tv_day_2);
		tvDay3 = view.findViewById(R.id.tv_day_3);
		tvDay4 = view.findViewById(R.id.tv_day_4);
		tvDay5 = view.findViewById(R.id.tv_day_5);
		tvDay6 = view.findViewById(R.id.tv_day_6);
		tvDay7 = view.findViewById(R.id.tv_day_7);

		tvDay1.setTextColor(ContextCompat.getColor(getContext(), R.color.m_black));
		tvDay2.setTextColor(ContextCompat.getColor(getContext(), R.color.m_black));
		tvDay3.setTextColor(ContextCompat.getColor(getContext(), R.color.m_black));
		tvDay4.setTextColor(ContextCompat.getColor(getContext(), R.color.m_black));
		tvDay5.setTextColor(ContextCompat.getColor(getContext(), R.color.m_black));
		tvDay6.setTextColor(ContextCompat.getColor(getContext(), R.color.m_black));
		tvDay7.setTextColor(ContextCompat.getColor(getContext(), R.color.m_black));

		ivDay1 = view.findViewById(R.id.iv_day_1);
		ivDay2 = view.findViewById(R.id.iv_day_2);
		ivDay3 = view.findViewById(R.id.iv_day_3);
		ivDay4 = view.findViewById(R.id.iv_day_4);
		ivDay5 = view.findViewById(R.id.iv_day_5);
		ivDay6 = view.findViewById(R.id.iv_day_6);
		ivDay7 = view.findViewById(R.id.iv_day_7);

		tvDaysList.add(tvDay1);
		tvDaysList.add(tvDay2);
		tvDaysList.add(tvDay3);
		tvDaysList.add(tvDay4);
		tvDaysList.add(tvDay5);
		tvDaysList.add(tvDay6);
		tvDaysList.add(tvDay7);

		ivDaysList.add(ivDay1);
		ivDaysList.add(ivDay2);
		ivDaysList.add(ivDay3);
		ivDaysList.add(ivDay4);
		ivDaysList.add(ivDay5);
		ivDaysList.add(ivDay6);
		ivDaysList.add(ivDay7);

		// Every indicator image sends its click to onClick, which toggles the matching custom
		// weekday by the image's tag.
		for (ImageView imageView : ivDaysList) {
			imageView.setOnClickListener(this);
		}
	}

	/**
	 * Applies the starting state, then recalculates. With no saved state the mode defaults to
	 * CUSTOM with the default short weekdays, and a stored JSON string, if present, overrides
	 * these and the dates. With saved state the Bundle values win and the JSON is not read again.
	 * The radio group, weekday strip and off-day checkbox are then drawn from that state, and
	 * their listeners are attached inside guard flags.
	 */
	@Override
	public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);

		if (savedInstanceState == null) {
			workingDaysType = WorkingDaysType.CUSTOM;
			// customWeekDays must exist before fromJson runs, because fromJson marks days on this
			// list rather than creating it.
			customWeekDays = DateUtils.getShortWeekdays();
			if (savedInstanceState == null && json != null) {
				fromJson(json);
				// After fromJson replaces the date fields, these calls refresh the date and time
				// widgets from them.
				updateStartDate();
				updateStartTime();
				updateEndDate();
				updateEndTime();
			}
		} else {
			workingDaysType = (WorkingDaysType) savedInstanceState.getSerializable(KEY_WORKING_DAYS_TYPE);
			customWeekDays = savedInstanceState.getParcelableArrayList(KEY_CUSTOM_WEEKDAYS);

			offDays = savedInstanceState.getInt(KEY_NUMBER_OFF_DAYS);
			hasCountOffDays = savedInstanceState.getBoolean(KEY_IS_COUNT_OFF_DAYS);
		}


		// Each mode case checks its radio button, shows the weekday strip only for CUSTOM, and
		// draws the chosen label in the primary text colour and the other two in the secondary
		// colour.
		isInitRadioGroup = true;
		switch (workingDaysType) {
			case MON_TO_FRI:
				radioGroup.check(R.id.rb_monday_to_friday);
				containerWeekDays.setVisibility(View.GONE);
				rbMondayToFriday.setTextColor(primaryTextColor);
				rbEveryDay.setTextColor(secondaryTextColor);
				rbCustomDays.setTextColor(secondaryTextColor);
				break;
			case VERY_DAY:
				radioGroup.check(R.id.rb_every_day);
				containerWeekDays.setVisibility(View.GONE);
				rbMondayToFriday.setTextColor(secondaryTextColor);
				rbEveryDay.setTextColor(primaryTextColor);
				rbCustomDays.setTextColor(secondaryTextColor);
				break;
			case CUSTOM:
				radioGroup.check(R.id.rb_custom_days);
				containerWeekDays.setVisibility(View.VISIBLE);
				rbMondayToFriday.setTextColor(secondaryTextColor);
				rbEveryDay.setTextColor(secondaryTextColor);
				rbCustomDays.setTextColor(primaryTextColor);
				break;
		}

		// The listener is attached only after the restored mode is checked, and the guard flag is
		// cleared afterwards, so only user taps recalculate through it.
		radioGroup.setOnCheckedChangeListener(onCheckedChangeListener);
		isInitRadioGroup = false;

		// This calendar at local midnight is used only to log the locale's first day of the week;
		// nothing else reads it.
		Calendar mc = Calendar.getInstance();
		mc.set(Calendar.HOUR_OF_DAY, 0);
		mc.clear(Calendar.MINUTE);
		mc.clear(Calendar.SECOND);
		mc.clear(Calendar.MILLISECOND);

		int i = mc.getFirstDayOfWeek();
		switch (i) {
			case Calendar.MONDAY:
				Log.d(TAG, "firstDayOfWeek: Calendar.MONDAY:");
				break;
			case Calendar.SATURDAY:
				Log.d(TAG, "firstDayOfWeek: Calendar.SATURDAY:");
				break;
			case Calendar.SUNDAY:
				Log.d(TAG, "firstDayOfWeek: Calendar.SUNDAY:");
				break;
		}

		// Draws each column from customWeekDays: its short name, an on or off indicator for its
		// selected flag, and its index as the image tag that onClick reads back.
		for (int j = 0; j < customWeekDays.size(); j++) {
			tvDaysList.get(j).setText(customWeekDays.get(j).getShortDay());
			ivDaysList.get(j).setImageResource(customWeekDays.get(j).isSelected() ? R.drawable.circle_week_day_indicator_on : R.drawable.circle_week_day_indicator_off);
			ivDaysList.get(j).setTag(j);
		}

		cbOffDays.setChecked(hasCountOffDays);
		decorateCheckBox_OFF_DAYS(hasCountOffDays);
		showHideOffDaysContainer(hasCountOffDays);

		vActionHolidays.setOnClickListener(this);

		// @NOTE: init cbOffDays
		isInitialCheckBox_OFF_DAYS = true;
		cbOffDays.setOnCheckedChangeListener(cbOnCheckedChangeListener_OFF_DAYS);
		isInitialCheckBox_OFF_DAYS = false;

		setNumberOffDays(offDays);

		// Runs on every restore, so a recreated or reopened screen shows a result without user
		// input.
		calculate();

	}

	/**
	 * Loads a saved calculation into the fields. The stored working type is an enum ordinal, so
	 * reordering WorkingDaysType would change what saved data means. When a skip list is present,
	 * all custom days are first selected and then each listed day is cleared. For example, a list
	 * of Calendar.SATURDAY and Calendar.SUNDAY clears every WeekDay whose getDay() returns 7 or 1.
	 * A null list leaves the default selection.
	 */
	public void fromJson(String json) {
		Gson gson = new Gson();
		JsonDateToDate jsonModel = gson.fromJson(json, JsonDateToDate.class);

		DateToDateValues dateToDateValues = jsonModel.getValues();

		startYear = dateToDateValues.getStartYear();
		startMonthOfYear = dateToDateValues.getStartMonthOfYear();
		startDayOfMonth = dateToDateValues.getStartDayOfMonth();
		startHourOfDay = dateToDateValues.getStartHourOfDay();
		startMinute = dateToDateValues.getStartMinute();

		endYear = dateToDateValues.getEndYear();
		endMonthOfYear = dateToDateValues.getEndMonthOfYear();
		endDayOfMonth = dateToDateValues.getEndDayOfMonth();
		endHourOfDay = dateToDateValues.getEndHourOfDay();
		endMinute = dateToDateValues.getEndMinute();


		// Indexes values() with the stored ordinal; a number outside the enum's range throws
		// ArrayIndexOutOfBoundsException.
		workingDaysType = WorkingDaysType.values()[dateToDateValues.getWorkingType()];

		List<Integer> skipDays = dateToDateValues.getSkipDaysInWeekList();
		if (skipDays != null) {

			for (WeekDay weekDay : customWeekDays) {
				weekDay.setSelected(true);
			}

			for (int removingDay : skipDays) {
				for (WeekDay weekDay : customWeekDays) {
					if (weekDay.getDay() == removingDay) {
						weekDay.setSelected(false);
					}
				}
			}
		}

		offDays = dateToDateValues.getSkipHolidays();
		hasCountOffDays = dateToDateValues.isHasNumberOffDays();

		// The checkboxes are set directly, not through the fields, because
		// generateDateToDateValues and share read their checked state.
		cbIsIncludeEndDateInCalculation.setChecked(dateToDateValues.isIncludeEndDate());
		cbIsIncludeTime.setChecked(dateToDateValues.isIncludeTime());
	}

	/**
	 * The base class handles its own views first. Here the off-day row opens the holiday picker,
	 * and a weekday image flips that day and recalculates. The tag cast assumes
	 * onViewStateRestored has already tagged the image with its index.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.view_action_off_days:
				pickHolidays();
				break;
			case R.id.iv_day_1:
			case R.id.iv_day_2:
			case R.id.iv_day_3:
			case R.id.iv_day_4:
			case R.id.iv_day_5:
			case R.id.iv_day_6:
			case R.id.iv_day_7:
				int tag = (int) v.getTag();
				onClickedCustomDay(tag);
				calculate();
				break;
		}
	}

	/**
	 * Receives the number picker's value from the Otto bus and applies it as the off-day count;
	 * any exception from applying it is caught and dropped.
	 */
	@Subscribe
	public void OnChangedValueNumberPicker(OnChangedValueNumberPicker e) {
		try {
			onChangedNumberOfHolidays(e.getValue());
		} catch (Exception ex) {

		}
	}


	/**
	 * User toggle of the off-day checkbox: it stores the state, shows or hides the off-day row,
	 * recolours the label and recalculates, so the request includes or omits skipHolidays.
	 */
	private CompoundButton.OnCheckedChangeListener cbOnCheckedChangeListener_OFF_DAYS = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (isInitialCheckBox_OFF_DAYS) {
				return;
			}

			hasCountOffDays = isChecked;
			showHideOffDaysContainer(hasCountOffDays);
			decorateCheckBox_OFF_DAYS(hasCountOffDays);

			calculate();
		}
	};

	private void showHideOffDaysContainer(boolean checked) {
		if (checked) {
			containerOffDaysView.setVisibility(View.VISIBLE);
		} else {
			containerOffDaysView.setVisibility(View.GONE);
		}
	}

	private void decorateCheckBox_OFF_DAYS(boolean checked) {
		if (checked) {
			cbOffDays.setTextColor(primaryTextColor);
		} else {
			cbOffDays.setTextColor(secondaryTextColor);
		}
	}

	private void setNumberOffDays(int num) {
		offDays = num;
	}

	/**
	 * Entry point for a newly picked off-day count: it stores the number, shows it in the text
	 * field and starts a new calculation.
	 */
	public void onChangedNumberOfHolidays(int num) {
		setNumberOffDays(num);
		etHolidays.setText("" + num);

		calculate();
	}

	/**
	 * Reuses the picker already shown under "holiday_picker_fm" if there is one, otherwise it
	 * makes a new one. The dialog receives the range as epoch milliseconds from
	 * generateDateToDateValues, which puts the earlier date first, so KEY_START_DATE is never
	 * later than KEY_END_DATE.
	 */
	private void pickHolidays() {
		HolidayPickerDialogFragment holidayPickerDialogFragment =
				(HolidayPickerDialogFragment) getChildFragmentManager().findFragmentByTag("holiday_picker_fm");

		if (holidayPickerDialogFragment == null) {
			holidayPickerDialogFragment = HolidayPickerDialogFragment.newInstance();
		}
		Bundle bundle = new Bundle();
		DateToDateValues values = generateDateToDateValues();

		long startDate = DateToDateCalculatorUtils.toStartDate(values).getTimeInMillis();
		long endDate = DateToDateCalculatorUtils.toEndDate(values).getTimeInMillis();

		bundle.putLong(HolidayPickerDialogFragment.KEY_START_DATE, startDate);
		bundle.putLong(HolidayPickerDialogFragment.KEY_END_DATE, endDate);

		holidayPickerDialogFragment.setArguments(bundle);
		holidayPickerDialogFragment.show(getChildFragmentManager(), "holiday_picker_fm");
	}

	/**
	 * User change of weekday mode: each branch stores the new type, shows the custom weekday strip
	 * only for CUSTOM, recolours the three labels and recalculates.
	 */
	private RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			if (isInitRadioGroup) {
				return;
			}
			if (checkedId == R.id.rb_monday_to_friday) {
				rbMondayToFriday.setTextColor(primaryTextColor);
				rbEveryDay.setTextColor(secondaryTextColor);
				rbCustomDays.setTextColor(secondaryTextColor);

				setWorkingDaysType(WorkingDaysType.MON_TO_FRI);
				containerWeekDays.setVisibility(View.GONE);
				calculate();

			} else if (checkedId == R.id.rb_every_day) {
				setWorkingDaysType(WorkingDaysType.VERY_DAY);
				containerWeekDays.setVisibility(View.GONE);

				rbMondayToFriday.setTextColor(secondaryTextColor);
				rbEveryDay.setTextColor(primaryTextColor);
				rbCustomDays.setTextColor(secondaryTextColor);

				calculate();
			} else if (checkedId == R.id.rb_custom_days) {
				setWorkingDaysType(WorkingDaysType.CUSTOM);
				containerWeekDays.setVisibility(View.VISIBLE);
				rbMondayToFriday.setTextColor(secondaryTextColor);
				rbEveryDay.setTextColor(secondaryTextColor);
				rbCustomDays.setTextColor(primaryTextColor);
				calculate();
			}
		}
	};


	public void setWorkingDaysType(WorkingDaysType workingDaysType) {
		this.workingDaysType = workingDaysType;
	}

	/**
	 * Flips the selected flag of the weekday at pos and swaps its indicator image. The caller
	 * recalculates afterwards, so the new skip list takes effect.
	 */
	private void onClickedCustomDay(int pos) {
		WeekDay weekDay = customWeekDays.get(pos);
		weekDay.setSelected(!weekDay.isSelected());

		ivDaysList.get(pos).setImageResource(weekDay.isSelected() ? R.drawable.circle_week_day_indicator_on : R.drawable.circle_week_day_indicator_off);
	}


	/**
	 * Saves the mode, the weekday list and the off-day count; the checkbox state is read from the
	 * widget itself.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable(KEY_WORKING_DAYS_TYPE, workingDaysType);
		outState.putParcelableArrayList(KEY_CUSTOM_WEEKDAYS, customWeekDays);

		outState.putInt(KEY_NUMBER_OFF_DAYS, offDays);
		outState.putBoolean(KEY_IS_COUNT_OFF_DAYS, cbOffDays.isChecked());
	}

	/**
	 * Builds the request on the calling thread and starts a new CalDateToDateAsync task for it.
	 * When the result arrives, the callback stores it with setResults, redraws the UI and shows
	 * the result container. An exception in that chain is printed and the UI stays as it was.
	 */
	@Override
	public void calculate() {

		DateToDateValues dateToDateValues = generateDateToDateValues();

		CalDateToDateAsync asyncDateToDate = new CalDateToDateAsync();
		asyncDateToDate.setCallback(new CalDateToDateAsync.Callback() {
			@Override
			public void result(DateToDateResults results) {
				try {
					setResults(results);

					updateUiByResult(results);

					showResultContainer();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});
		asyncDateToDate.execute(dateToDateValues);
	}

	/**
	 * Builds the request from the current fields and widgets. It first converts both ends to
	 * calendars, and if the start is later than the end it swaps every start and end field. For
	 * example, start 10 March and end 1 March give a request from 1 March to 10 March. Time is
	 * always excluded. Off days are sent only when their checkbox is checked. The weekday mode
	 * becomes a list of skipped Calendar day constants.
	 */
	@Override
	public DateToDateValues generateDateToDateValues() {
		DateToDateValues dateToDateValues = new DateToDateValues();

		dateToDateValues.setStartYear(startYear);
		dateToDateValues.setStartMonthOfYear(startMonthOfYear);
		dateToDateValues.setStartDayOfMonth(startDayOfMonth);
		dateToDateValues.setStartHourOfDay(startHourOfDay);
		dateToDateValues.setStartMinute(startMinute);

		dateToDateValues.setEndYear(endYear);
		dateToDateValues.setEndMonthOfYear(endMonthOfYear);
		dateToDateValues.setEndDayOfMonth(endDayOfMonth);
		dateToDateValues.setEndHourOfDay(endHourOfDay);
		dateToDateValues.setEndMinute(endMinute);

		Calendar _startC = DateToDateCalculatorUtils.toStartDate(dateToDateValues);
		Calendar _endC = DateToDateCalculatorUtils.toEndDate(dateToDateValues);

		DateToDateValues values = new DateToDateValues();

		// Equal instants keep the given order; only a start strictly after the end is swapped.
		if (_startC.getTimeInMillis() <= _endC.getTimeInMillis()) {
			values.setStartYear(startYear);
			values.setStartMonthOfYear(startMonthOfYear);
			values.setStartDayOfMonth(startDayOfMonth);
			values.setStartHourOfDay(startHourOfDay);
			values.setStartMinute(startMinute);

			values.setEndYear(endYear);
			values.setEndMonthOfYear(endMonthOfYear);
			values.setEndDayOfMonth(endDayOfMonth);
			values.setEndHourOfDay(endHourOfDay);
			values.setEndMinute(endMinute);
		} else {
			values.setStartYear(endYear);
			values.setStartMonthOfYear(endMonthOfYear);
			values.setStartDayOfMonth(endDayOfMonth);
			values.setStartHourOfDay(endHourOfDay);
			values.setStartMinute(endMinute);

			values.setEndYear(startYear);
			values.setEndMonthOfYear(startMonthOfYear);
			values.setEndDayOfMonth(startDayOfMonth);
			values.setEndHourOfDay(startHourOfDay);
			values.setEndMinute(startMinute);
		}


		values.setIncludeTime(false);
		values.setIncludeEndDate(cbIsIncludeEndDateInCalculation.isChecked());
		values.setHasNumberOffDays(cbOffDays.isChecked());
		if (cbOffDays.isChecked()) {
			values.setSkipHolidays(offDays);
		}

		List<Integer> skipDaysInWeekList = new ArrayList<>();
		// MON_TO_FRI skips Saturday and Sunday, CUSTOM skips every unselected weekday, and
		// VERY_DAY has no case, so it sends an empty skip list.
		switch (workingDaysType) {
			case MON_TO_FRI:
				skipDaysInWeekList.add(Calendar.SATURDAY);
				skipDaysInWeekList.add(Calendar.SUNDAY);
				break;
			case CUSTOM:
				for (WeekDay weekDay : customWeekDays) {
					if (!weekDay.isSelected()) {
						skipDaysInWeekList.add(weekDay.getDay());
					}
				}
				break;
		}
		values.setSkipDaysInWeekList(skipDaysInWeekList);
		// Stored as the ordinal; fromJson maps it back with WorkingDaysType.values().
		values.setWorkingType(workingDaysType.ordinal());

		return values;
	}


	/**
	 * Otto calls this for a posted ShareWorkingDaysCal event and builds the share text from the
	 * current state.
	 */
	@Subscribe
	public void ShareWorkingDaysCal(ShareWorkingDaysCal e) {
		share();
	}

	/**
	 * Otto handler for AddWorkingDaysCal; it opens the name dialog, which saves the current
	 * calculation as a new record through addCalendar.
	 */
	@Subscribe
	public void AddWorkingDaysCal(AddWorkingDaysCal e) {
		createNew();
	}

	private void createNew() {
		showAddNewDialog();
	}

	/**
	 * Unlike the edit dialog, this one gets only the calculation type, so it opens empty and in
	 * add mode.
	 */
	private void showAddNewDialog() {
		InputNameDialogFragment datePickerFragment = new InputNameDialogFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("_type", CalcType.WORKING_DATE);
		datePickerFragment.setArguments(bundle);
		datePickerFragment.show(getChildFragmentManager(), "input_name_dialog");
	}

	/**
	 * Builds plain share text: an optional title and notes header, the date range, the weekday
	 * mode, off days and the end-date flag, then the interval results and total units from the
	 * results field, which the calculate callback passes to setResults. The dates come from the
	 * raw start and end fields at midnight, not from the swapped request, so they appear in the
	 * order the user chose.
	 */
	@Override
	public void share() {
		String startDate = DateFormatUtils.formatLocalDate(new GregorianCalendar(startYear, startMonthOfYear, startDayOfMonth,
				0, 0, 0).getTimeInMillis());
		String endDate = DateFormatUtils.formatLocalDate(new GregorianCalendar(endYear, endMonthOfYear, endDayOfMonth,
				0, 0, 0).getTimeInMillis());


		String text = "";
		StringBuilder sb = new StringBuilder("");

		// The header appears only when editing a saved calculation. With notes it shows a title
		// line and a notes line followed by a blank line; without notes it puts the blank lines
		// straight after the title.
		if (isUpdate) {
			sb.append(getString(R.string.title) + ": " + getTitle() + "\n" + ((notes != null && notes.length() > 0) ? "" : "\n\n"));
			sb.append((notes != null && notes.length() > 0) ? (getString(R.string.notes) + ": " + notes + "\n\n") : "");
		}

		sb.append(getString(R.string.start_date) + ": " + startDate);
		sb.append("\n" + "~" + "\n");
		sb.append(getString(R.string.end_date) + ": " + endDate);

		sb.append("\n\n" + getString(R.string.number_of_working_days) + " ");
		switch (workingDaysType) {
			case MON_TO_FRI:
				sb.append(getString(R.string.monday_to_friday) + "\n");
				break;
			case VERY_DAY:
				sb.append(getString(R.string.every_days) + "\n");
				break;
			// Lists the short names of the selected days joined with commas, for example "Mon,
			// Wed, Fri"; an empty selection leaves a bare line break.
			case CUSTOM:
				sb.append("\n");
				List<String> _temp = new ArrayList<>();
				for (int i = 0; i < customWeekDays.size(); i++) {
					if (customWeekDays.get(i).isSelected()) {
						_temp.add(customWeekDays.get(i).getShortDay());
					}
				}

				if (!_temp.isEmpty()) {
					for (int i = 0; i < _temp.size(); i++) {
						sb.append(_temp.get(i) + (i < _temp.size() - 1 ? ", " : ""));
					}
				}
				break;
		}

		if (cbOffDays.isChecked()) {
			sb.append("\n\n" + cbOffDays.getText().toString() + ": " + offDays);
		}

		if (cbIsIncludeEndDateInCalculation.isChecked()) {
			sb.append("\n\n\u2714" + cbIsIncludeEndDateInCalculation.getText().toString());
		}

		sb.append("\n\n------------------------------------------------------------\n\n");


		sb.append("#" + getString(R.string.number_of_working_days) + ":");
		sb.append("\n" );


		// Three breakdowns of the same interval: years, months and days; months and days; and
		// weeks and days. Hours and minutes are added only when the time checkbox is checked.
		IntervalResults intervalResults = results.getIntervalResults();
		IntervalResult_1 result_1 = intervalResults.getResult_1();
		IntervalResult_2 result_2 = intervalResults.getResult_2();
		IntervalResult_3 result_3 = intervalResults.getResult_3();


		long years = result_1.getYears();
		long months = result_1.getMonths();
		long days = result_1.getDays();
		long hours = result_1.getHours();
		long minutes = result_1.getMinutes();

		long months_2 = result_2.getMonths();
		long days_2 = result_2.getDays();
		long hours_2 = result_2.getHours();
		long minutes_2 = result_2.getMinutes();


		long weeks_3 = result_3.getWeeks();
		long days_3 = result_3.getDays();
		long hours_3 = result_3.getHours();
		long minutes_3 = result_3.getMinutes();


		String result_s_1 = "";
		String result_s_2 = "";
		String result_s_3 = "";

		// The number-format switch picks format_STANDARD when checked and format_EASY_READING
		// otherwise. Zero parts are left out, and each part starts with a tab.
		if (swNumberFormat.isChecked()) {
			if (years != 0) {
				result_s_1 += "\t" + DecimalFormatUnits.format_STANDARD(years) + " " + getString(R.string.year_s);
			}
			if (months != 0) {
				result_s_1 += "\t" + DecimalFormatUnits.format_STANDARD(months) + " " + getString(R.string.month_s);
			}
			if (days != 0) {
				result_s_1 += "\t" + DecimalFormatUnits.format_STANDARD(days) + " " + getString(R.string.day_s);
			}
			if (cbIsIncludeTime.isChecked()) {
				if (hours != 0) {
					result_s_1 += "\t" + DecimalFormatUnits.format_STANDARD(hours) + " " + getString(R.string.hour_s);
				}
				if (minutes != 0) {
					result_s_1 += "\t" + DecimalFormatUnits.format_STANDARD(minutes) + " " + getString(R.string.minute_s);
				}
			}

			if (months_2 != 0) {
				result_s_2 += "\t" + DecimalFormatUnits.format_STANDARD(months_2) + " " + getString(R.string.month_s);
			}
			if (days_2 != 0) {
				result_s_2 += "\t" + DecimalFormatUnits.format_STANDARD(days_2) + " " + getString(R.string.day_s);
			}
			if (cbIsIncludeTime.isChecked()) {
				if (hours_2 != 0) {
					result_s_2 += "\t" + DecimalFormatUnits.format_STANDARD(hours_2) + " " + getString(R.string.hour_s);
				}
				if (minutes_2 != 0) {
					result_s_2 += "\t" + DecimalFormatUnits.format_STANDARD(minutes_2) + " " + getString(R.string.minute_s);
				}
			}


			if (weeks_3 != 0) {
				result_s_3 += "\t" + DecimalFormatUnits.format_STANDARD(weeks_3) + " " + getString(R.string.week_s);
			}
			if (days_3 != 0) {
				result_s_3 += "\t" + DecimalFormatUnits.format_STANDARD(days_3) + " " + getString(R.string.day_s);
			}
			if (cbIsIncludeTime.isChecked()) {
				if (hours_3 != 0) {
					result_s_3 += "\t" + DecimalFormatUnits.format_STANDARD(hours_3) + " " + getString(R.string.hour_s);
				}
				if (minutes_3 != 0) {
					result_s_3 += "\t" + DecimalFormatUnits.format_STANDARD(minutes_3) + " " + getString(R.string.minute_s);
				}
			}

		} else {

			if (years != 0) {
				result_s_1 += "\t" + DecimalFormatUnits.format_EASY_READING(years) + " " + getString(R.string.year_s);
			}
			if (months != 0) {
				result_s_1 += "\t" + DecimalFormatUnits.format_EASY_READING(months) + " " + getString(R.string.month_s);
			}
			if (days != 0) {
				result_s_1 += "\t" + DecimalFormatUnits.format_EASY_READING(days) + " " + getString(R.string.day_s);
			}
			if (cbIsIncludeTime.isChecked()) {
				if (hours != 0) {
					result_s_1 += "\t" + DecimalFormatUnits.format_EASY_READING(hours) + " " + getString(R.string.hour_s);
				}
				if (minutes != 0) {
					result_s_1 += "\t" + DecimalFormatUnits.format_EASY_READING(minutes) + " " + getString(R.string.minute_s);
				}
			}

			if (months_2 != 0) {
				result_s_2 += "\t" + DecimalFormatUnits.format_EASY_READING(months_2) + " " + getString(R.string.month_s);
			}
			if (days_2 != 0) {
				result_s_2 += "\t" + DecimalFormatUnits.format_EASY_READING(days_2) + " " + getString(R.string.day_s);
			}
			if (cbIsIncludeTime.isChecked()) {
				if (hours_2 != 0) {
					result_s_2 += "\t" + DecimalFormatUnits.format_EASY_READING(hours_2) + " " + getString(R.string.hour_s);
				}
				if (minutes_2 != 0) {
					result_s_2 += "\t" + DecimalFormatUnits.format_EASY_READING(minutes_2) + " " + getString(R.string.minute_s);
				}
			}

			if (weeks_3 != 0) {
				result_s_3 += "\t" + DecimalFormatUnits.format_EASY_READING(weeks_3) + " " + getString(R.string.week_s);
			}
			if (days_3 != 0) {
				result_s_3 += "\t" + DecimalFormatUnits.format_EASY_READING(days_3) + " " + getString(R.string.day_s);
			}
			if (cbIsIncludeTime.isChecked()) {
				if (hours_3 != 0) {
					result_s_3 += "\t" + DecimalFormatUnits.format_EASY_READING(hours_3) + " " + getString(R.string.hour_s);
				}
				if (minutes_3 != 0) {
					result_s_3 += "\t" + DecimalFormatUnits.format_EASY_READING(minutes_3) + " " + getString(R.string.minute_s);
				}
			}

		}

		// Repeated breakdowns are merged. If result 1 and result 2 both read "10 days" and result
		// 3 reads "1 week 3 days", the text is the first one, "or", then the third. If all three
		// match, it appears once. Any other mix prints all three separated by "or".
		if (result_s_1.equals(result_s_2) && result_s_2.equals(result_s_3)) {
			sb.append(result_s_1);
		} else if (result_s_1.equals(result_s_2) && !result_s_2.equals(result_s_3)) {
			sb.append(result_s_1);
			sb.append("\n");
			sb.append("\t" + getString(R.string.or));
			sb.append("\n");
			sb.append(result_s_3);
		} else {
			sb.append(result_s_1);
			sb.append("\n");
			sb.append("\t" + getString(R.string.or));
			sb.append("\n");
			sb.append(result_s_2);
			sb.append("\n");
			sb.append("\t" + getString(R.string.or));
			sb.append("\n");
			sb.append(result_s_3);
		}


		sb.append("\n\n");
		sb.append("#" + getString(R.string.date_n_time_units) + ":");
		sb.append("\n" );


		String date_and_time_units = "";

		// Totals of the interval in single units, listed after the breakdowns.
		DateAndTimeUnitsResult dateAndTimeUnitsResult = results.getDateAndTimeUnitsResult();

		long totalYears = dateAndTimeUnitsResult.getTotalYears();
		long totalMonths = dateAndTimeUnitsResult.getTotalMonths();
		long totalWeeks = dateAndTimeUnitsResult.getTotalWeeks();
		long totalDays = dateAndTimeUnitsResult.getTotalDays();
		long totalHours = dateAndTimeUnitsResult.getTotalHours();
		long totalMinutes = dateAndTimeUnitsResult.getTotalMinutes();
		long totalSeconds = dateAndTimeUnitsResult.getTotalSeconds();

		if (swNumberFormat.isChecked()) {
			// Units come in pairs, years with months and weeks with days. Each pair is printed
			// when either value is non-zero, so a range shorter than a month shows only weeks and
			// days.
			if (totalYears != 0 || totalMonths != 0) {
				date_and_time_units += getString(R.string.total_year_s) + ": " + DecimalFormatUnits.format_STANDARD(totalYears) + "\n";
				date_and_time_units += getString(R.string.total_month_s) + ": " + DecimalFormatUnits.format_STANDARD(totalMonths) + "\n";
			}

			if (totalWeeks != 0 || totalDays != 0) {
				date_and_time_units += getString(R.string.total_week_s) + ": " + DecimalFormatUnits.format_STANDARD(totalWeeks) + "\n";
				date_and_time_units += getString(R.string.total_day_s) + ": " + DecimalFormatUnits.format_STANDARD(totalDays) + "\n";
			}
			// Hours, minutes and seconds appear only when the time checkbox is checked and there
			// are non-zero hours or minutes; the seconds line has no trailing newline.
			if (cbIsIncludeTime.isChecked()) {
				if (totalHours != 0 || totalMinutes != 0) {
					date_and_time_units += getString(R.string.total_hour_s) + ": " + DecimalFormatUnits.format_STANDARD(totalHours) + "\n";
					date_and_time_units += getString(R.string.total_minute_s) + ": " + DecimalFormatUnits.format_STANDARD(totalMinutes) + "\n";
					date_and_time_units += getString(R.string.total_second_s) + ": " + DecimalFormatUnits.format_STANDARD(totalSeconds);
				}
			}

		} else {
			if (totalYears != 0 || totalMonths != 0) {
				date_and_time_units += getString(R.string.total_year_s) + ": " + DecimalFormatUnits.format_EASY_READING(totalYears) + "\n";
				date_and_time_units += getString(R.string.total_month_s) + ": " + DecimalFormatUnits.format_EASY_READING(totalMonths) + "\n";
			}

			if (totalWeeks != 0 || totalDays != 0) {
				date_and_time_units += getString(R.string.total_week_s) + ": " + DecimalFormatUnits.format_EASY_READING(totalWeeks) + "\n";
				date_and_time_units += getString(R.string.total_day_s) + ": " + DecimalFormatUnits.format_EASY_READING(totalDays) + "\n";
			}
			if (cbIsIncludeTime.isChecked()) {
				if (totalHours != 0 || totalMinutes != 0) {
					date_and_time_units += getString(R.string.total_hour_s) + ": " + DecimalFormatUnits.format_EASY_READING(totalHours) + "\n";
					date_and_time_units += getString(R.string.total_minute_s) + ": " + DecimalFormatUnits.format_EASY_READING(totalMinutes) + "\n";
					date_and_time_units += getString(R.string.total_second_s) + ": " + DecimalFormatUnits.format_EASY_READING(totalSeconds);
				}
			}
		}

		sb.append(date_and_time_units);

		sb.append("\n\n------------------------------------------------------------\n\n");

		// Turns the product HTML from Constants into text with web links marked, and appends it
		// after the "download at" label.
		Spanned spannedHTML = Html.fromHtml(Constants.getProduct(getContext()));
		SpannableString spannableString = new SpannableString(spannedHTML);
		Linkify.addLinks(spannableString, Linkify.WEB_URLS);

		sb.append(getString(R.string.download_at) + "\n");
		sb.append(spannableString);
		sb.append("\n\n");

		text = sb.toString();

		// The subject puts the calculator name on one line and the working-days label with the "(
		// start ~ end )" range on the next.
		String subject = getString(R.string.working_days_calc) + "\n" +
				getString(R.string.number_of_working_days) + " ( " + startDate + " ~ " + endDate + " )";

		Share share = new Share();
		share.setSubject(subject);
		share.setContent(text);

		ShareUtils.shareCalendar(getContext(), share);
	}

	/**
	 * Saves edits to the loaded record. It sets the new title and notes, serialises the current
	 * request and number-format flag as JSON, stamps the time, updates the local record and, for a
	 * signed-in user, writes the record remotely under its UUID. The type argument is not read.
	 */
	@Override
	public void updateCalendar(String title, String notes, CalcType type) {

		memoryCalc.setTitle(title);
		memoryCalc.setNotes(notes);
		JsonDateToDate jsonModel = new JsonDateToDate();
		Gson gson = new Gson();
		jsonModel.setValues(generateDateToDateValues());
		jsonModel.setIs_std(swNumberFormat.isChecked());
		String json = gson.toJson(jsonModel);

		memoryCalc.setJsonData(json);
		memoryCalc.setLastUpdated(System.currentTimeMillis());

		memoryCalc.update();


		boolean hasAuthUser = activityCallback != null && activityCallback.getAuthUser() != null;

		if (!hasAuthUser) {
			ToastUtils.show_SHORT(getContext(), R.string.updated);
			onEditDone();
		} else {
			activityCallback.setValue_FIREBASE_DB(memoryCalc.getUuid(), memoryCalc);
			ToastUtils.show_SHORT(getContext(), R.string.updated);
			onEditDone();
		}
	}

	/**
	 * Creates a new saved calculation under a random UUID, tagged with the signed-in user's uid,
	 * or null when no user is signed in. The type is stored as WORKING_DATE's ordinal and the data
	 * as JSON of the current request and number-format flag. The remote write and the toast happen
	 * only when the local insert returns true.
	 */
	@Override
	public void addCalendar(String title, String notes) {
		MemoryCalc memoryCalc = new MemoryCalc();
		memoryCalc.setUuid(UUID.randomUUID().toString());

		String userUid = null;
		if (activityCallback.getAuthUser() != null) {
			userUid = activityCallback.getAuthUser().getUid();
		}
		memoryCalc.setUserUid(userUid);
		memoryCalc.setTitle(title);
		memoryCalc.setNotes(notes);
		memoryCalc.setCalcType(CalcType.WORKING_DATE.ordinal());


		DateToDateValues values = generateDateToDateValues();

		JsonDateToDate jsonModel = new JsonDateToDate();

		jsonModel.setValues(values);

		jsonModel.setIs_std(swNumberFormat.isChecked());

		Gson gson = new Gson();
		String json = gson.toJson(jsonModel);

		memoryCalc.setJsonData(json);

		JsonDateToDate jsonDateToDate = gson.fromJson(json, JsonDateToDate.class);

		memoryCalc.setLastUpdated(System.currentTimeMillis());

		boolean isAdded = memoryCalc.insert();

		if (isAdded) {
			if (activityCallback.getAuthUser() != null) {
				activityCallback.setValue_FIREBASE_DB(memoryCalc.getUuid(), memoryCalc);
			}
			ToastUtils.show_SHORT(getContext(), R.string.added);
		}
	}
}
