/*
 * Base fragment for the two-date calculators: it binds a start and an end date/time row plus the
 * result views, and keeps the chosen year, month, day, hour and minute of each side in int fields.
 * A tap on a row goes through onClick to showDatePicker or showTimePicker, which record the side
 * in datePickerType before opening the dialog; the dialog reports back to onDateSet or onTimeSet,
 * which write the fields, refresh the text and call calculate(). Results are drawn by
 * updateUiByResult into total-unit rows and three breakdown cards. onViewCreated must bind the
 * views before onViewStateRestored fills the fields and attaches the checkbox listeners, and
 * onSaveInstanceState keeps all of this across recreation.
 */
package com.galtevio.datecalculator.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.galtevio.datecalculator.R;
import com.galtevio.datecalculator.callbacks.ActivityCallback;
import com.galtevio.datecalculator.callbacks.BasicFunctions;
import com.galtevio.datecalculator.database.DbAdapter;
import com.galtevio.datecalculator.database.models.CalcType;
import com.galtevio.datecalculator.database.models.MemoryCalc;
import com.galtevio.datecalculator.database.repos.MemoryCalsRepo;
import com.galtevio.datecalculator.models.DateAndTimeUnitsResult;
import com.galtevio.datecalculator.models.DatePickerType;
import com.galtevio.datecalculator.models.DateToDateResults;
import com.galtevio.datecalculator.models.IntervalResult_1;
import com.galtevio.datecalculator.models.IntervalResult_2;
import com.galtevio.datecalculator.models.IntervalResult_3;
import com.galtevio.datecalculator.models.IntervalResults;
import com.galtevio.datecalculator.utils.DateFormatUtils;
import com.galtevio.datecalculator.utils.DatePickerUtils;
import com.galtevio.datecalculator.utils.DecimalFormatUnits;
import com.galtevio.datecalculator.utils.TextUtils;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.philliphsu.bottomsheetpickers.date.DatePickerDialog;
import com.philliphsu.bottomsheetpickers.time.BottomSheetTimePickerDialog;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * Acts as its own click listener and as the listener for both bottom-sheet pickers, so every date
 * or time a dialog returns arrives at onDateSet or onTimeSet in this class.
 */
public abstract class BaseDateCalculatorFragment extends AddSubtractDaysCalculatorBaseFragment implements BasicFunctions, View.OnClickListener, DatePickerDialog.OnDateSetListener, BottomSheetTimePickerDialog.OnTimeSetListener {

    protected static final String TAG = BaseDateCalculatorFragment.class.getSimpleName();
    /**
     * Bundle key for the picker side that was open, saved so a dialog that survives recreation
     * still edits the right side when its callback fires.
     */
    protected static final String KEY_CURRENT_DIALOG = "crr_dialog";
    protected static final String KEY_S_YEAR = "s_year";
    protected static final String KEY_S_MONTH_OF_YEAR = "s_month_of_year";
    protected static final String KEY_S_DAY_OF_MONTH = "s_day_of_month";
    protected static final String KEY_S_HOUR_OF_DAY = "s_hour_of_day";
    protected static final String KEY_S_MINUTES = "s_minutes";
    protected static final String KEY_E_YEAR = "e_year";
    protected static final String KEY_E_MONTH_OF_YEAR = "e_month_of_year";
    protected static final String KEY_E_DAY_OF_MONTH = "e_day_of_month";
    protected static final String KEY_E_HOUR_OF_DAY = "e_hour_of_day";
    protected static final String KEY_E_MINUTES = "e_minutes";
    protected static final String KEY_IS_DEF_START_DATE = "is_def_start_date";
    protected static final String KEY_IS_DEF_START_TIME = "is_def_start_time";
    protected static final String KEY_IS_DEF_END_DATE = "is_def_end_date";
    protected static final String KEY_IS_DEF_END_TIME = "is_def_end_time";
    /**
     * Despite the IGNORE wording, these two keys store the checked state of the include-time and
     * include-end-date checkboxes, so true means included.
     */
    protected static final String KEY_IS_IGNORE_TIME = "is_ignore_time";
    protected static final String KEY_IS_IGNORE_END_DATE = "is_ignore_end_date";
    /**
     * Stores the switch state: true selects format_STANDARD and false selects format_EASY_READING
     * for every number shown.
     */
    protected static final String KEY_IS_STANDARD_NUMBER_FORMAT = "is_standard_number_format";
    /**
     * Defaults to true, but onViewStateRestored always overwrites it, from the bundle or from the
     * checkbox state.
     */
    protected boolean isIncludeTime = true;
    private boolean isIncludeEndDate = true;
    private boolean isStandardNumberFormat = true;
    /* Start Date */
    protected int startYear;
    /**
     * Zero-based month as returned by Calendar.get(Calendar.MONTH), which is the form the
     * GregorianCalendar constructors below expect.
     */
    protected int startMonthOfYear;
    protected int startDayOfMonth;
    /**
     * Hour in 24-hour form (0 to 23), taken from Calendar.HOUR_OF_DAY or the time picker.
     */
    protected int startHourOfDay;
    protected int startMinute;
    /* End Date */
    protected int endYear;
    protected int endMonthOfYear;
    protected int endDayOfMonth;
    protected int endHourOfDay;
    protected int endMinute;
    /* Is default Date OR Time */
    protected boolean isDefStartDate, isDefStartTime;
    protected boolean isDefEndDate;
    protected boolean isDefEndTime;
    /* DATE & TIME Pickers */
    protected TextView tvStartDateTitle, tvEndDateTitle;
    protected EditText etStartDate, etEndDate;
    protected EditText etStartTime, etEndTime;
    protected View vActionPickStartDate, vActionPickEndDate;
    protected View vActionPickStartTime, vActionPickEndTime;
    /* CheckBox includes TIME & END_DATE */
    protected CheckBox cbIsIncludeTime, cbIsIncludeEndDateInCalculation;
    protected SwitchCompat swNumberFormat;
    /* Current - DatePickerType */
    private DatePickerType datePickerType;
    /* Views */
    private TextView tvNotes;
    protected View containerResults;
    /* TOTAL X */
    private TextView tvTotalYearsTitle, tvTotalMonthsTitle, tvTotalWeeksTitle, tvTotalDaysTitle, tvTotalHoursTitle, tvTotalMinutesTitle, tvTotalSecondsTitle;
    private TextView tvTotalYears, tvTotalMonths, tvTotalWeeks, tvTotalDays, tvTotalHours, tvTotalMinutes, tvTotalSeconds;
    private View containerTotalYearsMonths, containerTotalWeeksDays, containerTotalHoursMinutes, containerTotalSeconds;
    private View containerTotalYears, containerTotalMonths, containerTotalWeeks, containerTotalDays, containerTotalHours, containerTotalMinutes;
    /* Main-Containers */
    private View containerYMDHM, containerMDHM, containerWDHM;
    /* Format-YMDHM */
    private View containerYears_C1, containerMonths_C1, containerDays_C1, containerHours_C1, containerMinutes_C1;
    private TextView tvYears_C1, tvMonths_C1, tvDays_C1, tvHours_C1, tvMinutes_C1;
    /* Format-MDHM */
    private View containerMonths_C2, containerDays_C2, containerHours_C2, containerMinutes_C2;
    private TextView tvMonths_C2, tvDays_C2, tvHours_C2, tvMinutes_C2;
    /* Format-WDHM */
    private View containerWeeks_C3, containerDays_C3, containerHours_C3, containerMinutes_C3;
    private TextView tvWeeks_C3, tvDays_C3, tvHours_C3, tvMinutes_C3;
    /* Results */
    protected DateToDateResults results = null;
    /**
     * When true, updateIntervalResultsUi paints a result card yellow.
     */
    protected boolean isHighlightResult = true;
    /* Date icon containers */
    private View containerStartDateIcon;
    private View containerEndDateIcon;
    private ImageView ivStartDate;
    private ImageView ivEndDate;

