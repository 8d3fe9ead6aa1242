/*
 * Computes the interval between a start and an end date, optionally with times, and lets the user
 * share it or save it as a named record. onViewStateRestored loads the date fields from a stored
 * JSON record on a fresh view and then calls calculate. calculate snapshots the fields through
 * generateDateToDateValues, runs CalDateToDateAsync, and its callback stores the results and fills
 * the result views. share builds a plain-text summary from those stored results, so it expects a
 * calculation to have finished first. Otto bus events trigger sharing and the naming dialog, whose
 * answers reach addCalendar or updateCalendar; these serialize the values with Gson into a
 * MemoryCalc record and copy it to the remote database when a user is signed in.
 */
package com.galtevio.datecalculator.fragments;

import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
import com.galtevio.datecalculator.totobus.AddDateToDateCal;
import com.galtevio.datecalculator.totobus.ShareDateToDateCal;
import com.galtevio.datecalculator.utils.Constants;
import com.galtevio.datecalculator.utils.DateFormatUtils;
import com.galtevio.datecalculator.utils.DecimalFormatUnits;
import com.galtevio.datecalculator.utils.ShareUtils;
import com.galtevio.datecalculator.utils.ToastUtils;
import com.google.gson.Gson;
import com.squareup.otto.Subscribe;

import java.util.GregorianCalendar;
import java.util.UUID;

