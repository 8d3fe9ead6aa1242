/*
 * Lets the user pick a start date and time and enter signed amounts of years, months, weeks, days,
 * hours and minutes, then shows the moment reached by adding them, with a progress bar for how
 * much of the span between start and result has passed. The start parts and amounts live in
 * instance fields, and every input path writes them and then calls calculate, which rebuilds the
 * result from those fields alone: the text watchers, the date and time picker callbacks and the
 * include-time checkbox. onViewStateRestored relies on the views found in onViewCreated. It
 * restores the bundle, or resets to now and optionally loads a stored JSON calculation, then fills
 * the inputs and attaches the watchers. generateDateToDateValues packs the state both for
 * calculate and for the Gson JSON that addCalendar and updateCalendar store in a MemoryCalc
 * record, which is also written remotely when a user is signed in.
 */
package com.galtevio.datecalculator.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.util.Linkify;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.FragmentManager;

import com.galtevio.datecalculator.R;
import com.galtevio.datecalculator.callbacks.BasicFunctions;
import com.galtevio.datecalculator.callbacks.UpdateCalendarInterface;
import com.galtevio.datecalculator.custom_ui.NumericEditText;
import com.galtevio.datecalculator.database.models.CalcType;
import com.galtevio.datecalculator.database.models.MemoryCalc;
import com.galtevio.datecalculator.database.models.json.datetoday.JsonDateToDate;
import com.galtevio.datecalculator.models.AddSubDaysParam;
import com.galtevio.datecalculator.models.DateToDateValues;
import com.galtevio.datecalculator.models.Share;
import com.galtevio.datecalculator.totobus.AddWithAddSubtractCal;
import com.galtevio.datecalculator.totobus.ShareAddSubtractCal;
import com.galtevio.datecalculator.utils.Constants;
import com.galtevio.datecalculator.utils.DateFormatUtils;
import com.galtevio.datecalculator.utils.DatePickerUtils;
import com.galtevio.datecalculator.utils.DateToDateCalculatorUtils;
import com.galtevio.datecalculator.utils.DecimalFormatUnits;
import com.galtevio.datecalculator.utils.ShareUtils;
import com.galtevio.datecalculator.utils.TextUtils;
import com.galtevio.datecalculator.utils.ToastUtils;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.google.gson.Gson;
import com.philliphsu.bottomsheetpickers.date.DatePickerDialog;
import com.philliphsu.bottomsheetpickers.time.BottomSheetTimePickerDialog;
import com.squareup.otto.Subscribe;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.UUID;

/**
 * Also acts as the click listener for the picker actions, the callback target of both bottom-sheet
 * pickers, and the spinner's selection and touch listener.
 */