    /* suppresses the onCheckedChangeListeners while they are being attached */
    protected boolean isInitCheckBox;
    private CompoundButton.OnCheckedChangeListener cbOnCheckedChangeListener_TIME = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isIncludeTime) {
            // Skips all work while listeners are being attached in onViewStateRestored.
            if (isInitCheckBox) {
                return;
            }
            // The parameter shadows the field, so the outer instance is named explicitly to store
            // the new state.
            BaseDateCalculatorFragment.this.isIncludeTime = isIncludeTime;
            decorateCheckBox_TIME(BaseDateCalculatorFragment.this.isIncludeTime);
            // Strikes or restores both time fields before calculate() runs, so the look matches
            // the state the calculation uses.
            decorateTime(isIncludeTime);
            calculate();
        }
    };
    private CompoundButton.OnCheckedChangeListener cbOnCheckedChangeListener_END_DATE = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isInitCheckBox) {
                return;
            }
            // The field is written before calculate() so the new inclusion setting is the one
            // used.
            isIncludeEndDate = isChecked;
            decorateCheckBox_END_DATE(isIncludeEndDate);
            calculate();
        }
    };
    private CompoundButton.OnCheckedChangeListener swOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isInitCheckBox) {
                return;
            }
            // Only formatting changes here: with cached results the views are redrawn, and only
            // when nothing has been calculated yet does it fall back to calculate().
            isStandardNumberFormat = isChecked;
            setSwitchText(isChecked);
            if (results != null) {
                updateUiByResult(results);
            } else {
                calculate();
            }
        }
    };

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The notes view is made visible only for non-empty notes; otherwise it keeps the
        // visibility set in the layout.
        tvNotes = view.findViewById(R.id.tv_notes);
        if (notes != null && notes.length() > 0) {
            tvNotes.setVisibility(View.VISIBLE);
            tvNotes.setText(notes);
        }

        containerResults = view.findViewById(R.id.container_results);
        // Results stay hidden until showResultContainer is called.
        containerResults.setVisibility(View.GONE);

        // Start and end rows inflate the same layout, so their children share ids; each child is
        // looked up inside its own container first.
        View startDateContainer = view.findViewById(R.id.start_date_content_view);
        tvStartDateTitle = startDateContainer.findViewById(R.id.tv_title);
        // Giving each child a unique id lets the single onClick switch tell the start controls
        // from the end controls; after this, lookups by the shared id no longer find it.
        tvStartDateTitle.setId(R.id.tv_start_date_title);
        tvStartDateTitle.setText(R.string.start_date);
        tvStartDateTitle.setOnClickListener(this);
        containerStartDateIcon = startDateContainer.findViewById(R.id.container_ic_date);
        containerStartDateIcon.setId(R.id.view_action_start_date_icon);
        containerStartDateIcon.setOnClickListener(this);
        etStartDate = startDateContainer.findViewById(R.id.et_date);
        etStartDate.setId(R.id.et_start_date);
        vActionPickStartDate = startDateContainer.findViewById(R.id.view_action_date);
        vActionPickStartDate.setId(R.id.view_action_start_date);
        vActionPickStartDate.setOnClickListener(this);
        etStartTime = startDateContainer.findViewById(R.id.et_time);
        etStartTime.setId(R.id.et_start_time);
        vActionPickStartTime = startDateContainer.findViewById(R.id.view_action_time);
        vActionPickStartTime.setId(R.id.view_action_start_time);
        vActionPickStartTime.setOnClickListener(this);
        ivStartDate = startDateContainer.findViewById(R.id.iv_date);
        ivStartDate.setId(R.id.iv_start_date);
        // The start row and the end row get different date icons from the same layout.
        ivStartDate.setImageResource(R.drawable.ic_start_date);

        View endDateContainer = view.findViewById(R.id.end_date_content_view);
        tvEndDateTitle = endDateContainer.findViewById(R.id.tv_title);
        tvEndDateTitle.setId(R.id.tv_end_date_title);
        tvEndDateTitle.setText(R.string.end_date);
        tvEndDateTitle.setOnClickListener(this);
        etEndDate = endDateContainer.findViewById(R.id.et_date);
        etEndDate.setId(R.id.et_end_date);
        vActionPickEndDate = endDateContainer.findViewById(R.id.view_action_date);
        vActionPickEndDate.setId(R.id.view_action_end_date);
        vActionPickEndDate.setOnClickListener(this);
        etEndTime = endDateContainer.findViewById(R.id.et_time);
        etEndTime.setId(R.id.et_end_time);
        vActionPickEndTime = endDateContainer.findViewById(R.id.view_action_time);
        vActionPickEndTime.setId(R.id.view_action_end_time);
        vActionPickEndTime.setOnClickListener(this);
        ivEndDate = endDateContainer.findViewById(R.id.iv_date);
        ivEndDate.setId(R.id.iv_end_date);
        ivEndDate.setImageResource(R.drawable.ic_end_date);
        containerEndDateIcon = endDateContainer.findViewById(R.id.container_ic_date);
        containerEndDateIcon.setId(R.id.view_action_end_date_icon);
        containerEndDateIcon.setOnClickListener(this);
        // The two checkboxes get their listeners only in onViewStateRestored, after their checked
        // state has been set.
        cbIsIncludeTime = view.findViewById(R.id.cb_is_include_time_in_calculation);
        cbIsIncludeEndDateInCalculation = view.findViewById(R.id.cb_is_include_end_date_in_calculation);

        //Total
        containerTotalYearsMonths = view.findViewById(R.id.container_total_years_and_months);
        containerTotalYears = containerTotalYearsMonths.findViewById(R.id.container_total_years);
        tvTotalYearsTitle = containerTotalYears.findViewById(R.id.tv_title);
        tvTotalYearsTitle.setText(R.string.total_year_s);
        tvTotalYears = containerTotalYears.findViewById(R.id.tv_number);
        containerTotalMonths = containerTotalYearsMonths.findViewById(R.id.container_total_months);
        tvTotalMonthsTitle = containerTotalMonths.findViewById(R.id.tv_title);
        tvTotalMonthsTitle.setText(R.string.total_month_s);
        tvTotalMonths = containerTotalMonths.findViewById(R.id.tv_number);
        containerTotalWeeksDays = view.findViewById(R.id.container_total_weeks_and_days);
        containerTotalWeeks = containerTotalWeeksDays.findViewById(R.id.container_total_weeks);
        tvTotalWeeksTitle = containerTotalWeeks.findViewById(R.id.tv_title);
        tvTotalWeeksTitle.setText(R.string.total_week_s);
        tvTotalWeeks = containerTotalWeeks.findViewById(R.id.tv_number);
        containerTotalDays = containerTotalWeeksDays.findViewById(R.id.container_total_days);
        tvTotalDaysTitle = containerTotalDays.findViewById(R.id.tv_title);
        tvTotalDaysTitle.setText(R.string.total_day_s);
        tvTotalDays = containerTotalDays.findViewById(R.id.tv_number);
        containerTotalHoursMinutes = view.findViewById(R.id.container_total_hours_and_minutes);
        containerTotalHours = containerTotalHoursMinutes.findViewById(R.id.container_total_hours);
        tvTotalHoursTitle = containerTotalHours.findViewById(R.id.tv_title);
        tvTotalHoursTitle.setText(R.string.total_hour_s);
        tvTotalHours = containerTotalHours.findViewById(R.id.tv_number);
        containerTotalMinutes = containerTotalHoursMinutes.findViewById(R.id.container_total_minutes);
        tvTotalMinutesTitle = containerTotalMinutes.findViewById(R.id.tv_title);
        tvTotalMinutesTitle.setText(R.string.total_minute_s);
        tvTotalMinutes = containerTotalMinutes.findViewById(R.id.tv_number);
        containerTotalSeconds = view.findViewById(R.id.container_total_seconds);
        tvTotalSecondsTitle = containerTotalSeconds.findViewById(R.id.tv_title);
        tvTotalSecondsTitle.setText(R.string.total_second_s);
        tvTotalSeconds = containerTotalSeconds.findViewById(R.id.tv_number);

        // The number-format switch; its state is set and its listener attached in
        // onViewStateRestored.
        swNumberFormat = view.findViewById(R.id.sw_number_format);

        //Main
        containerYMDHM = view.findViewById(R.id.container_display_ymdhm);
        containerYears_C1 = containerYMDHM.findViewById(R.id.container_years);
        containerMonths_C1 = containerYMDHM.findViewById(R.id.container_months);
        containerDays_C1 = containerYMDHM.findViewById(R.id.container_days);
        containerHours_C1 = containerYMDHM.findViewById(R.id.container_hours);
        containerMinutes_C1 = containerYMDHM.findViewById(R.id.container_minutes);

        tvYears_C1 = containerYMDHM.findViewById(R.id.tv_years);
        tvMonths_C1 = containerYMDHM.findViewById(R.id.tv_months);
        tvDays_C1 = containerYMDHM.findViewById(R.id.tv_days);
        tvHours_C1 = containerYMDHM.findViewById(R.id.tv_hours);
        tvMinutes_C1 = containerYMDHM.findViewById(R.id.tv_minutes);

        containerMDHM = view.findViewById(R.id.container_display_mdhm);
        containerMonths_C2 = containerMDHM.findViewById(R.id.container_months);
        containerDays_C2 = containerMDHM.findViewById(R.id.container_days);
        containerHours_C2 = containerMDHM.findViewById(R.id.container_hours);
        containerMinutes_C2 = containerMDHM.findViewById(R.id.container_minutes);
        tvMonths_C2 = containerMDHM.findViewById(R.id.tv_months);
        tvDays_C2 = containerMDHM.findViewById(R.id.tv_days);
        tvHours_C2 = containerMDHM.findViewById(R.id.tv_hours);
        tvMinutes_C2 = containerMDHM.findViewById(R.id.tv_minutes);

        containerWDHM = view.findViewById(R.id.container_display_wdhm);
        containerWeeks_C3 = containerWDHM.findViewById(R.id.container_weeks);
        containerDays_C3 = containerWDHM.findViewById(R.id.container_days);
        containerHours_C3 = containerWDHM.findViewById(R.id.container_hours);
        containerMinutes_C3 = containerWDHM.findViewById(R.id.container_minutes);
        tvWeeks_C3 = containerWDHM.findViewById(R.id.tv_weeks);
        tvDays_C3 = containerWDHM.findViewById(R.id.tv_days);
        tvHours_C3 = containerWDHM.findViewById(R.id.tv_hours);
        tvMinutes_C3 = containerWDHM.findViewById(R.id.tv_minutes);

        // Progress bar fields held by the superclass are bound here; updateUiByResult checks
        // pbState for null before use.
        pbState = view.findViewById(R.id.pb_horizontal);
        pbStateRoot = view.findViewById(R.id.state_progress_bar_container);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The picker side is saved so a restored dialog callback is routed to the same side.
        outState.putSerializable(KEY_CURRENT_DIALOG, datePickerType);

        outState.putInt(KEY_S_YEAR, startYear);
        outState.putInt(KEY_S_MONTH_OF_YEAR, startMonthOfYear);
        outState.putInt(KEY_S_DAY_OF_MONTH, startDayOfMonth);
        outState.putInt(KEY_S_HOUR_OF_DAY, startHourOfDay);
        outState.putInt(KEY_S_MINUTES, startMinute);

        outState.putInt(KEY_E_YEAR, endYear);
        outState.putInt(KEY_E_MONTH_OF_YEAR, endMonthOfYear);
        outState.putInt(KEY_E_DAY_OF_MONTH, endDayOfMonth);
        outState.putInt(KEY_E_HOUR_OF_DAY, endHourOfDay);
        outState.putInt(KEY_E_MINUTES, endMinute);

        // The default flags are saved too, so after recreation an untouched side shows its value
        // as a hint and not as text.
        outState.putBoolean(KEY_IS_DEF_START_DATE, isDefStartDate);
        outState.putBoolean(KEY_IS_DEF_START_TIME, isDefStartTime);

        outState.putBoolean(KEY_IS_DEF_END_DATE, isDefEndDate);
        outState.putBoolean(KEY_IS_DEF_END_TIME, isDefEndTime);

        // Null checks cover the case where the views were never bound; a missing entry restores as
        // false, since Bundle.getBoolean defaults to false.
        if (cbIsIncludeTime != null) {
            outState.putBoolean(KEY_IS_IGNORE_TIME, cbIsIncludeTime.isChecked());
        }

        if (cbIsIncludeEndDateInCalculation != null) {
            outState.putBoolean(KEY_IS_IGNORE_END_DATE, cbIsIncludeEndDateInCalculation.isChecked());
        }

        if (swNumberFormat != null) {
            outState.putBoolean(KEY_IS_STANDARD_NUMBER_FORMAT, swNumberFormat.isChecked());
        }
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // With a saved bundle the stored values are put back and redrawn; without one both sides
        // are reset to defaults.
        if (savedInstanceState != null) {

            datePickerType = (DatePickerType) savedInstanceState.getSerializable(KEY_CURRENT_DIALOG);
            startYear = savedInstanceState.getInt(KEY_S_YEAR);
            startMonthOfYear = savedInstanceState.getInt(KEY_S_MONTH_OF_YEAR);
            startDayOfMonth = savedInstanceState.getInt(KEY_S_DAY_OF_MONTH);
            startHourOfDay = savedInstanceState.getInt(KEY_S_HOUR_OF_DAY);
            startMinute = savedInstanceState.getInt(KEY_S_MINUTES);

            endYear = savedInstanceState.getInt(KEY_E_YEAR);
            endMonthOfYear = savedInstanceState.getInt(KEY_E_MONTH_OF_YEAR);
            endDayOfMonth = savedInstanceState.getInt(KEY_E_DAY_OF_MONTH);
            endHourOfDay = savedInstanceState.getInt(KEY_E_HOUR_OF_DAY);
            endMinute = savedInstanceState.getInt(KEY_E_MINUTES);

            isDefStartDate = savedInstanceState.getBoolean(KEY_IS_DEF_START_DATE);
            isDefStartTime = savedInstanceState.getBoolean(KEY_IS_DEF_START_TIME);
            isDefEndDate = savedInstanceState.getBoolean(KEY_IS_DEF_END_DATE);
            isDefEndTime = savedInstanceState.getBoolean(KEY_IS_DEF_END_TIME);

            // Checked state of each checkbox and the switch, as saved from the views in
            // onSaveInstanceState.
            isIncludeTime = savedInstanceState.getBoolean(KEY_IS_IGNORE_TIME);
            isIncludeEndDate = savedInstanceState.getBoolean(KEY_IS_IGNORE_END_DATE);
            isStandardNumberFormat = savedInstanceState.getBoolean(KEY_IS_STANDARD_NUMBER_FORMAT);

            // The update methods use the restored default flags to choose between text and
            // hint-only display.
            updateStartDate();
            updateStartTime();

            updateEndDate();
            updateEndTime();

        } else {
            // Fresh start: start is now, end is one week from now, and all four fields show their
            // values only as hints.
            resetStartDate();
            resetEndDate();

            resetStartTime();
            resetEndTime();
        }

        // setChecked runs before any listener is attached, so putting the state back does not
        // trigger calculate(); the decorate calls apply the matching colors and strike-through by
        // hand.
        cbIsIncludeTime.setChecked(isIncludeTime);
        decorateCheckBox_TIME(isIncludeTime);
        decorateTime(isIncludeTime);

        cbIsIncludeEndDateInCalculation.setChecked(isIncludeEndDate);
        decorateCheckBox_END_DATE(isIncludeEndDate);

        swNumberFormat.setChecked(isStandardNumberFormat);
        setSwitchText(isStandardNumberFormat);

        // The flag brackets the listener attachment so any callback during it is ignored.
        isInitCheckBox = true;

        cbIsIncludeTime.setOnCheckedChangeListener(cbOnCheckedChangeListener_TIME);
        cbIsIncludeEndDateInCalculation.setOnCheckedChangeListener(cbOnCheckedChangeListener_END_DATE);
        swNumberFormat.setOnCheckedChangeListener(swOnCheckedChangeListener);

        isInitCheckBox = false;
    }

    @Override
    public void onClick(View v) {
        // Title, date field and icon of a row all open the date picker; only the time area opens
        // the time picker.
        switch (v.getId()) {
            case R.id.tv_start_date_title:
            case R.id.view_action_start_date:
            case R.id.view_action_start_date_icon:
                showDatePicker(DatePickerType.START);
                break;
            case R.id.tv_end_date_title:
            case R.id.view_action_end_date:
            case R.id.view_action_end_date_icon:
                showDatePicker(DatePickerType.END);
                break;
            case R.id.view_action_start_time:
                showTimePicker(DatePickerType.START);
                break;
            case R.id.view_action_end_time:
                showTimePicker(DatePickerType.END);
                break;
        }
    }

    /**
     * Strike-through on both time fields signals that time is left out of the calculation.
     */
    public void decorateTime(boolean isIncludeTime) {
        if (isIncludeTime) {
            unStrikeTimeText();
        } else {
            strikeTimeText();
        }
    }

    /**
     * Included reads in the primary text color, excluded in the secondary one.
     */
    public void decorateCheckBox_TIME(boolean isIncludeTime_CB_TIME) {
        if (isIncludeTime_CB_TIME) {
            cbIsIncludeTime.setTextColor(primaryTextColor);
        } else {
            cbIsIncludeTime.setTextColor(secondaryTextColor);
        }
    }

    /**
     * Any exception thrown while setting the color is caught and ignored, so this call never
     * fails.
     */
    private void decorateCheckBox_END_DATE(boolean isIncludeEndDate_CB_END_DATE) {
        try {
            if (isIncludeEndDate_CB_END_DATE) {
                cbIsIncludeEndDateInCalculation.setTextColor(primaryTextColor);
            } else {
                cbIsIncludeEndDateInCalculation.setTextColor(secondaryTextColor);
            }
        } catch (Exception e) {
            // do nothing
        }
    }

    private void setSwitchText(boolean useStandardFormat) {
        // Switch label follows the state: standard_short when on, txt_short when off.
        swNumberFormat.setText(useStandardFormat ? R.string.standard_short : R.string.txt_short);
    }

    private void strikeTimeText() {
        TextUtils.decorate_STRIKE(etStartTime);
        TextUtils.decorate_STRIKE(etEndTime);
    }

    private void unStrikeTimeText() {
        TextUtils.decorate_UN_STRIKE(etStartTime);
        TextUtils.decorate_UN_STRIKE(etEndTime);
    }

    private void showDatePicker(@NonNull DatePickerType datePickerType) {
        // canRunOnClick_SHORT returning false stops the dialog from opening.
        if (!canRunOnClick_SHORT()) {
            return;
        }
        // The side must be recorded before the dialog opens, because onDateSet reads
        // datePickerType to decide which fields to write.
        setType(datePickerType);
        // The picker opens on the side's current value, including any default.
        Calendar calendar = new GregorianCalendar();

        calendar.setTimeInMillis(getDateByType(datePickerType));
        FragmentManager suppFragmentManager = getActivity().getSupportFragmentManager();
        // Separate fragment tags for start and end pickers keep the two dialogs apart in the
        // fragment manager.
        String tag = getTagByType_DATE(datePickerType);
        DatePickerUtils.showDatePicker(getActivity(), activityCallback.isDarkTheme(), calendar, suppFragmentManager, this, tag);
    }

    private void setType(@NonNull DatePickerType datePickerType) {
        this.datePickerType = datePickerType;
    }

    @NonNull
    private String getTagByType_DATE(@NonNull DatePickerType datePickerType) {
        // START is the starting value, so any side other than END gets the start tag.
        String tag = "show_date_Picker_start";
        switch (datePickerType) {
            case END:
                tag = "show_date_Picker_end";
                break;
        }
        return tag;
    }

    @NonNull
    private String getTagByType_TIME(@NonNull DatePickerType datePickerType) {
        String tag = "show_time_picker_start";
        switch (datePickerType) {
            case END:
                tag = "show_time_picker_end";
                break;
        }
        return tag;
    }

    /**
     * Builds epoch millis from the stored fields at second zero, with the zero-based month passed
     * straight through.
     */
    private long getDateByType(DatePickerType datePickerType) {
        switch (datePickerType) {
            case START:
                return new GregorianCalendar(startYear, startMonthOfYear,
                        startDayOfMonth, startHourOfDay, startMinute, 0).getTimeInMillis();
            case END:
                return new GregorianCalendar(endYear, endMonthOfYear,
                        endDayOfMonth, endHourOfDay, endMinute, 0).getTimeInMillis();
        }
        // Reached only for a value matched by neither case, and then returns the start value.
        return new GregorianCalendar(startYear, startMonthOfYear,
                startDayOfMonth, startHourOfDay, startMinute, 0).getTimeInMillis();
    }

    private void showTimePicker(DatePickerType datePickerType) {
        if (!canRunOnClick_SHORT()) {
            return;
        }
        // As with dates, the side is recorded first because onTimeSet routes on it.
        setType(datePickerType);

        GregorianCalendar calendar = null;
        // The calendar carries the full date of the side, not just its hour and minute, so the
        // dialog opens on the stored time.
        switch (datePickerType) {
            case START:
                calendar = new GregorianCalendar(startYear, startMonthOfYear,
                        startDayOfMonth, startHourOfDay, startMinute, 0);
                break;
            case END:
                calendar = new GregorianCalendar(endYear, endMonthOfYear,
                        endDayOfMonth, endHourOfDay, endMinute, 0);
                break;
        }

        FragmentManager suppFragmentManager = getActivity().getSupportFragmentManager();
        String tag = getTagByType_TIME(datePickerType);
        DatePickerUtils.showTimePicker(getActivity(), activityCallback.isDarkTheme(), calendar, suppFragmentManager, this, tag);
    }

    private void toast(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // Routes by the side recorded when the dialog opened; a picked value clears that side's
        // default flag, so its text is shown from then on.
        switch (datePickerType) {
            case START:
                isDefStartDate = false;
                // Fields are written first, then the text refreshed, then calculate() runs on the
                // new values.
                setStartDate(year, monthOfYear, dayOfMonth);
                updateStartDate();
                calculate();
                break;
            case END:
                isDefEndDate = false;
                setEndDate(year, monthOfYear, dayOfMonth);
                updateEndDate();
                calculate();
                break;
        }
    }

    @Override
    public void onTimeSet(ViewGroup viewGroup, int hourOfDay, int minute) {
        // Same routing as onDateSet, with only hour and minute replaced; the date of that side is
        // kept.
        switch (datePickerType) {
            case START:
                isDefStartTime = false;
                setStartTime(hourOfDay, minute);
                updateStartTime();
                calculate();
                break;
            case END:
                isDefEndTime = false;
                setEndTime(hourOfDay, minute);
                updateEndTime();
                calculate();
                break;
        }
    }

    /**
     * Only stores the values; callers refresh the text with updateStartDate and recalculate
     * themselves.
     */
    public void setStartDate(int year, int monthOfYear, int dayOfMonth) {
        this.startYear = year;
        this.startMonthOfYear = monthOfYear;
        this.startDayOfMonth = dayOfMonth;
    }

    public void setStartTime(int hourOfDay, int minute) {
        this.startHourOfDay = hourOfDay;
        this.startMinute = minute;
    }

    public void setEndDate(int year, int monthOfYear, int dayOfMonth) {
        this.endYear = year;
        this.endMonthOfYear = monthOfYear;
        this.endDayOfMonth = dayOfMonth;
    }

    public void setEndTime(int hourOfDay, int minute) {
        this.endHourOfDay = hourOfDay;
        this.endMinute = minute;
    }

    public void updateStartDate() {
        // The date is formatted from the fields at midnight; time is left out of this string.
        String tempDate = DateFormatUtils.formatLocalDate(new GregorianCalendar(startYear, startMonthOfYear, startDayOfMonth, 0, 0, 0).getTimeInMillis());
        // A default side shows empty text, so the formatted value only appears as a grey hint.
        if (isDefStartDate) {
            etStartDate.setText("");
        } else {
            etStartDate.setText(tempDate);
        }
        // The hint is always updated, so clearing the text still shows the current value.
        etStartDate.setHint(tempDate);
    }

    public void updateStartTime() {
        // The time string is built on the side's own date, so the time is read on that day.
        String tempTime = DateFormatUtils.formatLocalTime(new GregorianCalendar(startYear, startMonthOfYear, startDayOfMonth, startHourOfDay, startMinute, 0).getTimeInMillis());
        if (isDefStartTime) {
            etStartTime.setText("");
        } else {
            etStartTime.setText(tempTime);
        }
        etStartTime.setHint(tempTime);
    }

    public void updateEndDate() {
        String tempDate = DateFormatUtils.formatLocalDate(new GregorianCalendar(endYear, endMonthOfYear, endDayOfMonth, 0, 0, 0).getTimeInMillis());
        if (isDefEndDate) {
            etEndDate.setText("");
        } else {
            etEndDate.setText(tempDate);
        }
        etEndDate.setHint(tempDate);
    }

    public void updateEndTime() {
        String tempTime = DateFormatUtils.formatLocalTime(new GregorianCalendar(endYear, endMonthOfYear, endDayOfMonth, endHourOfDay, endMinute, 0).getTimeInMillis());
        if (isDefEndTime) {
            etEndTime.setText("");
        } else {
            etEndTime.setText(tempTime);
        }
        etEndTime.setHint(tempTime);
    }

    /**
     * resetDate & resetTime for start and end to default:
     * <br/> FROM_DATE: today
     * <br/>TO_DATE: one week from today
     * <br/> TIME: now
     */
    public void resetStartDate() {
        // Marks the side as default and takes today's date from the current Calendar instance.
        isDefStartDate = true;
        Calendar calendar = Calendar.getInstance();
        setStartDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        etStartDate.setText("");
        etStartDate.setHint(DateFormatUtils.formatLocalDate(calendar.getTimeInMillis()));
    }

    public void resetStartTime() {
        isDefStartTime = true;
        Calendar calendar = Calendar.getInstance();
        // Start time becomes the current hour and minute; seconds are dropped.
        setStartTime(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
        etStartTime.setText("");
        etStartTime.setHint(DateFormatUtils.formatLocalTime(calendar.getTimeInMillis()));
    }

    public void resetEndDate() {
        isDefEndDate = true;
        Calendar calendar = Calendar.getInstance();
        // Adding one WEEK_OF_MONTH moves seven days forward and rolls over month and year, for
        // example day 28 of a 30-day month becomes day 5 of the next month.
        calendar.add(Calendar.WEEK_OF_MONTH, 1);
        setEndDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        etEndDate.setText("");
        etEndDate.setHint(DateFormatUtils.formatLocalDate(calendar.getTimeInMillis()));
    }

    public void resetEndTime() {
        isDefEndTime = true;
        Calendar calendar = Calendar.getInstance();
        // End time is also the current minute, so the default interval is exactly seven days when
        // both resets run in the same minute.
        setEndTime(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
        etEndTime.setText("");
        etEndTime.setHint(DateFormatUtils.formatLocalTime(calendar.getTimeInMillis()));
    }

    /**
     * Only caches the result for the number-format switch; it does not redraw anything.
     */
    protected void setResults(DateToDateResults results) {
        this.results = results;
    }

    /**
     * Draws the totals first and then the breakdown cards, both with the number format in effect
     * at call time.
     */
    protected void updateUiByResult(@NonNull DateToDateResults results) {
        updateUnitUi(results.getDateAndTimeUnitsResult());
        updateIntervalResultsUi(results.getIntervalResults());

        if (pbState != null) {
            // The progress bar, when bound, is set to 50.
            pbState.setProgress(50);
        }
    }

    private void updateIntervalResultsUi(@NonNull IntervalResults intervalResults) {
        // The three breakdowns of the same interval: years-months-days-hours-minutes,
        // months-days-hours-minutes, and weeks-days-hours-minutes.
        IntervalResult_1 type_YMDHM = intervalResults.getResult_1();
        IntervalResult_2 type_MDHM = intervalResults.getResult_2();
        IntervalResult_3 type_WDHM = intervalResults.getResult_3();

        long years = type_YMDHM.getYears();
        long months = type_YMDHM.getMonths();
        long days = type_YMDHM.getDays();
        long hours = type_YMDHM.getHours();
        long minutes = type_YMDHM.getMinutes();

        long months_others = type_MDHM.getMonths();
        long days_others = type_MDHM.getDays();
        long hours_others = type_MDHM.getHours();
        long minutes_others = type_MDHM.getMinutes();

        long weeks_others = type_WDHM.getWeeks();
        long days_others_W = type_WDHM.getDays();
        long hours_others_W = type_WDHM.getHours();
        long minutes_others_W = type_WDHM.getMinutes();

        boolean isChanged = false;
        // Each unit with value zero has its container hidden; for example, 0 years 2 months 3 days
        // 0 hours 5 minutes shows only months, days and minutes.
        if (years == 0) {
            containerYears_C1.setVisibility(View.GONE);
            // The MDHM card is tied to the years value: with no years its months-first breakdown
            // is hidden and only the YMDHM card remains.
            containerMDHM.setVisibility(View.GONE);
        } else {
            isChanged = true;
            containerYears_C1.setVisibility(View.VISIBLE);
            containerMDHM.setVisibility(View.VISIBLE);
        }
        if (months == 0) {
            containerMonths_C1.setVisibility(View.GONE);
        } else {
            isChanged = true;
            containerMonths_C1.setVisibility(View.VISIBLE);
        }

        if (days == 0) {
            containerDays_C1.setVisibility(View.GONE);
        } else {
            isChanged = true;
            containerDays_C1.setVisibility(View.VISIBLE);
        }

        if (hours == 0) {
            containerHours_C1.setVisibility(View.GONE);
        } else {
            isChanged = true;
            containerHours_C1.setVisibility(View.VISIBLE);
        }

        if (minutes == 0) {
            containerMinutes_C1.setVisibility(View.GONE);
        } else {
            isChanged = true;
            containerMinutes_C1.setVisibility(View.VISIBLE);
        }

        // When every unit is zero the minutes container is forced visible, so the card shows 0
        // instead of going empty; otherwise minutes follows its own value.
        if (years == 0 && months == 0 && days == 0 && hours == 0 && minutes == 0) {
            containerMinutes_C1.setVisibility(View.VISIBLE);
            isChanged = true;
        } else {
            if (minutes == 0) {
                containerMinutes_C1.setVisibility(View.GONE);
            } else {
                isChanged = true;
                containerMinutes_C1.setVisibility(View.VISIBLE);
            }

        }

        // Paints the YMDHM card yellow when highlighting is on; nothing here sets the color back.
        if (isChanged) {
            if (isHighlightResult) {
                CardView cardView = containerYMDHM.findViewById(R.id.result_card_view);
                cardView.setCardBackgroundColor(ContextCompat.getColor(getContext(), R.color.m_yellow));
            }

        }

        // Units of the MDHM card are hidden on zero; this does not set isChanged.
        if (months_others == 0) {
            containerMonths_C2.setVisibility(View.GONE);
        } else {
            containerMonths_C2.setVisibility(View.VISIBLE);
        }
        if (days_others == 0) {
            containerDays_C2.setVisibility(View.GONE);
        } else {
            containerDays_C2.setVisibility(View.VISIBLE);
        }

        if (hours_others == 0) {
            containerHours_C2.setVisibility(View.GONE);
        } else {
            containerHours_C2.setVisibility(View.VISIBLE);
        }
        if (minutes_others == 0) {
            containerMinutes_C2.setVisibility(View.GONE);
        } else {
            containerMinutes_C2.setVisibility(View.VISIBLE);
        }

        // The WDHM card is shown only for a non-zero week count, and its own units then follow the
        // same hide-on-zero rule.
        if (weeks_others == 0) {
            containerWeeks_C3.setVisibility(View.GONE);
            containerWDHM.setVisibility(View.GONE);
        } else {
            containerWDHM.setVisibility(View.VISIBLE);
            containerWeeks_C3.setVisibility(View.VISIBLE);
            // highlight the weeks card only when the YMDHM card was not highlighted
            if (!isChanged) {
                CardView cardView = containerWDHM.findViewById(R.id.result_card_view);
                cardView.setCardBackgroundColor(ContextCompat.getColor(getContext(), R.color.m_yellow));
            }
        }
        if (days_others_W == 0) {
            containerDays_C3.setVisibility(View.GONE);
        } else {
            containerDays_C3.setVisibility(View.VISIBLE);
        }

        if (hours_others_W == 0) {
            containerHours_C3.setVisibility(View.GONE);
        } else {
            containerHours_C3.setVisibility(View.VISIBLE);
        }

        if (minutes_others_W == 0) {
            containerMinutes_C3.setVisibility(View.GONE);
        } else {
            containerMinutes_C3.setVisibility(View.VISIBLE);
        }

        // Both branches write every text field, including those in hidden containers, so toggling
        // visibility later never shows stale numbers.
        if (isStandardNumberFormat) {
            tvYears_C1.setText(DecimalFormatUnits.format_STANDARD(years));
            tvMonths_C1.setText(DecimalFormatUnits.format_STANDARD(months));
            tvDays_C1.setText(DecimalFormatUnits.format_STANDARD(days));
            tvHours_C1.setText(DecimalFormatUnits.format_STANDARD(hours));
            tvMinutes_C1.setText(DecimalFormatUnits.format_STANDARD(minutes));

            tvMonths_C2.setText(DecimalFormatUnits.format_STANDARD(months_others));
            tvDays_C2.setText(DecimalFormatUnits.format_STANDARD(days_others));
            tvHours_C2.setText(DecimalFormatUnits.format_STANDARD(hours_others));
            tvMinutes_C2.setText(DecimalFormatUnits.format_STANDARD(minutes_others));

            tvWeeks_C3.setText(DecimalFormatUnits.format_STANDARD(weeks_others));
            tvDays_C3.setText(DecimalFormatUnits.format_STANDARD(days_others_W));
            tvHours_C3.setText(DecimalFormatUnits.format_STANDARD(hours_others_W));
            tvMinutes_C3.setText(DecimalFormatUnits.format_STANDARD(minutes_others_W));

        } else {
            tvYears_C1.setText(DecimalFormatUnits.format_EASY_READING(years));
            tvMonths_C1.setText(DecimalFormatUnits.format_EASY_READING(months));
            tvDays_C1.setText(DecimalFormatUnits.format_EASY_READING(days));
            tvHours_C1.setText(DecimalFormatUnits.format_EASY_READING(hours));
            tvMinutes_C1.setText(DecimalFormatUnits.format_EASY_READING(minutes));

            tvMonths_C2.setText(DecimalFormatUnits.format_EASY_READING(months_others));
            tvDays_C2.setText(DecimalFormatUnits.format_EASY_READING(days_others));
            tvHours_C2.setText(DecimalFormatUnits.format_EASY_READING(hours_others));
            tvMinutes_C2.setText(DecimalFormatUnits.format_EASY_READING(minutes_others));

            tvWeeks_C3.setText(DecimalFormatUnits.format_EASY_READING(weeks_others));
            tvDays_C3.setText(DecimalFormatUnits.format_EASY_READING(days_others_W));
            tvHours_C3.setText(DecimalFormatUnits.format_EASY_READING(hours_others_W));
            tvMinutes_C3.setText(DecimalFormatUnits.format_EASY_READING(minutes_others_W));
        }

    }

    /**
     * Shows the interval converted wholly into each unit, one number per row.
     */
    private void updateUnitUi(@NonNull DateAndTimeUnitsResult dateAndTimeUnitsResult) {
        long years = dateAndTimeUnitsResult.getTotalYears();
        long months = dateAndTimeUnitsResult.getTotalMonths();
        long weeks = dateAndTimeUnitsResult.getTotalWeeks();
        long days = dateAndTimeUnitsResult.getTotalDays();
        long hours = dateAndTimeUnitsResult.getTotalHours();
        long minutes = dateAndTimeUnitsResult.getTotalMinutes();
        long seconds = dateAndTimeUnitsResult.getTotalSeconds();
        // Hide a Total-Container if both of its values are zero
        if (years == 0 && months == 0) {
            containerTotalYearsMonths.setVisibility(View.GONE);
        } else {
            containerTotalYearsMonths.setVisibility(View.VISIBLE);
        }

        if (weeks == 0 && days == 0) {
            containerTotalWeeksDays.setVisibility(View.GONE);
        } else {
            containerTotalWeeksDays.setVisibility(View.VISIBLE);
        }

        if (hours == 0 && minutes == 0) {
            containerTotalHoursMinutes.setVisibility(View.GONE);
        } else {
            containerTotalHoursMinutes.setVisibility(View.VISIBLE);
        }

        // This method never hides the seconds row; its number is written in either format like the
        // others.
        if (isStandardNumberFormat) {
            tvTotalYears.setText(DecimalFormatUnits.format_STANDARD(years));
            tvTotalMonths.setText(DecimalFormatUnits.format_STANDARD(months));
            tvTotalWeeks.setText(DecimalFormatUnits.format_STANDARD(weeks));
            tvTotalDays.setText(DecimalFormatUnits.format_STANDARD(days));
            tvTotalHours.setText(DecimalFormatUnits.format_STANDARD(hours));
            tvTotalMinutes.setText(DecimalFormatUnits.format_STANDARD(minutes));
            tvTotalSeconds.setText(DecimalFormatUnits.format_STANDARD(seconds));
        } else {
            tvTotalYears.setText(DecimalFormatUnits.format_EASY_READING(years));
            tvTotalMonths.setText(DecimalFormatUnits.format_EASY_READING(months));
            tvTotalWeeks.setText(DecimalFormatUnits.format_EASY_READING(weeks));
            tvTotalDays.setText(DecimalFormatUnits.format_EASY_READING(days));
            tvTotalHours.setText(DecimalFormatUnits.format_EASY_READING(hours));
            tvTotalMinutes.setText(DecimalFormatUnits.format_EASY_READING(minutes));
            tvTotalSeconds.setText(DecimalFormatUnits.format_EASY_READING(seconds));
        }
    }

    // Show-Result -Container
    public void showResultContainer() {
        // Shows the results container if it is not already visible; it is hidden in onViewCreated
        // and nothing here hides it again.
        if (containerResults.getVisibility() != View.VISIBLE) {
            containerResults.setVisibility(View.VISIBLE);
        }
    }

}