public class DateToDateCalculatorFragment extends BaseDateCalculatorFragment
        implements UpdateCalendarInterface {

    public DateToDateCalculatorFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                       Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.date_to_date_calculator_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The two checkboxes are shared fields. This calculator shows and enables the include-time
        // option and hides and disables the include-end-date option, so only the first can affect
        // its values.
        cbIsIncludeTime.setVisibility(View.VISIBLE);
        cbIsIncludeTime.setEnabled(true);
        cbIsIncludeEndDateInCalculation.setVisibility(View.GONE);
        cbIsIncludeEndDateInCalculation.setEnabled(false);
    }

    /**
     * Copies the ten date and time values and the include-time flag from a saved JsonDateToDate
     * record into the fields. It does not refresh any view, which is why onViewStateRestored calls
     * the four update methods right after it. Months go to GregorianCalendar unchanged in share,
     * so they are counted from 0 there. The stored is_std flag is not read here.
     */
    public void fromJson(String mJson) {
        JsonDateToDate jsonDateToDate = new Gson().fromJson(mJson, JsonDateToDate.class);
        DateToDateValues values = jsonDateToDate.getValues();

        startYear = values.getStartYear();
        startMonthOfYear = values.getStartMonthOfYear();
        startDayOfMonth = values.getStartDayOfMonth();

        startHourOfDay = values.getStartHourOfDay();
        startMinute = values.getStartMinute();

        endYear = values.getEndYear();
        endMonthOfYear = values.getEndMonthOfYear();
        endDayOfMonth = values.getEndDayOfMonth();

        endHourOfDay = values.getEndHourOfDay();
        endMinute = values.getEndMinute();

        cbIsIncludeTime.setChecked(values.isIncludeTime());
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // The fields are loaded from json only on a fresh view that has a stored record. When
        // saved state exists, the fields are left as they are.
        if (savedInstanceState == null) {
            if (json != null) {
                fromJson(json);
                // These run after fromJson so that they see the fields it has just loaded.
                updateStartDate();
                updateStartTime();
                updateEndDate();
                updateEndTime();
            }
        }
        // Runs in every case, so the result area is filled whether the values came from json, from
        // saved state or from the defaults.
        calculate();
    }

    /**
     * Primitive values are copied into a new DateToDateValues, so edits made after this call do
     * not change the running calculation. The callback stores the results that share later reads,
     * then updates the views and shows the result container.
     */
    public void calculate() {
        DateToDateValues dateToDateValues = generateDateToDateValues();

        CalDateToDateAsync calByPeriodAsync = new CalDateToDateAsync();

        calByPeriodAsync.setCallback(new CalDateToDateAsync.Callback() {
            @Override
            public void result(DateToDateResults r) {
                // Any exception from these three steps is printed and the remaining steps are
                // skipped. For example, if setResults succeeds but updateUiByResult throws, the
                // container is not shown.
                try {
                    setResults(r);
                    updateUiByResult(r);
                    showResultContainer();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        calByPeriodAsync.execute(dateToDateValues);
    }

    @Override
    public DateToDateValues generateDateToDateValues() {
        DateToDateValues values = new DateToDateValues();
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
        values.setIncludeTime(cbIsIncludeTime.isChecked());
        return values;
    }

    /**
     * Otto calls this for each posted ShareDateToDateCal event and matches the event by its
     * parameter type. The event's contents are not read.
     */
    @Subscribe
    public void ShareDateToDateCal(ShareDateToDateCal o){
        // send share intent
        share();
    }
    /**
     * Otto calls this for each posted AddDateToDateCal event; it opens the naming dialog for a new
     * record.
     */
    @Subscribe
    public void AddDateToDateCal(AddDateToDateCal o){
        createNew();
    }
    private void createNew() {
        showAddNewDialog();
    }

    /**
     * The arguments carry only the DATE_T_DATE type, with no "is_updates" flag, which separates
     * this create mode from showUpdateDialog's edit mode. The child fragment manager ties the
     * dialog to this fragment.
     */
    private void showAddNewDialog() {
        InputNameDialogFragment inputCalNameDialog = new InputNameDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("_type", CalcType.DATE_T_DATE);
        inputCalNameDialog.setArguments(bundle);
        inputCalNameDialog.show(getChildFragmentManager(), "input_name_dialog");
    }

    /**
     * Returns the signed-in user's uid, or null when no user is signed in.
     */
    private String getUserId() {
        return activityCallback.getAuthUser()!=null? activityCallback.getAuthUser().getUid():null;
    }

    /**
     * Builds the share body in this order: start and end lines, a divider, the interval
     * breakdowns, the unit totals, a second divider and a product link. The subject holds the date
     * range. It reads results, so it expects calculate's callback to have stored them.
     */
    public void share() {
        // These calendars are set to midnight, so the date strings carry no time. The time strings
        // come from the second pair of calendars and are added only when include-time is checked.
        GregorianCalendar calStartDate = new GregorianCalendar(startYear, startMonthOfYear, startDayOfMonth, 0, 0, 0);
        GregorianCalendar calEndDate = new GregorianCalendar(endYear, endMonthOfYear, endDayOfMonth, 0, 0, 0);

        String startDate = DateFormatUtils.formatLocalDate(calStartDate.getTimeInMillis());
        String endDate = DateFormatUtils.formatLocalDate(calEndDate.getTimeInMillis());

        GregorianCalendar calStartTime = new GregorianCalendar(startYear, startMonthOfYear, startDayOfMonth, startHourOfDay, startMinute, 0);
        GregorianCalendar calEndTime = new GregorianCalendar(endYear, endMonthOfYear, endDayOfMonth, endHourOfDay, endMinute, 0);

        String startTime = DateFormatUtils.formatLocalTime(calStartTime.getTimeInMillis());
        String endTime = DateFormatUtils.formatLocalTime(calEndTime.getTimeInMillis());

        StringBuilder builder = new StringBuilder("");

        builder.append(new StringBuilder()
                .append(getString(R.string.start_date))
                .append(": ")
                .append(startDate)
                .append(cbIsIncludeTime.isChecked() ? " " + startTime : "")
                .toString());
        builder.append("\n~\n");
        builder.append(new StringBuilder().append(getString(R.string.end_date)).append(": ").append(endDate).append(cbIsIncludeTime.isChecked() ? " " + endTime : "").toString());
        builder.append("\n\n");
        builder.append("------------------------------------------------------------");
        builder.append("\n\n");
        builder.append("#" + getString(R.string.date_interval_btw_two_dates) + ":");
        builder.append("\n");
        // get_1 breaks the interval into years, months and days; get_2 into months and days; get_3
        // into weeks and days. Hours and minutes are added to each of them only when time is
        // included.
        final IntervalResults intervalResults = results.getIntervalResults();
        final IntervalResult_1 get1 = intervalResults.getResult_1();
        final IntervalResult_2 get2 = intervalResults.getResult_2();
        final IntervalResult_3 get3 = intervalResults.getResult_3();

        long y;
        long m;
        long w;
        long d;
        long h;
        long i;
        String get_1 = "";
        String get_2 = "";
        String get_3 = "";
        // The switch only chooses format_STANDARD or format_EASY_READING. The two branches are
        // otherwise the same, so any change must be made in both.
        if (swNumberFormat.isChecked()) {

            // get1
            y = get1.getYears();
            // A zero unit is skipped and each non-zero unit starts with a tab. For 1 year, 0
            // months and 5 days, get_1 becomes "\t1 <year_s>\t5 <day_s>". If every unit is zero,
            // the string stays empty.
            if (y != 0) {
                get_1 += "\t" + DecimalFormatUnits.format_STANDARD(y) + " " + getString(R.string.year_s);
            }
            m = get1.getMonths();
            if (m != 0) {
                get_1 += "\t" + DecimalFormatUnits.format_STANDARD(m) + " " + getString(R.string.month_s);
            }
            d = get1.getDays();
            if (d != 0) {
                get_1 += "\t" + DecimalFormatUnits.format_STANDARD(d) + " " + getString(R.string.day_s);
            }
            if (cbIsIncludeTime.isChecked()) {
                h = get1.getHours();
                if (h != 0) {
                    get_1 += "\t" + DecimalFormatUnits.format_STANDARD(h) + " " + getString(R.string.hour_s);
                }
                i = get1.getMinutes();
                if (i != 0) {
                    get_1 += "\t" + DecimalFormatUnits.format_STANDARD(i) + " " + getString(R.string.minute_s);
                }
            }

            // get2
            m = get2.getMonths();
            if (m != 0) {
                get_2 += "\t" + DecimalFormatUnits.format_STANDARD(m) + " " + getString(R.string.month_s);
            }
            d = get2.getDays();
            if (d != 0) {
                get_2 += "\t" + DecimalFormatUnits.format_STANDARD(d) + " " + getString(R.string.day_s);
            }
            if (cbIsIncludeTime.isChecked()) {
                h = get2.getHours();
                if (h != 0) {
                    get_2 += "\t" + DecimalFormatUnits.format_STANDARD(h) + " " + getString(R.string.hour_s);
                }
                i = get2.getMinutes();
                if (i != 0) {
                    get_2 += "\t" + DecimalFormatUnits.format_STANDARD(i) + " " + getString(R.string.minute_s);
                }
            }

            // get3
            w = get3.getWeeks();
            if (w != 0) {
                get_3 += "\t" + DecimalFormatUnits.format_STANDARD(w) + " " + getString(R.string.week_s);
            }
            d = get3.getDays();
            if (d != 0) {
                get_3 += "\t" + DecimalFormatUnits.format_STANDARD(d) + " " + getString(R.string.day_s);
            }
            if (cbIsIncludeTime.isChecked()) {
                h = get3.getHours();
                if (h != 0) {
                    get_3 += "\t" + DecimalFormatUnits.format_STANDARD(h) + " " + getString(R.string.hour_s);
                }
                i = get3.getMinutes();
                if (i != 0) {
                    get_3 += "\t" + DecimalFormatUnits.format_STANDARD(i) + " " + getString(R.string.minute_s);
                }
            }

        } else {
            // get1
            y = get1.getYears();
            if (y != 0) {
                get_1 += "\t" + DecimalFormatUnits.format_EASY_READING(y) + " " + getString(R.string.year_s);
            }
            m = get1.getMonths();
            if (m != 0) {
                get_1 += "\t" + DecimalFormatUnits.format_EASY_READING(m) + " " + getString(R.string.month_s);
            }
            d = get1.getDays();
            if (d != 0) {
                get_1 += "\t" + DecimalFormatUnits.format_EASY_READING(d) + " " + getString(R.string.day_s);
            }
            if (cbIsIncludeTime.isChecked()) {
                h = get1.getHours();
                if (h != 0) {
                    get_1 += "\t" + DecimalFormatUnits.format_EASY_READING(h) + " " + getString(R.string.hour_s);
                }
                i = get1.getMinutes();
                if (i != 0) {
                    get_1 += "\t" + DecimalFormatUnits.format_EASY_READING(i) + " " + getString(R.string.minute_s);
                }

            }
            // get2
            m = get2.getMonths();
            if (m != 0) {
                get_2 += "\t" + DecimalFormatUnits.format_EASY_READING(m) + " " + getString(R.string.month_s);
            }
            d = get2.getDays();
            if (d != 0) {
                get_2 += "\t" + DecimalFormatUnits.format_EASY_READING(d) + " " + getString(R.string.day_s);
            }
            if (cbIsIncludeTime.isChecked()) {
                h = get2.getHours();
                if (h != 0) {
                    get_2 += "\t" + DecimalFormatUnits.format_EASY_READING(h) + " " + getString(R.string.hour_s);
                }
                i = get2.getMinutes();
                if (i != 0) {
                    get_2 += "\t" + DecimalFormatUnits.format_EASY_READING(i) + " " + getString(R.string.minute_s);
                }

            }
            // get3
            w = get3.getWeeks();
            if (w != 0) {
                get_3 += "\t" + DecimalFormatUnits.format_EASY_READING(w) + " " + getString(R.string.week_s);
            }
            d = get3.getDays();
            if (d != 0) {
                get_3 += "\t" + DecimalFormatUnits.format_EASY_READING(d) + " " + getString(R.string.day_s);
            }

            if (cbIsIncludeTime.isChecked()) {
                h = get3.getHours();
                if (h != 0) {
                    get_3 += "\t" + DecimalFormatUnits.format_EASY_READING(h) + " " + getString(R.string.hour_s);
                }
                i = get3.getMinutes();
                if (i != 0) {
                    get_3 += "\t" + DecimalFormatUnits.format_EASY_READING(i) + " " + getString(R.string.minute_s);
                }
            }
        }

        // Identical breakdowns are printed once. When all three hold only 5 days (0 years, 0
        // months, 0 weeks), all three strings are "\t5 <day_s>" and only get_1 is appended.
        if (get_1.equals(get_2) && get_2.equals(get_3)) {
            builder.append(get_1);
        } else {
            // Example: get_1 and get_2 both hold 10 days, while get_3 holds 1 week and 3 days. The
            // text prints get_1, then "or", then get_3.
            if (get_1.equals(get_2) && !get_2.equals(get_3)) {
                builder.append(get_1);
                builder.append("\n");
                builder.append("\t" + getString(R.string.or));
                builder.append("\n");
                builder.append(get_3);
            } else {
                builder.append(get_1);
                builder.append("\n");
                builder.append("\t" + getString(R.string.or));
                builder.append("\n");
                builder.append(get_2);
                builder.append("\n");
                builder.append("\t" + getString(R.string.or));
                builder.append("\n");
                builder.append(get_3);
            }
        }

        builder.append("\n");
        builder.append("\n");
        builder.append("#" + getString(R.string.date_n_time_units) + ":");
        builder.append("\n");

        String dates = "";


        DateAndTimeUnitsResult dateAndTimeUnitsResult = results.getDateAndTimeUnitsResult();
        long totalYears = dateAndTimeUnitsResult.getTotalYears();
        long totalMonths = dateAndTimeUnitsResult.getTotalMonths();
        long totalWeeks = dateAndTimeUnitsResult.getTotalWeeks();
        long totalDays = dateAndTimeUnitsResult.getTotalDays();
        long totalHours = dateAndTimeUnitsResult.getTotalHours();
        long totalMinutes = dateAndTimeUnitsResult.getTotalMinutes();
        long totalSeconds = dateAndTimeUnitsResult.getTotalSeconds();

        if (swNumberFormat.isChecked()) {

            // Totals are printed in pairs. Years and months both appear when either one is
            // non-zero; for 0 years and 3 months, a line with 0 years is still printed. Weeks and
            // days follow the same rule. Hours, minutes and seconds appear only when time is
            // included and hours or minutes are non-zero. The seconds line has no trailing
            // newline; the newlines appended after this block supply it.
            if (totalYears != 0 || totalMonths != 0) {
                dates += getString(R.string.total_year_s) + ": " + DecimalFormatUnits.format_STANDARD(totalYears) + "\n";
                dates += getString(R.string.total_month_s) + ": " + DecimalFormatUnits.format_STANDARD(totalMonths) + "\n";
            }
            if (totalWeeks != 0 || totalDays != 0) {
                dates += getString(R.string.total_week_s) + ": " + DecimalFormatUnits.format_STANDARD(totalWeeks) + "\n";
                dates += getString(R.string.total_day_s) + ": " + DecimalFormatUnits.format_STANDARD(totalDays) + "\n";
            }
            if (cbIsIncludeTime.isChecked()) {
                if (totalHours != 0 || totalMinutes != 0) {
                    dates += getString(R.string.total_hour_s) + ": " + DecimalFormatUnits.format_STANDARD(totalHours) + "\n";
                    dates += getString(R.string.total_minute_s) + ": " + DecimalFormatUnits.format_STANDARD(totalMinutes) + "\n";
                    dates += getString(R.string.total_second_s) + ": " + DecimalFormatUnits.format_STANDARD(totalSeconds);
                }
            }
        } else {
            if (totalYears != 0 || totalMonths != 0) {
                dates += getString(R.string.total_year_s) + ": " + DecimalFormatUnits.format_EASY_READING(totalYears) + "\n";
                dates += getString(R.string.total_month_s) + ": " + DecimalFormatUnits.format_EASY_READING(totalMonths) + "\n";
            }
            if (totalWeeks != 0 || totalDays != 0) {
                dates += getString(R.string.total_week_s) + ": " + DecimalFormatUnits.format_EASY_READING(totalWeeks) + "\n";
                dates += getString(R.string.total_day_s) + ": " + DecimalFormatUnits.format_EASY_READING(totalDays) + "\n";
            }
            if (cbIsIncludeTime.isChecked()) {
                if (totalHours != 0 || totalMinutes != 0) {
                    dates += getString(R.string.total_hour_s) + ": " + DecimalFormatUnits.format_EASY_READING(totalHours) + "\n";
                    dates += getString(R.string.total_minute_s) + ": " + DecimalFormatUnits.format_EASY_READING(totalMinutes) + "\n";
                    dates += getString(R.string.total_second_s) + ": " + DecimalFormatUnits.format_EASY_READING(totalSeconds);
                }
            }
        }
        builder.append(dates);
        builder.append("\n");
        builder.append("\n");
        builder.append("------------------------------------------------------------");
        builder.append("\n");
        builder.append("\n");
        // Html.fromHtml removes the product string's markup, and Linkify marks its web URLs as
        // spans. Appending to the StringBuilder keeps only the characters.
        Spanned spanned = Html.fromHtml(Constants.getProduct(getContext()));
        SpannableString spannableString = new SpannableString(spanned);
        Linkify.addLinks(spannableString, Linkify.WEB_URLS);
        builder.append(getString(R.string.download_at) + "\n");
        builder.append(spannableString);
        builder.append("\n");
        builder.append("\n");

        final String text = builder.toString();

        // The subject holds the calculator name and the date range, with dates only and no times.
        String title = getString(R.string.date_to_date_calc) + "\n" + getString(R.string.calc_interval_between) + " ( " + startDate + " ~ " + endDate + " )";

        Share share = new Share();
        share.setSubject(title);
        share.setContent(text);

        ShareUtils.shareCalendar(getContext(), share);
    }


    @Override
    public void showUpdateDialog() {
        InputNameDialogFragment inputCalNameDialog = new InputNameDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("_type", CalcType.DATE_T_DATE);
        bundle.putBoolean("is_updates", true);
        bundle.putString("title", title);
        bundle.putString("notes", notes);
        inputCalNameDialog.setArguments(bundle);
        inputCalNameDialog.show(getChildFragmentManager(), "edit_name_dialog");
    }

    @Override
    public void deleteCalendar() {
        if (memoryCalc!=null)memoryCalc.delete();
        if ((activityCallback !=null ? activityCallback.getAuthUser() : null) == null) {
            ToastUtils.show_SHORT(getContext(), R.string.deleted);
            onEditDone();
            return;
        }
        activityCallback.setValue_FIREBASE_DB(memoryCalc.getUuid(),null);
        ToastUtils.show_SHORT(getContext(), R.string.deleted);
        onEditDone();
    }

    @Override
    public void updateCalendar(String _title, String _notes, CalcType _type) {
        memoryCalc.setTitle(_title);
        memoryCalc.setNotes(_notes);

        JsonDateToDate update = new JsonDateToDate();
        Gson gson = new Gson();
        update.setValues(generateDateToDateValues());
        // The number-format switch state is stored next to the values. fromJson reads back only
        // the values and the include-time flag.
        update.setIs_std(swNumberFormat.isChecked());
        String toJson = gson.toJson(update);

        memoryCalc.setJsonData(toJson);

        // Wall-clock milliseconds; this is set before update() so that the stored and mirrored
        // copies carry the same time.
        memoryCalc.setLastUpdated(System.currentTimeMillis());
        memoryCalc.update();
        if ((activityCallback !=null ? activityCallback.getAuthUser() : null) == null) {
            ToastUtils.show_SHORT(getContext(), R.string.updated);
            onEditDone();
            return;
        }

        activityCallback.setValue_FIREBASE_DB(memoryCalc.getUuid(),memoryCalc);
        ToastUtils.show_SHORT(getContext(), R.string.updated);
        onEditDone();
    }

    @Override
    public void addCalendar(String _title, String _notes) {
        MemoryCalc newCal = new MemoryCalc();
        newCal.setUuid(UUID.randomUUID().toString());
        newCal.setUserUid(activityCallback.getAuthUser()!=null?activityCallback.getAuthUser().getUid():null);
        newCal.setTitle(_title);
        newCal.setNotes(_notes);
        // The type is stored as the enum ordinal, so reordering CalcType constants would change
        // what saved records mean.
        newCal.setCalcType(CalcType.DATE_T_DATE.ordinal());

        DateToDateValues dateToDateValues = generateDateToDateValues();

        JsonDateToDate dateToDate = new JsonDateToDate();
        dateToDate.setValues(dateToDateValues);
        dateToDate.setIs_std(swNumberFormat.isChecked());

        Gson gson = new Gson();
        String _json = gson.toJson(dateToDate);

        newCal.setJsonData(_json);

        JsonDateToDate des = gson.fromJson(_json, JsonDateToDate.class);

        newCal.setLastUpdated(System.currentTimeMillis());

        // The record is mirrored remotely and the "added" toast shown only when the local insert
        // succeeds. A failed insert produces no message.
        boolean inserted = newCal.insert();
        if (inserted) {
            if (activityCallback.getAuthUser()!=null) activityCallback.setValue_FIREBASE_DB(newCal.getUuid(),newCal);
            ToastUtils.show_SHORT(getContext(), R.string.added);
        }
    }
}