public class AddSubtractDaysCalculatorFragment extends AddSubtractDaysCalculatorBaseFragment
  implements BasicFunctions, View.OnClickListener,
  DatePickerDialog.OnDateSetListener,
  BottomSheetTimePickerDialog.OnTimeSetListener,
  AdapterView.OnItemSelectedListener,
  View.OnTouchListener,
  UpdateCalendarInterface
{
  private static final String TAG = AddSubtractDaysCalculatorFragment.class.getSimpleName();
  /**
   * Bundle keys shared by onSaveInstanceState and onViewStateRestored; a key changed on one side
   * only comes back as the Bundle default of 0 or false.
   */
  private static final String KEY_S_YEAR = "s_year";
  private static final String KEY_S_MONTH_OF_YEAR = "s_month_of_year";
  private static final String KEY_S_DAY_OF_MONTH = "s_day_of_month";
  private static final String KEY_S_HOUR_OF_DAY = "s_hour_of_day";
  private static final String KEY_S_MINUTES = "s_minutes";
  private static final String KEY_IS_DEF_START_DATE = "is_def_start_date";
  private static final String KEY_IS_DEF_START_TIME = "is_def_start_time";
  /**
   * Holds the include-time checkbox's checked state: onSaveInstanceState writes isChecked() under
   * it and onViewStateRestored reads it back into isIncludeTime.
   */
  private static final String KEY_IS_IGNORE_TIME = "is_ignore_time";
  private static final String KEY_NUM_YEARS = "num_years";
  private static final String KEY_NUM_MONTHS = "num_months";
  private static final String KEY_NUM_WEEKS = "num_weeks";
  private static final String KEY_NUM_DAYS = "num_days";
  private static final String KEY_NUM_HOURS = "num_hours";
  private static final String KEY_NUM_MINUTES = "num_minutes";

  /**
   * The start moment is kept as separate parts; startMonthOfYear goes straight into
   * GregorianCalendar, so it is zero-based (0 is January).
   */
  private int startYear;
  private int startMonthOfYear;
  private int startDayOfMonth;
  private int startHourOfDay;
  private int startMinute;
  /**
   * While true, cbOnCheckedChangeListener_TIME returns at once without changing state or
   * recalculating.
   */
  private boolean isInitCheckBox;
  /**
   * When a flag is true, its start field keeps empty text and shows the value only as a hint; a
   * pick from the date or time picker clears the flag.
   */
  private boolean isDefStartDate;
  private boolean isDefStartTime;
  /**
   * Mirrors the checkbox, but generateDateToDateValues and share read the checkbox itself, so the
   * field and the box must be changed together, as onViewStateRestored and the checkbox listener
   * do.
   */
  private boolean isIncludeTime;
  private EditText etYear;
  private EditText etMonth;
  private EditText etWeeks;
  private EditText etDays;
  private EditText etHours;
  private EditText etMinutes;
  private EditText etStartDate;
  private EditText etStartTime;
  private ImageView ivPlusMinus;
  private TextView tvResultTitle;
  private TextView tvResult;
  private TextView tvResultPart2;
  private TextView tvNotes;
  private View vActionPickStartDate;
  private View vActionPickStartTime;
  private CheckBox cbIsIncludeTime;
  private SwitchCompat swNumberFormat;
  /**
   * Signed amounts added to the start in calculate; negative values move the result backwards.
   */
  private int years = 0;
  private int months = 0;
  private int weeks = 0;
  private int days = 0;
  private int hours = 0;
  private int minutes = 0;
  /**
   * Blocks recalculation from onItemSelected until a view with id spinner is touched, so a
   * selection callback fired during setup does not run calculate.
   */
  private boolean isInitSpinner = true;

  /**
   * Include-time defaults to on; onViewStateRestored later overwrites all of these from the
   * bundle, from reset values or from JSON.
   */
  public AddSubtractDaysCalculatorFragment() {
    // Required empty public constructor
    isIncludeTime = true;
    years = 0;
    months = 0;
    weeks = 0;
    days = 0;
    hours = 0;
    minutes = 0;
  }

  @Override
  public View onCreateView(LayoutInflater inflater,
    ViewGroup container,
    Bundle savedInstanceState) {
    return inflater.inflate(R.layout.plus_minus_days_calculator_fragment,
      container,
      false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // The shared row layouts use generic ids, which are replaced with start-specific ones right
    // after lookup; onClick switches on the new ids, so the picker actions depend on these setId
    // calls.
    etStartDate = view.findViewById(R.id.et_date);
    etStartDate.setId(R.id.et_start_date);
    etStartTime = view.findViewById(R.id.et_time);
    etStartTime.setId(R.id.et_start_time);
    ivPlusMinus = (ImageView) view
      .findViewById(R.id.container_add_subtract)
      .findViewById(R.id.iv_date);
    if (activityCallback.isDarkTheme()) {
      ivPlusMinus.setImageResource(R.drawable.ic_plus_minus_dark);
    } else {
      ivPlusMinus.setImageResource(R.drawable.ic_plus_minus_light);
    }
    tvNotes = view.findViewById(R.id.tv_notes);
    // notes comes from the base class; when it is null or empty the view keeps its layout
    // visibility.
    if (notes != null && notes.length() > 0) {
      tvNotes.setVisibility(View.VISIBLE);
      tvNotes.setText(notes);
    }
    tvResultTitle = (TextView) view
      .findViewById(R.id.container_results)
      .findViewById(R.id.tv_title);
    vActionPickStartDate = view.findViewById(R.id.view_action_date);
    vActionPickStartDate.setId(R.id.view_action_start_date);
    vActionPickStartDate.setOnClickListener(this);
    vActionPickStartTime = view.findViewById(R.id.view_action_time);
    vActionPickStartTime.setId(R.id.view_action_start_time);
    vActionPickStartTime.setOnClickListener(this);
    cbIsIncludeTime = (CheckBox) view
      .findViewById(R.id.cb_is_include_time_in_calculation);
    swNumberFormat = view.findViewById(R.id.sw_number_format);
    tvResult = view.findViewById(R.id.tv_result);
    tvResultPart2 = view.findViewById(R.id.tv_result_part_2);
    // Every amount uses the same row layout, so its number field and title are looked up inside
    // that row's container, and the title text is set here.
    final View years_container = view.findViewById(R.id.container_years);
    etYear = years_container.findViewById(R.id.tv_number);
    ((TextView) years_container.findViewById(R.id.tv_title))
      .setText(getString(R.string.year_s));
    final View months_container = view.findViewById(R.id.container_months);
    etMonth = months_container.findViewById(R.id.tv_number);
    ((TextView) months_container.findViewById(R.id.tv_title))
      .setText(getString(R.string.month_s));
    final View weeks_container = view.findViewById(R.id.container_weeks);
    etWeeks = weeks_container.findViewById(R.id.tv_number);
    ((TextView) weeks_container.findViewById(R.id.tv_title))
      .setText(getString(R.string.week_s));
    final View days_container = view.findViewById(R.id.container_days);
    etDays = days_container.findViewById(R.id.tv_number);
    ((TextView) days_container.findViewById(R.id.tv_title))
      .setText(getString(R.string.day_s));
    final View hours_container = view.findViewById(R.id.container_hours);
    etHours = hours_container.findViewById(R.id.tv_number);
    ((TextView) hours_container.findViewById(R.id.tv_title))
      .setText(getString(R.string.hour_s));
    final View minutes_container = view.findViewById(R.id.container_minutes);
    etMinutes = minutes_container.findViewById(R.id.tv_number);
    ((TextView) minutes_container.findViewById(R.id.tv_title))
      .setText(getString(R.string.minute_s));
    // These progress fields belong to the base class; calculate skips the progress update when
    // pbState is null.
    pbState = view.findViewById(R.id.pb_horizontal);
    pbStateRoot = view.findViewById(R.id.state_progress_bar_container);
  }

  @Override
  public void onViewStateRestored(Bundle savedInstanceState) {
    super.onViewStateRestored(savedInstanceState);
    // With saved state, the start parts come back first and the start fields are redrawn, then the
    // amounts are read. Without saved state, the start is reset to the current date and time in
    // hint-only mode and every amount is zero.
    if (savedInstanceState != null) {
      startYear = savedInstanceState.getInt(KEY_S_YEAR);
      startMonthOfYear = savedInstanceState.getInt(KEY_S_MONTH_OF_YEAR);
      startDayOfMonth = savedInstanceState.getInt(KEY_S_DAY_OF_MONTH);
      startHourOfDay = savedInstanceState.getInt(KEY_S_HOUR_OF_DAY);
      startMinute = savedInstanceState.getInt(KEY_S_MINUTES);
      isDefStartDate = savedInstanceState.getBoolean(KEY_IS_DEF_START_DATE);
      isDefStartTime = savedInstanceState.getBoolean(KEY_IS_DEF_START_TIME);
      isIncludeTime = savedInstanceState.getBoolean(KEY_IS_IGNORE_TIME);
      updateStartDate();
      updateStartTime();
      years = savedInstanceState.getInt(KEY_NUM_YEARS);
      months = savedInstanceState.getInt(KEY_NUM_MONTHS);
      weeks = savedInstanceState.getInt(KEY_NUM_WEEKS);
      days = savedInstanceState.getInt(KEY_NUM_DAYS);
      hours = savedInstanceState.getInt(KEY_NUM_HOURS);
      minutes = savedInstanceState.getInt(KEY_NUM_MINUTES);
    } else {
      resetStartDate();
      resetStartTime();

      years = 0;
      months = 0;
      weeks = 0;
      days = 0;
      hours = 0;
      minutes = 0;
    }
    // A stored calculation is loaded only on a fresh start, so a rotation keeps the user's edits.
    // isDefStartDate and isDefStartTime stay true from the resets above, so the loaded date and
    // time show as hints with empty text.
    if (savedInstanceState == null && json != null){
      fromJson(json);
      updateStartDate();
      updateStartTime();
    }
    // The box is set before its listener is attached, so this setChecked does not run the
    // listener; the two decorate calls apply the matching color and strike-through directly.
    cbIsIncludeTime.setChecked(isIncludeTime);
    decorateCheckBox_TIME(isIncludeTime);
    decorateTime(isIncludeTime);
    // suppress the listener while it is being attached
    isInitCheckBox = true;
    cbIsIncludeTime.setOnCheckedChangeListener(cbOnCheckedChangeListener_TIME);
    isInitCheckBox = false;
    // Each amount is written into its field before that field's watcher is added, so these setText
    // calls do not fire afterTextChanged. A zero leaves the field empty. One calculate call
    // follows once all inputs are filled.
    onChangedYear(years);
    if (years != 0){
      etYear.setText(DecimalFormatUnits.getInstance().format_STANDARD(years));
    }
    etYear.addTextChangedListener(twYear);
    onChangedMonth(months);
    if (months != 0){
      etMonth.setText(DecimalFormatUnits.getInstance().format_STANDARD(months));
    }
    etMonth.addTextChangedListener(twMonth);
    onChangedWeeks(weeks);
    if (weeks != 0){
      etWeeks.setText(DecimalFormatUnits.getInstance().format_STANDARD(weeks));
    }
    etWeeks.addTextChangedListener(twWeek);
    onChangedDays(days);
    if (days != 0){
      etDays.setText(DecimalFormatUnits.getInstance().format_STANDARD(days));
    }
    etDays.addTextChangedListener(twDay);
    onChangedHours(hours);
    if (hours != 0){
      etHours.setText(DecimalFormatUnits.getInstance().format_STANDARD(hours));
    }
    etHours.addTextChangedListener(twHour);
    onChangedMinutes(minutes);
    if (minutes != 0){
      etMinutes.setText(DecimalFormatUnits.getInstance().format_STANDARD(minutes));
    }
    etMinutes.addTextChangedListener(twMinutes);
    calculate();
  }

  private void onChangedYear(int years){
    this.years = years;
  }
  private void onChangedMonth(int months){
    this.months = months;
  }
  private void onChangedWeeks(int weeks){
    this.weeks = weeks;
  }
  private void onChangedDays(int days){
    this.days = days;
  }
  private void onChangedHours(int hours){
    this.hours = hours;
  }
  private void onChangedMinutes(int minutes){
    this.minutes = minutes;
  }

  /**
   * Sets the fields, include-time among them; onViewStateRestored then puts that on the box.
   */
  public void fromJson(String json) {
    Gson gson = new Gson();
    JsonDateToDate jsonDateToDate = gson
      .fromJson(json,
      JsonDateToDate.class);
    DateToDateValues dateToDateValues = jsonDateToDate.getValues();
    startYear = dateToDateValues.getStartYear();
    startMonthOfYear = dateToDateValues.getStartMonthOfYear();
    startDayOfMonth = dateToDateValues.getStartDayOfMonth();
    startHourOfDay = dateToDateValues.getStartHourOfDay();
    startMinute = dateToDateValues.getStartMinute();
    // When the JSON has no addSubDaysParam object, the amounts keep their current values, which on
    // the path from onViewStateRestored are the zeros set just before.
    AddSubDaysParam addSubDaysParam = dateToDateValues.getAddSubDaysParam();
    if (addSubDaysParam != null){
      years = addSubDaysParam.getYears();
      months = addSubDaysParam.getMonths();
      weeks = addSubDaysParam.getWeeks();
      days = addSubDaysParam.getDays();
      hours = addSubDaysParam.getHours();
      minutes = addSubDaysParam.getMinutes();
    }
    isIncludeTime = dateToDateValues.isIncludeTime();
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    // The amounts come from the fields, which the watchers keep equal to the inputs; include-time
    // is read from the checkbox.
    super.onSaveInstanceState(outState);
    outState.putInt(KEY_S_YEAR, startYear);
    outState.putInt(KEY_S_MONTH_OF_YEAR, startMonthOfYear);
    outState.putInt(KEY_S_DAY_OF_MONTH, startDayOfMonth);
    outState.putInt(KEY_S_HOUR_OF_DAY, startHourOfDay);
    outState.putInt(KEY_S_MINUTES, startMinute);
    outState.putBoolean(KEY_IS_DEF_START_DATE, isDefStartDate);
    outState.putBoolean(KEY_IS_DEF_START_TIME, isDefStartTime);
    outState.putBoolean(KEY_IS_IGNORE_TIME, cbIsIncludeTime.isChecked());
    outState.putInt(KEY_NUM_YEARS, years);
    outState.putInt(KEY_NUM_MONTHS, months);
    outState.putInt(KEY_NUM_WEEKS, weeks);
    outState.putInt(KEY_NUM_DAYS, days);
    outState.putInt(KEY_NUM_HOURS, hours);
    outState.putInt(KEY_NUM_MINUTES, minutes);
  }

  private TextWatcher twYear = new TextWatcher() {
    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count,
      int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before,
      int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
      // Any text Integer.valueOf cannot parse counts as 0, such as an empty field, a lone minus
      // sign or 3000000000, which is beyond int range. Every edit then recalculates.
      try {
        onChangedYear(Integer.valueOf(editable.toString()));
      } catch (Exception e){
        onChangedYear(0);
      }
      calculate();
    }
  };
  private TextWatcher twMonth = new TextWatcher() {
    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count,
      int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before,
      int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
      // Same parse-or-zero rule as the year watcher, applied to months.
      try {
        onChangedMonth(Integer.valueOf(editable.toString()));
      } catch (Exception e){
        onChangedMonth(0);
      }
      calculate();
    }
  };
  private TextWatcher twWeek = new TextWatcher() {
    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count,
      int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before,
      int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
      // Same parse-or-zero rule, applied to weeks.
      try {
        onChangedWeeks(Integer.valueOf(editable.toString()));
      } catch (Exception e){
        onChangedWeeks(0);
      }
      calculate();
    }
  };
  private TextWatcher twDay = new TextWatcher() {
    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count,
      int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before,
      int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
      // Same parse-or-zero rule, applied to days.
      try {
        onChangedDays(Integer.valueOf(editable.toString()));
      } catch (Exception e){
        onChangedDays(0);
      }
      calculate();
    }
  };
  private TextWatcher twHour = new TextWatcher() {
    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count,
      int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before,
      int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
      // Same parse-or-zero rule, applied to hours.
      try {
        onChangedHours(Integer.valueOf(editable.toString()));
      } catch (Exception e){
        onChangedHours(0);
      }
      calculate();
    }
  };
  private TextWatcher twMinutes = new TextWatcher() {
    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count,
      int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before,
      int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
      // Same parse-or-zero rule, applied to minutes.
      try {
        onChangedMinutes(Integer.valueOf(editable.toString()));
      } catch (Exception e){
        onChangedMinutes(0);
      }
      calculate();
    }
  };
  private NumericEditText.NumericValueWatcher yearListener = new NumericEditText.NumericValueWatcher() {
    @Override
    public void onChanged(double value) {
      // intValue truncates toward zero, so 2.9 becomes 2 and -2.9 becomes -2; onCleared counts as
      // 0.
      int ival = Double.valueOf(value).intValue();
      onChangedYear(ival);
      calculate();
    }

    @Override
    public void onCleared() {
      onChangedYear(0);
      calculate();
    }
  };
  private NumericEditText.NumericValueWatcher monthListener = new NumericEditText.NumericValueWatcher() {
    @Override
    public void onChanged(double value) {
      // Same truncation as the year listener, applied to months.
      int ival = Double.valueOf(value).intValue();
      onChangedMonth(ival);
      calculate();
    }

    @Override
    public void onCleared() {
      onChangedMonth(0);
      calculate();
    }
  };
  private NumericEditText.NumericValueWatcher weeksListener = new NumericEditText.NumericValueWatcher() {
    @Override
    public void onChanged(double value) {
      // Same truncation, applied to weeks.
      int ival = Double.valueOf(value).intValue();
      onChangedWeeks(ival);
      calculate();
    }

    @Override
    public void onCleared() {
      onChangedWeeks(0);
      calculate();
    }
  };
  private NumericEditText.NumericValueWatcher daysListener = new NumericEditText.NumericValueWatcher() {
    @Override
    public void onChanged(double value) {
      // Same truncation, applied to days.
      int ival = Double.valueOf(value).intValue();
      onChangedDays(ival);
      calculate();
    }

    @Override
    public void onCleared() {
      onChangedDays(0);
      calculate();
    }
  };
  private NumericEditText.NumericValueWatcher hoursListener = new NumericEditText.NumericValueWatcher() {
    @Override
    public void onChanged(double value) {
      // Same truncation, applied to hours.
      int ival = Double.valueOf(value).intValue();
      onChangedHours(ival);
      calculate();
    }

    @Override
    public void onCleared() {
      onChangedHours(0);
      calculate();
    }
  };
  private NumericEditText.NumericValueWatcher minutesListener = new NumericEditText.NumericValueWatcher() {
    @Override
    public void onChanged(double value) {
      // Same truncation, applied to minutes.
      int ival = Double.valueOf(value).intValue();
      onChangedMinutes(ival);
      calculate();
    }

    @Override
    public void onCleared() {
      onChangedMinutes(0);
      calculate();
    }
  };

  private CompoundButton.OnCheckedChangeListener cbOnCheckedChangeListener_TIME =
    new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        if (isInitCheckBox){
          return;
        }
        // Stores the new state, restyles the label and the start time field, and recalculates;
        // during initialisation the isInitCheckBox guard skips all of this.
        isIncludeTime = b;
        decorateCheckBox_TIME(isIncludeTime);
        decorateTime(b);
        calculate();
      }
    };

  /**
   * Dims the label to the secondary text color when time is left out of the calculation.
   */
  private void decorateCheckBox_TIME(boolean isIncludeTime) {
    if (isIncludeTime){
      cbIsIncludeTime.setTextColor(primaryTextColor);
    } else {
      cbIsIncludeTime.setTextColor(secondaryTextColor);
    }
  }

  /**
   * The start time text is struck through while time is excluded and shown plainly while it is
   * included.
   */
  private void decorateTime(boolean isIncludeTime) {
    if (isIncludeTime){
      TextUtils.decorate_UN_STRIKE(etStartTime);
    } else {
      TextUtils.decorate_STRIKE(etStartTime);
    }
  }

  private void updateStartDate(){
    // Formats the start day at midnight; in default mode the text is cleared so the date appears
    // only as the hint, otherwise both text and hint hold it.
    GregorianCalendar gregorianCalendarStart = new GregorianCalendar(
      startYear, startMonthOfYear, startDayOfMonth, 0, 0, 0);
    String strDate = DateFormatUtils
      .formatLocalDate(gregorianCalendarStart.getTimeInMillis());
    if (isDefStartDate){
      etStartDate.setText("");
    } else {
      etStartDate.setText(strDate);
    }
    etStartDate.setHint(strDate);
  }

  private void updateStartTime(){
    // Same pattern as updateStartDate, for the start time.
    GregorianCalendar gregorianCalendarStart = new GregorianCalendar(
      startYear, startMonthOfYear, startDayOfMonth,
      startHourOfDay, startMinute, 0);
    String strTime = DateFormatUtils
      .formatLocalTime(gregorianCalendarStart.getTimeInMillis());
    if (isDefStartTime){
      etStartTime.setText("");
    } else {
      etStartTime.setText(strTime);
    }
    etStartTime.setHint(strTime);
  }

  private void resetStartDate(){
    // Today's date is read from the system calendar, and the hint is formatted from that same
    // Calendar instance, so the hint matches the stored parts.
    isDefStartDate = true;
    Calendar calendar = Calendar.getInstance();
    int year = calendar.get(Calendar.YEAR);
    int monthOfYear = calendar.get(Calendar.MONTH);
    int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
    setStartDate(year, monthOfYear, dayOfMonth);
    etStartDate.setText("");
    etStartDate.setHint(DateFormatUtils
      .formatLocalDate(calendar.getTimeInMillis()));
  }

  private void resetStartTime(){
    // Same pattern as resetStartDate, using the current hour and minute.
    isDefStartTime = true;
    Calendar calendar = Calendar.getInstance();
    int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
    int minute = calendar.get(Calendar.MINUTE);
    setStartTime(hourOfDay, minute);
    etStartTime.setText("");
    etStartTime.setHint(DateFormatUtils
      .formatLocalTime(calendar.getTimeInMillis()));
  }

  private void setStartDate(int year, int monthOfYear, int dayOfMonth) {
    startYear = year;
    startMonthOfYear = monthOfYear;
    startDayOfMonth = dayOfMonth;
  }

  private void setStartTime(int hourOfDay, int minute) {
    startHourOfDay = hourOfDay;
    startMinute = minute;
  }

  private void showDatePicker(){
    // Returns early when canRunOnClick_SHORT returns false. The picker opens on the stored start
    // date and time, and the chosen date arrives in onDateSet.
    if (!canRunOnClick_SHORT()){
      return;
    }
    Calendar now = new GregorianCalendar();
    now.setTimeInMillis(getDate());
    FragmentManager fragmentManager = getActivity()
      .getSupportFragmentManager();
    DatePickerUtils.showDatePicker(getActivity(), activityCallback.isDarkTheme(), now, fragmentManager, this, "show_date_picker_start");
  }

  private void showTimePicker(){
    // Opens on the stored start moment; the chosen time arrives in onTimeSet.
    if (!canRunOnClick_SHORT()){
      return;
    }
    GregorianCalendar gregorianCalendar = new GregorianCalendar(startYear,
      startMonthOfYear, startDayOfMonth, startHourOfDay, startMinute, 0);
    FragmentManager fragmentManager = getActivity()
      .getSupportFragmentManager();
    DatePickerUtils.showTimePicker(getActivity(), activityCallback.isDarkTheme(), gregorianCalendar, fragmentManager, this, "show_time_picker_start");
  }

  private long getDate() {
    // The start moment in epoch milliseconds in the default time zone, with seconds set to 0.
    GregorianCalendar gregorianCalendarStart = new GregorianCalendar(
      startYear, startMonthOfYear, startDayOfMonth,
      startHourOfDay, startMinute, 0);
    return gregorianCalendarStart.getTimeInMillis();
  }

  @Override
  public void onClick(View view) {
    final int id = view.getId();
    switch (id){
      case R.id.view_action_start_date:
        showDatePicker();
        break;
      case R.id.view_action_start_time:
        showTimePicker();
        break;
    }
  }

  @Override
  public void onDateSet(DatePickerDialog datePickerDialog, int year, int month,
    int day) {
    // A picked date leaves default mode, so the field now shows the date as text. The month is
    // stored as received, and GregorianCalendar later reads it as zero-based.
    isDefStartDate = false;
    setStartDate(year, month, day);
    updateStartDate();
    calculate();
  }

  @Override
  public void onTimeSet(ViewGroup viewGroup, int hours, int minutes) {
    // A picked time leaves default mode the same way; the start date parts are not changed.
    isDefStartTime = false;
    setStartTime(hours, minutes);
    updateStartTime();
    calculate();
  }

  @Override
  public void calculate() {
    // The start comes from DateToDateCalculatorUtils.toStartDate applied to the current values,
    // including the checkbox state.
    Calendar calendar = DateToDateCalculatorUtils
      .toStartDate(generateDateToDateValues());
    long start_millis = calendar.getTimeInMillis();
    // Units are added largest first, and Calendar.add clamps the day when a month change makes it
    // invalid, so order matters. In a non-leap year, Jan 30 plus 1 month gives Feb 28, then plus 1
    // day gives Mar 1; adding the day first would give Jan 31, then Feb 28.
    calendar.add(Calendar.YEAR, years);
    calendar.add(Calendar.MONTH, months);
    calendar.add(Calendar.WEEK_OF_YEAR, weeks);
    calendar.add(Calendar.DATE, days);
    calendar.add(Calendar.HOUR, hours);
    calendar.add(Calendar.MINUTE, minutes);
    long time_millis_short = calendar.getTimeInMillis();
    // The result date goes into one view; the other gets the time and the full weekday name in the
    // default locale.
    String result_MINUTE = DateFormatUtils.formatLocalDate(calendar.getTimeInMillis());
    String result_MINUTE_part_2 = DateFormatUtils.formatLocalTime(calendar.
      getTimeInMillis()) + " " +
      calendar.getDisplayName(Calendar.DAY_OF_WEEK,
      Calendar.LONG, Locale.getDefault());
    tvResult.setText(result_MINUTE);
    tvResultPart2.setText(result_MINUTE_part_2);
    if (pbState != null) {
      // millis_diff is the length of the span whichever direction the amounts point.
      long millis_diff = time_millis_short >= start_millis
        ? time_millis_short - start_millis
        : start_millis - time_millis_short;
      Log.d(TAG, "totalTime: " + millis_diff);
      long millis_now = System.currentTimeMillis();
      // elapsed part of the span between start and result
      long _millis_diff = 0;
      // When the result lies after the start, progress is the time elapsed since the start, kept
      // between 0 and the whole span. For example, start 1000, result 2000 and now 1500 give 500.
      if (time_millis_short >= start_millis) {
        _millis_diff = Math.min(Math.max(millis_now - start_millis, 0), millis_diff);
      } else {
        // When the result lies before the start, progress counts backwards from the start. For
        // example, start 2000, result 1000 and now 1500 give 500. A now earlier than the result
        // gives 0, and a now later than the start gives the whole span.
        boolean isBetween = (millis_now >= time_millis_short && millis_now <= start_millis);
        if (isBetween) {
          _millis_diff = start_millis - millis_now;
        } else {
          boolean isLesser = (millis_now <= start_millis && millis_now <=
            time_millis_short);
          if (isLesser) {
            _millis_diff = 0;
          } else {
            _millis_diff = millis_diff;
          }
        }
      }
      Log.d(TAG, "remaining: " + _millis_diff);
      // The percentage is truncated, so 999 out of 1000 gives 99; a zero span, such as every
      // amount at zero, leaves it at 0.
      int percent = 0;
      if (millis_diff > 0) {
        double dPercent = Double.valueOf(_millis_diff) / Double.valueOf
          (millis_diff);
        Log.d(TAG, "dPercent: " + dPercent);
        percent = Double.valueOf(dPercent * 100).intValue();
      }
      Log.d(TAG, "percent: " + percent);
      pbState.setProgress(percent);
    }
  }

  @Override
  public void share() {
    // Builds plain text from several parts: the title and notes when isUpdate is set, the start
    // date with the time only if the box is checked, one signed line per nonzero amount, the
    // displayed result, and the product text.
    GregorianCalendar gregorianCalendarStart = new GregorianCalendar(
      startYear, startMonthOfYear, startDayOfMonth, 0, 0, 0);
    String strDate = DateFormatUtils
      .formatLocalDate(gregorianCalendarStart.getTimeInMillis());
    String strTime = DateFormatUtils
      .formatLocalTime(new GregorianCalendar(
        startYear, startMonthOfYear, startDayOfMonth,
        startHourOfDay, startMinute, 0).getTimeInMillis());
    String subject = "";
    StringBuilder sb = new StringBuilder("");
    if (isUpdate){
      sb.append(getString(R.string.title) + ": "
        + getTitle() + "\n"
        + (notes != null && notes.length() > 0 ? "" : "\n\n"));
      sb.append(notes != null && notes.length() > 0 ? getString(R.string.notes) + ": " + notes + "\n\n" : "");
    }
    sb.append(getString(R.string.start_date) + ": " + strDate + ((cbIsIncludeTime
      .isChecked()) ? " " + strTime : "") );
    sb.append("\n\n");
    // hasVal records whether any amount was written; when every amount is zero, a single "+ 0"
    // minutes line is added instead.
    boolean hasVal = false;
    if (years != 0){
      // A negative amount is written as a minus sign and its absolute value, so -3 appears as "-
      // 3".
      sb.append((years > 0 ? " + " + years : "\n - " + Math.abs(years)) + " " +
        getString(R.string.year_s));
      hasVal = true;
    }
    if (months != 0){
      sb.append((months > 0 ? "\n + " + months : "\n - " + Math.abs(months)) +
        " " +
        getString(R.string.month_s));
      hasVal = true;
    }
    if (weeks != 0){
      sb.append((weeks > 0 ? "\n + " + weeks : "\n - " + Math.abs(weeks)) +
        " " +
        getString(R.string.week_s));
      hasVal = true;
    }
    if (days != 0){
      sb.append((days > 0 ? "\n + " + days : "\n - " + Math.abs(days)) + " " +
        getString(R.string.day_s));
      hasVal = true;
    }
    if (hours != 0){
      sb.append((hours > 0 ? "\n + " + hours : "\n - " + Math.abs(hours)) + " " +
        getString(R.string.hour_s));
      hasVal = true;
    }
    if (minutes != 0){
      sb.append((minutes > 0 ? "\n + " + minutes : "\n - " + Math.abs(minutes)) +
        " " +
        getString(R.string.minute_s));
      hasVal = true;
    }
    if (!hasVal){
      sb.append("\n + 0 " + getString(R.string.minute_s));
    }
    sb.append("\n\n" +
      "------------------------------------------------------------" +
      "\n\n");
    // The result is copied from the text views last filled by calculate, so the shared text
    // matches the latest calculation.
    sb.append(tvResultTitle.getText().toString() + "\n");
    sb.append(tvResult.getText().toString() + " " +
      tvResultPart2.getText().toString());
    sb.append("\n\n" +
      "------------------------------------------------------------" +
      "\n\n");
    // The product HTML is parsed and web URLs in it are linkified before it is appended.
    Spanned spanned = Html
      .fromHtml(Constants.getProduct(getContext()));
    SpannableString spannableString = new SpannableString(spanned);
    Linkify.addLinks(spannableString, Linkify.WEB_URLS);
    sb.append(getString(R.string.download_at) + "\n");
    sb.append(spannableString).append("\n\n");
    String body = sb.toString();
    // The subject repeats the start date, with the time added only when time is included.
    subject = getString(R.string.plus_minus_days_calc) +
      "\n" +
      getString(R.string.start_date) +
      ": " +
      strDate +
      ((cbIsIncludeTime.isChecked()) ? " " + strTime : "");
    Share share = new Share();
    share.setSubject(subject);
    share.setContent(body);

    ShareUtils.shareCalendar(getContext(), share);
  }

  @Override
  public DateToDateValues generateDateToDateValues() {
    // A snapshot of the start parts, amounts and checkbox state. calculate, addCalendar and
    // updateCalendar all build on it, so a new input must be added here to reach both the result
    // and the stored JSON.
    DateToDateValues dateToDateValues = new DateToDateValues();
    dateToDateValues.setStartYear(startYear);
    dateToDateValues.setStartMonthOfYear(startMonthOfYear);
    dateToDateValues.setStartDayOfMonth(startDayOfMonth);
    dateToDateValues.setStartHourOfDay(startHourOfDay);
    dateToDateValues.setStartMinute(startMinute);
    dateToDateValues.setIncludeTime(cbIsIncludeTime.isChecked());
    AddSubDaysParam addSubDaysParam = new AddSubDaysParam();
    addSubDaysParam.setYears(years);
    addSubDaysParam.setMonths(months);
    addSubDaysParam.setWeeks(weeks);
    addSubDaysParam.setDays(days);
    addSubDaysParam.setHours(hours);
    addSubDaysParam.setMinutes(minutes);
    dateToDateValues.setAddSubDaysParam(addSubDaysParam);
    return dateToDateValues;
  }

  @Override
  public void onItemSelected(AdapterView<?> adapterView, View view, int i,
                             long l) {
    // Skips recalculation until onTouch has seen the spinner touched.
    if (isInitSpinner){
      return;
    }
    calculate();
  }

  @Override
  public void onNothingSelected(AdapterView<?> adapterView) {

  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    // Returning false lets the touched view handle the event as usual; only a touch on the spinner
    // arms onItemSelected.
    if (v.getId() == R.id.spinner){
      isInitSpinner = false;
    }
    return false;
  }

  /**
   * Otto bus subscriber: a ShareAddSubtractCal event shares the current calculation.
   */
  @Subscribe
  public void ShareAddMinusCal(ShareAddSubtractCal cal) {
    share();
  }

  /**
   * Otto bus subscriber: an AddWithAddSubtractCal event opens the naming dialog for saving a new
   * record.
   */
  @Subscribe
  public void AddWithAddSubtractCal(AddWithAddSubtractCal cal) {
    createNew();
  }

  private void createNew() {
    showAddNewDialog();
  }

  private void showAddNewDialog() {
    // Shows the dialog as a child fragment with the ADD_SUB_DATE type and no update flag, unlike
    // showUpdateDialog.
    InputNameDialogFragment inputNameDialogFragment = new InputNameDialogFragment();
    Bundle bundle = new Bundle();
    bundle.putSerializable("_type", CalcType.ADD_SUB_DATE);
    inputNameDialogFragment.setArguments(bundle);
    inputNameDialogFragment.show(getChildFragmentManager(), "input_name_dialog");
  }

  @Override
  public void updateCalendar(String title, String notes, CalcType calcType) {
    // Overwrites the title, notes and JSON snapshot on the loaded memoryCalc, stamps the time and
    // updates the local record. The number-format switch state goes into the JSON only when the
    // switch exists.
    memoryCalc.setTitle(title);
    memoryCalc.setNotes(notes);
    JsonDateToDate jsonDateToDate = new JsonDateToDate();
    Gson gson = new Gson();
    jsonDateToDate.setValues(generateDateToDateValues());
    if (swNumberFormat != null) {
      jsonDateToDate.setIs_std(swNumberFormat.isChecked());
    }
    String json = gson.toJson(jsonDateToDate);
    memoryCalc.setJsonData(json);
    memoryCalc.setLastUpdated(System.currentTimeMillis());
    memoryCalc.update();

    // With no signed-in user, only the local record changes; otherwise the same record is also
    // written remotely under its uuid. Both paths show the same toast and end editing.
    if ((activityCallback != null ?
      activityCallback.getAuthUser() : null) == null){
      ToastUtils.show_SHORT(getContext(), R.string.updated);
      onEditDone();
    } else {
      activityCallback.setValue_FIREBASE_DB(memoryCalc.getUuid(), memoryCalc);
      ToastUtils.show_SHORT(getContext(), R.string.updated);
      onEditDone();
    }
  }

  @Override
  public void addCalendar(String title, String notes) {
    MemoryCalc memoryCalc = new MemoryCalc();
    // A fresh random uuid keys the record both locally and remotely; userUid stays null when
    // nobody is signed in.
    memoryCalc.setUuid(UUID.randomUUID().toString());
    memoryCalc.setUserUid(activityCallback.getAuthUser() != null
      ? activityCallback.getAuthUser().getUid()
      : null
    );
    memoryCalc.setTitle(title);
    memoryCalc.setNotes(notes);
    // The type is stored as its enum ordinal, so reordering the CalcType constants changes what
    // stored values mean.
    memoryCalc.setCalcType(CalcType.ADD_SUB_DATE.ordinal());
    DateToDateValues dateToDateValues = generateDateToDateValues();
    JsonDateToDate jsonDateToDate = new JsonDateToDate();
    jsonDateToDate.setValues(dateToDateValues);
    if (swNumberFormat != null) {
      jsonDateToDate.setIs_std(swNumberFormat.isChecked());
    }
    Gson gson = new Gson();
    String json = gson
      .toJson(jsonDateToDate);
    memoryCalc.setJsonData(json);
    jsonDateToDate = gson.fromJson(json, JsonDateToDate.class);
    memoryCalc.setLastUpdated(System.currentTimeMillis());
    // The remote write and the toast happen only when the local insert reports success.
    if (memoryCalc.insert()) {
      if (activityCallback.getAuthUser() != null) {
        activityCallback.setValue_FIREBASE_DB(memoryCalc.getUuid(),
          memoryCalc
        );
      }
      ToastUtils.show_SHORT(getContext(), R.string.added);
    }
  }

  @Override
  public void deleteCalendar() {
    // The local delete runs only when a record is loaded; with a signed-in user, the remote entry
    // under its uuid is set to null.
    if (memoryCalc != null) {
      memoryCalc.delete();
    }
    if ((activityCallback != null ?
      activityCallback.getAuthUser() : null) == null){
      ToastUtils.show_SHORT(getContext(), R.string.deleted);
      onEditDone();
    } else {
      activityCallback.setValue_FIREBASE_DB(memoryCalc.getUuid(), null);
      ToastUtils.show_SHORT(getContext(), R.string.deleted);
      onEditDone();
    }
  }

  @Override
  public void showUpdateDialog() {
    // Same dialog as for adding, but flagged as an update and prefilled with the current title and
    // notes from the base class.
    InputNameDialogFragment inputNameDialogFragment = new InputNameDialogFragment();
    Bundle bundle = new Bundle();
    bundle.putSerializable("_type", CalcType.ADD_SUB_DATE);
    bundle.putBoolean("is_updates", true);
    bundle.putString("title", title);
    bundle.putString("notes", notes);
    inputNameDialogFragment.setArguments(bundle);
    inputNameDialogFragment.show(getChildFragmentManager(), "edit_name_dialog");
  }
}
