/*
 * Adapts the shared age calculator screen to compare two birthdays. On view creation it relabels
 * the two date titles and the result title. The reset methods seed defaults of 18 and 20 years
 * before now, with the current time, and show them only as hints. Bus events either start a share
 * or open a naming dialog for a new record. addCalendar and updateCalendar serialize the current
 * inputs and the number-format switch to JSON inside a MemoryCalc. They save it locally and, when
 * a user is signed in, also write it remotely under its UUID. share() builds a plain-text report
 * from the inherited results and the on-screen text.
 */
package com.galtevio.datecalculator.fragments;

import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.util.Linkify;
import android.view.View;
import android.widget.TextView;

import com.galtevio.datecalculator.R;
import com.galtevio.datecalculator.callbacks.UpdateCalendarInterface;
import com.galtevio.datecalculator.database.models.CalcType;
import com.galtevio.datecalculator.database.models.MemoryCalc;
import com.galtevio.datecalculator.database.models.json.datetoday.JsonDateToDate;
import com.galtevio.datecalculator.models.DateAndTimeUnitsResult;
import com.galtevio.datecalculator.models.DateToDateValues;
import com.galtevio.datecalculator.models.IntervalResult_1;
import com.galtevio.datecalculator.models.IntervalResult_2;
import com.galtevio.datecalculator.models.IntervalResult_3;
import com.galtevio.datecalculator.models.IntervalResults;
import com.galtevio.datecalculator.models.Share;
import com.galtevio.datecalculator.totobus.AddAgeDiff;
import com.galtevio.datecalculator.totobus.ShareAgeDiff;
import com.galtevio.datecalculator.utils.Constants;
import com.galtevio.datecalculator.utils.DateFormatUtils;
import com.galtevio.datecalculator.utils.DecimalFormatUnits;
import com.galtevio.datecalculator.utils.ShareUtils;
import com.galtevio.datecalculator.utils.ToastUtils;
import com.google.gson.Gson;
import com.squareup.otto.Subscribe;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.UUID;

public class AgeDifferenceFragment extends AgeCalculatorFragment
        implements UpdateCalendarInterface {

    private static final String TAG = AgeDifferenceFragment.class.getSimpleName();

    /**
     * Fragments need a public no-argument constructor so the framework can re-instantiate them
     * when it recreates the fragment.
     */
    public AgeDifferenceFragment() {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The flag is set only after super.onViewCreated returns, so any code run inside that call
        // still sees its previous value.
        isAgeDiffCalculator = true;

        // custom necessary view
        tvStartDateTitle.setText(R.string.your_birthday);
        tvEndDateTitle.setText(R.string.your_friend_birthday);

        View containerTvAgeTitle = view.findViewById(R.id.container_your_age_title);
        // The lookup is scoped to the container, so only a tv_age_title inside that container is
        // matched.
        TextView tvAgeTitle = containerTvAgeTitle.findViewById(R.id.tv_age_title);
        tvAgeTitle.setText(R.string.the_difference_is);
    }

    @Override
    public void addCalendar(String title, String notes) {

        // Each call creates a fresh record with a new random UUID, so adding twice stores two
        // separate entries instead of overwriting one.
        MemoryCalc memoryCalc = new MemoryCalc();

        // uuid
            String _uuid = UUID.randomUUID().toString();
        memoryCalc.setUuid(_uuid);

        // user id
        String auth_uid = activityCallback.getAuthUser() != null ? activityCallback.getAuthUser().getUid() : null;
        // The uid is null when nobody is signed in, and the record is then kept only in the local
        // database with no owner uid.
        memoryCalc.setUserUid(auth_uid);

        // title
        memoryCalc.setTitle(title);

        // notes
        memoryCalc.setNotes(notes);

        // calc type
        memoryCalc.setCalcType(CalcType.AGE_DIFF.ordinal());

        // jsonData
        DateToDateValues dateToDateValues = generateDateToDateValues();

        // The payload pairs the values from generateDateToDateValues with the number-format
        // switch, so both are saved together in one JSON string.
        JsonDateToDate jsonDateToDate = new JsonDateToDate();
        jsonDateToDate.setValues(dateToDateValues);

        // is std value or not
        boolean is_std = swNumberFormat.isChecked();
        // true means the switch is on, the same condition share() uses to pick format_STANDARD
        // over format_EASY_READING.
        jsonDateToDate.setIs_std(is_std);

        Gson gson = new Gson();
        String jsonData_str = gson.toJson(jsonDateToDate);
        // Readers must parse this string back as JsonDateToDate, as the round-trip line just below
        // does.
        memoryCalc.setJsonData(jsonData_str);

        // test jsonData
        JsonDateToDate jsonDateToDate_test = gson.fromJson(jsonData_str, JsonDateToDate.class);

        // last updated
        long createTimeMillis = System.currentTimeMillis();
        // Milliseconds since the epoch at the moment of saving.
        memoryCalc.setLastUpdated(createTimeMillis);

        // insert to local database
        if (memoryCalc.insert()) {

            // insert to firebase database
            if (activityCallback.getAuthUser() != null) {
                // This runs only if the local insert returned true and a user is signed in; the
                // record's UUID serves as the remote key.
                activityCallback.setValue_FIREBASE_DB(memoryCalc.getUuid(), memoryCalc);
            }

            // No toast appears when the local insert fails.
            ToastUtils.show_SHORT(getContext(), R.string.added);
        }
    }

    @Override
    public void resetStartDate() {
        // Marks the start date as a default rather than a user choice; the field stays empty and
        // only its hint shows the date.
        isDefStartDate = true;
        Calendar calendar = Calendar.getInstance();
        // The default is today minus 18 years, and resetEndDate uses 20. Calendar.add clamps days
        // that do not exist, so from February 29 this lands on February 28 of the earlier,
        // non-leap year.
        calendar.add(Calendar.YEAR, -18);

        // Calendar.MONTH is zero-based (0 is January), so the month passed on follows that
        // convention.
        setStartDate(
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));

        // set tv
        etStartDate.setText("");
        // Clearing the text and setting the hint shows the default as a placeholder rather than as
        // an entered value.
        etStartDate.setHint(DateFormatUtils.formatLocalDate(calendar.getTimeInMillis()));
    }

    @Override
    public void resetStartTime() {
        isDefStartTime = true;
        // The default time is the current hour and minute.
        Calendar calendar = Calendar.getInstance();

        setStartTime(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));

        // set tv
        etStartTime.setText("");
        etStartTime.setHint(DateFormatUtils.formatLocalTime(calendar.getTimeInMillis()));
    }

    @Override
    public void resetEndDate() {
        // Same pattern as resetStartDate, applied to the second birthday.
        isDefEndDate = true;
        Calendar calendar = Calendar.getInstance();
        // Going 20 years back keeps February 29 when that year is also a leap year, whereas the
        // 18-year start date gets clamped to February 28.
        calendar.add(Calendar.YEAR, -20);

        setEndDate(
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));

        // set tv
        etEndDate.setText("");
        etEndDate.setHint(DateFormatUtils.formatLocalDate(calendar.getTimeInMillis()));
    }

    @Override
    public void resetEndTime() {
        isDefEndTime = true;
        // Like resetStartTime, this defaults to the current hour and minute.
        Calendar calendar = Calendar.getInstance();

        setEndTime(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));

        // set tv
        etEndTime.setText("");
        etEndTime.setHint(DateFormatUtils.formatLocalTime(calendar.getTimeInMillis()));
    }

    // ----- share menu  -------------------------------------------------------------------------//

    @Subscribe
    public void ShareAgeDiff(ShareAgeDiff shareAgeDiff) {
        // Called by the Otto bus when a ShareAgeDiff event is posted; registration happens in
        // BusProviderFragment.onCreate. Nothing in the event object is used here.
        share();
    }

    @Subscribe
    public void AddAgeDiff(AddAgeDiff addAgeDiff) {
        // Handles AddAgeDiff by opening the naming dialog for a new record.
        createNew();
    }

    private void createNew() {
        showAddNewDialog();
    }

    private void showAddNewDialog() {
        InputNameDialogFragment inputNameDialogFragment = new InputNameDialogFragment();

        Bundle args = new Bundle();
        // The dialog receives the calculator type as a Serializable enum under the "_type" key.
        args.putSerializable("_type", CalcType.AGE_DIFF);
        inputNameDialogFragment.setArguments(args);

        // Showing it through the child fragment manager makes the dialog belong to this fragment
        // rather than to the activity.
        inputNameDialogFragment.show(getChildFragmentManager(), "input_name_dialog");
    }
    // ----------------------------------------------------------------------------- end share menu  //

    @Override
    public void share() {

        // Dates are formatted from midnight of each day, while the time strings use the chosen
        // hour and minute. The month fields are zero-based, as GregorianCalendar expects.
        String stDate_str = DateFormatUtils.formatLocalDate(new GregorianCalendar(startYear, startMonthOfYear, startDayOfMonth, 0, 0, 0).getTimeInMillis());
        String edDate_str = DateFormatUtils.formatLocalDate(new GregorianCalendar(endYear, endMonthOfYear, endDayOfMonth, 0, 0, 0).getTimeInMillis());
        String stTime_str = DateFormatUtils.formatLocalTime(new GregorianCalendar(startYear, startMonthOfYear, startDayOfMonth, startHourOfDay, startMinute, 0).getTimeInMillis());
        String edTime_str = DateFormatUtils.formatLocalTime(new GregorianCalendar(endYear, endMonthOfYear, endDayOfMonth, endHourOfDay, endMinute, 0).getTimeInMillis());

        String k = "";

        // The report is built in this order: optional title and notes, both birthdays, the
        // summary, three interval breakdowns, totals, then the product link.
        StringBuilder content_sb = new StringBuilder("");

        // calculator title, notes
        if (isUpdate) {
            // Only a saved record being edited has a title and notes to show.
            String title_view = new StringBuilder()
                    .append(getString(R.string.title))
                    .append(": ")
                    .append(getTitle())
                    .append("\n")
                    .toString();
            content_sb.append(title_view);

            // These two appends are complementary. Without notes, two extra newlines follow the
            // title line; with notes, a notes line and one blank line follow it instead.
            String notes_view = notes != null && notes.length() > 0 ? "" : "\n\n";
            content_sb.append(notes_view);

            notes_view = notes != null && notes.length() > 0 ? getString(R.string.notes) + ": " + notes + "\n\n" : "";
            content_sb.append(notes_view);
        }

        // start date
        k = new StringBuilder()
                .append(getString(R.string.your_birthday))
                .append(": ")
                .append(stDate_str)
                .append(cbIsIncludeTime.isChecked() ? (" " + stTime_str) : "")
                .toString();
        // The time is appended only when the include-time box is checked, and the same check gates
        // hours and minutes in the breakdowns below.
        content_sb.append(k);

        // ~
        content_sb.append("\n~\n");

        // end date
        k = new StringBuilder()
                .append(getString(R.string.your_friend_birthday))
                .append(": ")
                .append(edDate_str)
                .append(cbIsIncludeTime.isChecked() ? (" " + edTime_str) : "")
                .toString();

        content_sb.append(k);

        // result
        content_sb.append("\n\n------------------------------------------------------------\n\n");
        // Section headers are marked with a leading #.
        k = "#" + getString(R.string.the_difference_is) + ":";
        content_sb.append(k);

        // your age tv
        String k1 = tvYourAge.getText().toString();
        // The summary copies the on-screen value and unit text, so the shared figure matches what
        // the screen displays.
        String k2 = tvYourAgeUnitTile.getText().toString();
        String k3 = k1 + " " + k2;

        k = "\n" + k3;
        content_sb.append(k);

        // date interval btw two dates
        content_sb.append("\n\n------------------------------------------------------------\n\n");
        k = "#" + getString(R.string.date_interval_btw_two_dates) + ":";
        content_sb.append(k);

        k = "\n";
        content_sb.append(k);

        // intervals
        IntervalResults intervalResults = results.getIntervalResults();

        // intervals_result 1
        IntervalResult_1 intervalResult_1 = intervalResults.getResult_1();
        // The interval is broken down three ways: years/months/days, months/days and weeks/days,
        // each followed by hours and minutes.
        long years1 = intervalResult_1.getYears();
        long months1 = intervalResult_1.getMonths();
        long days1 = intervalResult_1.getDays();
        long hours1 = intervalResult_1.getHours();
        long minutes1 = intervalResult_1.getMinutes();

        // Each part is added only when it is nonzero and is prefixed with a tab; if every part is
        // zero the string stays empty. For example, 2 years, 0 months and 5 days gives a tab, 2
        // and the years label, then a tab, 5 and the days label.
        String result_1 = "";

        // The switch selects format_STANDARD when on and format_EASY_READING when off, and the
        // same choice applies to every number in the report.
        if (swNumberFormat.isChecked()) {

            // std
            if (years1 != 0) {
                result_1 = "\t" + DecimalFormatUnits.format_STANDARD(years1) + " " + getString(R.string.year_s);
            }
            if (months1 != 0) {
                result_1 = result_1 + "\t" + DecimalFormatUnits.format_STANDARD(months1) + " " + getString(R.string.month_s);
            }
            if (days1 != 0) {
                result_1 = result_1 + "\t" + DecimalFormatUnits.format_STANDARD(days1) + " " + getString(R.string.day_s);
            }
            // Hours and minutes are left out when time is excluded, even if they are nonzero.
            if (cbIsIncludeTime.isChecked()) {
                if (hours1 != 0) {
                    result_1 = result_1 + "\t" + DecimalFormatUnits.format_STANDARD(hours1) + " " + getString(R.string.hour_s);
                }
                if (minutes1 != 0) {
                    result_1 = result_1 + "\t" + DecimalFormatUnits.format_STANDARD(minutes1) + " " + getString(R.string.minute_s);
                }
            }

        } else {

            // easy reading
            if (years1 != 0) {
                result_1 = "\t" + DecimalFormatUnits.format_EASY_READING(years1) + " " + getString(R.string.year_s);
            }
            if (months1 != 0) {
                result_1 = result_1 + "\t" + DecimalFormatUnits.format_EASY_READING(months1) + " " + getString(R.string.month_s);
            }
            if (days1 != 0) {
                result_1 = result_1 + "\t" + DecimalFormatUnits.format_EASY_READING(days1) + " " + getString(R.string.day_s);
            }
            if (cbIsIncludeTime.isChecked()) {
                if (hours1 != 0) {
                    result_1 = result_1 + "\t" + DecimalFormatUnits.format_EASY_READING(hours1) + " " + getString(R.string.hour_s);
                }
                if (minutes1 != 0) {
                    result_1 = result_1 + "\t" + DecimalFormatUnits.format_EASY_READING(minutes1) + " " + getString(R.string.minute_s);
                }
            }
        }

        // intervals_result 2
        IntervalResult_2 intervalResult_2 = intervalResults.getResult_2();
        long months2 = intervalResult_2.getMonths();
        long days2 = intervalResult_2.getDays();
        long hours2 = intervalResult_2.getHours();
        long minutes2 = intervalResult_2.getMinutes();

        // Built the same way as result_1, but starting from months.
        String result_2 = "";

        if (swNumberFormat.isChecked()) {

            // std
            if (months2 != 0) {
                result_2 = "\t" + DecimalFormatUnits.format_STANDARD(months2) + " " + getString(R.string.month_s);
            }
            if (days2 != 0) {
                result_2 = result_2 + "\t" + DecimalFormatUnits.format_STANDARD(days2) + " " + getString(R.string.day_s);
            }
            if (cbIsIncludeTime.isChecked()) {
                if (hours2 != 0) {
                    result_2 = result_2 + "\t" + DecimalFormatUnits.format_STANDARD(hours2) + " " + getString(R.string.hour_s);
                }
                if (minutes2 != 0) {
                    result_2 = result_2 + "\t" + DecimalFormatUnits.format_STANDARD(minutes2) + " " + getString(R.string.minute_s);
                }
            }

        } else {

            // easy reading
            if (months2 != 0) {
                result_2 = "\t" + DecimalFormatUnits.format_EASY_READING(months2) + " " + getString(R.string.month_s);
            }
            if (days2 != 0) {
                result_2 = result_2 + "\t" + DecimalFormatUnits.format_EASY_READING(days2) + " " + getString(R.string.day_s);
            }
            if (cbIsIncludeTime.isChecked()) {
                if (hours2 != 0) {
                    result_2 = result_2 + "\t" + DecimalFormatUnits.format_EASY_READING(hours2) + " " + getString(R.string.hour_s);
                }
                if (minutes2 != 0) {
                    result_2 = result_2 + "\t" + DecimalFormatUnits.format_EASY_READING(minutes2) + " " + getString(R.string.minute_s);
                }
            }
        }

        // intervals_result 3
        IntervalResult_3 intervalResult_3 = intervalResults.getResult_3();
        long weeks3 = intervalResult_3.getWeeks();
        long days3 = intervalResult_3.getDays();
        long hours3 = intervalResult_3.getHours();
        long minutes3 = intervalResult_3.getMinutes();

        // Built the same way, but starting from weeks.
        String result_3 = "";

        if (swNumberFormat.isChecked()) {

            // std
            if (weeks3 != 0) {
                result_3 = "\t" + DecimalFormatUnits.format_STANDARD(weeks3) + " " + getString(R.string.week_s);
            }
            if (days3 != 0) {
                result_3 = result_3 + "\t" + DecimalFormatUnits.format_STANDARD(days3) + " " + getString(R.string.day_s);
            }
            if (cbIsIncludeTime.isChecked()) {
                if (hours3 != 0) {
                    result_3 = result_3 + "\t" + DecimalFormatUnits.format_STANDARD(hours3) + " " + getString(R.string.hour_s);
                }
                if (minutes3 != 0) {
                    result_3 = result_3 + "\t" + DecimalFormatUnits.format_STANDARD(minutes3) + " " + getString(R.string.minute_s);
                }
            }

        } else {

            // easy reading
            if (weeks3 != 0) {
                result_3 = "\t" + DecimalFormatUnits.format_EASY_READING(weeks3) + " " + getString(R.string.week_s);
            }
            if (days3 != 0) {
                result_3 = result_3 + "\t" + DecimalFormatUnits.format_EASY_READING(days3) + " " + getString(R.string.day_s);
            }
            if (cbIsIncludeTime.isChecked()) {
                if (hours3 != 0) {
                    result_3 = result_3 + "\t" + DecimalFormatUnits.format_EASY_READING(hours3) + " " + getString(R.string.hour_s);
                }
                if (minutes3 != 0) {
                    result_3 = result_3 + "\t" + DecimalFormatUnits.format_EASY_READING(minutes3) + " " + getString(R.string.minute_s);
                }
            }
        }

        // check
        if (result_1.equals(result_2) && result_2.equals(result_3)) {
            // Identical strings are printed only once. For example, an interval of exactly 10 days
            // yields the same tab, 10 and days text in all three, so a single line appears.
            content_sb.append(result_1);
        } else if (result_1.equals(result_2) && !result_2.equals(result_3)) {
            // When the first two match but the third differs, two lines joined by an "or" line
            // appear. For example, 3 months 4 days is the same in result_1 and result_2, but
            // result_3 counts weeks instead.
            content_sb.append(result_1);
            content_sb.append("\n");

            String or = "\t" + getString(R.string.or);
            content_sb.append(or);
            content_sb.append("\n");

            content_sb.append(result_3);

        } else {
            // Every other combination lists all three, separated by "or" lines.
            content_sb.append(result_1);
            content_sb.append("\n");

            String or = "\t" + getString(R.string.or);
            content_sb.append(or);
            content_sb.append("\n");

            content_sb.append(result_2);
            content_sb.append("\n");

            or = "\t" + getString(R.string.or);
            content_sb.append(or);
            content_sb.append("\n");

            content_sb.append(result_3);
        }

        // Date & Time Units
        content_sb.append("\n\n");
        k = "#" + getString(R.string.date_n_time_units) + ":";
        content_sb.append(k);
        content_sb.append("\n");
        // k is reset so the totals text starts empty. The week, day and time blocks below append
        // to k, so without this the previous header would repeat whenever years and months are
        // both zero.
        k = "";

        DateAndTimeUnitsResult dateAndTimeUnitsResult = results.getDateAndTimeUnitsResult();
        long totalYears = dateAndTimeUnitsResult.getTotalYears();
        long totalMonths = dateAndTimeUnitsResult.getTotalMonths();
        long totalWeeks = dateAndTimeUnitsResult.getTotalWeeks();
        long totalDays = dateAndTimeUnitsResult.getTotalDays();
        long totalHours = dateAndTimeUnitsResult.getTotalHours();
        long totalMinutes = dateAndTimeUnitsResult.getTotalMinutes();
        long totalSeconds = dateAndTimeUnitsResult.getTotalSeconds();

        if (swNumberFormat.isChecked()) {

            // Totals are shown in pairs: years with months if either is nonzero, and weeks with
            // days if either is nonzero. Seconds appear only in the time block, which needs
            // include-time plus nonzero hours or minutes; that block's last line has no trailing
            // newline.
            if (totalYears != 0 || totalMonths != 0) {

                k = getString(R.string.total_year_s) + ": " + DecimalFormatUnits.format_STANDARD(totalYears) + "\n";
                k = k + getString(R.string.total_month_s) + ": " + DecimalFormatUnits.format_STANDARD(totalMonths) + "\n";

            }

            if (totalWeeks != 0 || totalDays != 0) {

                k = k + getString(R.string.total_week_s) + ": " + DecimalFormatUnits.format_STANDARD(totalWeeks) + "\n";
                k = k + getString(R.string.total_day_s) + ": " + DecimalFormatUnits.format_STANDARD(totalDays) + "\n";
            }

            if (cbIsIncludeTime.isChecked()) {

                if (totalHours != 0 || totalMinutes != 0) {

                    k = k + getString(R.string.total_hour_s) + ": " + DecimalFormatUnits.format_STANDARD(totalHours) + "\n";
                    k = k + getString(R.string.total_minute_s) + ": " + DecimalFormatUnits.format_STANDARD(totalMinutes) + "\n";
                    k = k + getString(R.string.total_second_s) + ": " + DecimalFormatUnits.format_STANDARD(totalSeconds);
                }
            }

        } else {

            if (totalYears != 0 || totalMonths != 0) {

                k = getString(R.string.total_year_s) + ": " + DecimalFormatUnits.format_EASY_READING(totalYears) + "\n";
                k = k + getString(R.string.total_month_s) + ": " + DecimalFormatUnits.format_EASY_READING(totalMonths) + "\n";
            }

            if (totalWeeks != 0 || totalDays != 0) {

                k = k + getString(R.string.total_week_s) + ": " + DecimalFormatUnits.format_EASY_READING(totalWeeks) + "\n";
                k = k + getString(R.string.total_day_s) + ": " + DecimalFormatUnits.format_EASY_READING(totalDays) + "\n";
            }

            if (cbIsIncludeTime.isChecked()) {

                if (totalHours != 0 || totalMinutes != 0) {

                    k = k + getString(R.string.total_hour_s) + ": " + DecimalFormatUnits.format_EASY_READING(totalHours) + "\n";
                    k = k + getString(R.string.total_minute_s) + ": " + DecimalFormatUnits.format_EASY_READING(totalMinutes) + "\n";
                    k = k + getString(R.string.total_second_s) + ": " + DecimalFormatUnits.format_EASY_READING(totalSeconds);
                }
            }
        }
        content_sb.append(k);

        // download at
        content_sb.append("\n\n------------------------------------------------------------\n\n");

        String product_link = Constants.getProduct(getContext());
        // Html.fromHtml turns the product string into styled text, and only its visible characters
        // end up in the report.
        Spanned spanned = Html.fromHtml(product_link);

        SpannableString spannableString = new SpannableString(spanned);
        // Appending to the StringBuilder copies characters only, so the report carries the link as
        // plain text.
        Linkify.addLinks(spannableString, Linkify.WEB_URLS);

        content_sb.append(getString(R.string.download_at) + "\n");
        content_sb.append(spannableString);
        content_sb.append("\n\n");

        // subject
        String subject = getString(R.string.age_diff_calc) + "\n"
                + getString(R.string.your_birthday) + " : " + stDate_str + "\n"
                + getString(R.string.your_friend_birthday) + " : " + edDate_str;

        // share
        Share share = new Share();
        // The subject names the calculator and both dates, without times.
        share.setSubject(subject);

        share.setContent(content_sb.toString());

        ShareUtils.shareCalendar(getContext(), share);
    }

    /**
     * Edits the record already held in memoryCalc in place. Its UUID and owner uid stay unchanged,
     * so the remote write reuses the key set when the record was added.
     */
    @Override
    public void updateCalendar(String title, String notes, CalcType calcType) {

        // title
        memoryCalc.setTitle(title);

        // notes
        memoryCalc.setNotes(notes);

        // jsonData
        JsonDateToDate jsonDateToDate = new JsonDateToDate();
        Gson gson = new Gson();

        // The JSON is regenerated from the current inputs and switch, in the same shape
        // addCalendar produces.
        DateToDateValues values = generateDateToDateValues();

        jsonDateToDate.setValues(values);

        // is std value or not
        boolean is_std = swNumberFormat.isChecked();
        jsonDateToDate.setIs_std(is_std);

        String jsonData_str = gson.toJson(jsonDateToDate);
        memoryCalc.setJsonData(jsonData_str);

        // last updated
        long createTimeMillis = System.currentTimeMillis();
        // The last-updated time is refreshed to the moment of this edit.
        memoryCalc.setLastUpdated(createTimeMillis);

        // update
        memoryCalc.update();

        // check auth user
        if ((activityCallback != null ? activityCallback.getAuthUser() : null) == null) {
            // When signed out, or when there is no activity callback, the change stays local; the
            // toast and onEditDone run on both paths.
            ToastUtils.show_SHORT(getContext(), R.string.updated);
            onEditDone();
            return;
        }

        // firebase
        activityCallback.setValue_FIREBASE_DB(memoryCalc.getUuid(), memoryCalc);

        ToastUtils.show_SHORT(getContext(), R.string.updated);
        onEditDone();
    }
}
