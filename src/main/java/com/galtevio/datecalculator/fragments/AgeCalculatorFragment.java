/*
 * Drives the age screen: it takes a birth date and an end date, which default to 18 years ago and
 * the current moment. It runs the date-difference computation through CalDateToDateAsync and shows
 * the largest nonzero unit as the headline age. The date and time parts live in start/end fields
 * of the base fragment. The reset methods and fromJson fill them, and generateDateToDateValues
 * snapshots them for calculate. The same snapshot is serialized with Gson into a MemoryCalc by
 * addCalendar and updateCalendar, saved locally first and mirrored to the Firebase database when a
 * user is signed in. Otto bus events trigger share and the add-name dialog.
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
import android.widget.TextView;

import com.galtevio.datecalculator.R;
import com.galtevio.datecalculator.async.CalDateToDateAsync;
import com.galtevio.datecalculator.callbacks.BasicFunctions;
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
import com.galtevio.datecalculator.totobus.AddAgeCalculator;
import com.galtevio.datecalculator.totobus.ShareAgeCalculator;
import com.galtevio.datecalculator.utils.Constants;
import com.galtevio.datecalculator.utils.DateFormatUtils;
import com.galtevio.datecalculator.utils.DecimalFormatUnits;
import com.galtevio.datecalculator.utils.ShareUtils;
import com.galtevio.datecalculator.utils.ToastUtils;
import com.google.gson.Gson;
import com.philliphsu.bottomsheetpickers.date.DatePickerDialog;
import com.philliphsu.bottomsheetpickers.time.BottomSheetTimePickerDialog;
import com.squareup.otto.Subscribe;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.UUID;

public class AgeCalculatorFragment extends BaseDateCalculatorFragment implements BasicFunctions,View.OnClickListener,
        DatePickerDialog.OnDateSetListener,
        BottomSheetTimePickerDialog.OnTimeSetListener,
        UpdateCalendarInterface {

    /**
     * Empty public no-argument constructor, as Android re-creates fragments by reflection; pass
     * data through arguments, not constructor parameters.
     */
    public AgeCalculatorFragment() {

    }

    /**
     * Age calculator or date diff calculator
     */
    protected boolean isAgeDiffCalculator;


    /**
     * Headline number and its unit label, both found inside container_your_age in onViewCreated.
     * updateAgeUi writes them, and share copies their current text, so a shared report carries
     * whatever the last calculation displayed.
     */
    protected TextView tvYourAge,tvYourAgeUnitTile;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.age_calculator_fragment, container, false);
    }

    @Override
    public void deleteCalendar() {
        // Removes the local record first; when no calculation is loaded, there is nothing local to
        // delete.
        if(memoryCalc!=null) {
            memoryCalc.delete();
        }

        // Without a callback or a signed-in user, the deletion stays local. Otherwise null is
        // written under the record's uuid to clear the remote copy too. Both branches show the
        // same toast and end in onEditDone.
        if(activityCallback==null || activityCallback.getAuthUser()==null) {
            ToastUtils.show_SHORT(getContext(),R.string.deleted);
            onEditDone();
        } else {
            activityCallback.setValue_FIREBASE_DB(memoryCalc.getUuid(),null);
            ToastUtils.show_SHORT(getContext(),R.string.deleted);
            onEditDone();
        }
    }

    @Override
    public void showUpdateDialog() {
        // Opens the naming dialog in edit mode. It passes is_updates plus the current title and
        // notes, none of which showAddNewDialog sends, and uses its own fragment tag.
        InputNameDialogFragment dialogFragment = new InputNameDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("_type",CalcType.AGE);
        bundle.putBoolean("is_updates",true);
        bundle.putString("title",title);
        bundle.putString("notes",notes);
        dialogFragment.setArguments(bundle);
        dialogFragment.show(getChildFragmentManager(),"edit_name_dialog");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isHighlightResult = false; //Not highlight
        cbIsIncludeTime.setVisibility(View.VISIBLE);
        cbIsIncludeTime.setEnabled(true);

        // The include-end-date option is hidden and disabled, so it takes no part on this screen,
        // while the include-time checkbox is shown and usable.
        cbIsIncludeEndDateInCalculation.setVisibility(View.GONE);
        cbIsIncludeEndDateInCalculation.setEnabled(false);

        // Both views are searched for only inside container_your_age, so the same ids may appear
        // elsewhere in the layout without clashing.
        tvYourAge = view.findViewById(R.id.container_your_age).findViewById(R.id.tv_years);
        tvYourAgeUnitTile = view.findViewById(R.id.container_your_age).findViewById(R.id.tv_years_title);

        tvStartDateTitle.setText(R.string.date_of_birth);
        tvEndDateTitle.setText(R.string.today_date);

        // The progress view is hidden only when the layout provides one.
        if(pbStateRoot!=null)
        pbStateRoot.setVisibility(View.GONE);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        // savedInstanceState is null on a first creation, so the stored json is applied only then
        // and never overwrites restored state. fromJson must run before the four update calls so
        // they see the loaded values.
        if(savedInstanceState==null && json!=null) {//Restore the stored calculation
            fromJson(json);
            updateStartDate();
            updateStartTime();
            updateEndDate();
            updateEndTime();
        }

        // Runs on every restore, whether the values are stored, saved or defaults, so the results
        // are recomputed each time the view state comes back.
        calculate();
    }


    /**
     * Parses json shaped as JsonDateToDate and copies its values into the ten start/end fields and
     * the include-time checkbox. The json must contain a values object, since each getter is
     * called on it directly.
     */
    public void fromJson(String json) {
        Gson gson = new Gson();
        JsonDateToDate tmp = gson.fromJson(json,JsonDateToDate.class);

        DateToDateValues values = tmp.getValues();

        // Months use Calendar.MONTH numbering, as share passes them straight to GregorianCalendar,
        // so 0 means January.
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
    public void resetStartDate() {
        //Reset
        isDefStartDate = true;
        // Default birth date is 18 years before now; Calendar.add clamps the day when the target
        // month is shorter, as with a leap day.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.YEAR,-18);
        setStartDate(c.get(Calendar.YEAR),
                c.get(Calendar.MONTH),
                c.get(Calendar.DAY_OF_MONTH));
        // The field is emptied and the default appears only as a hint, so an empty field with a
        // hint marks the default just set.
        etStartDate.setText("");
        etStartDate.setHint(DateFormatUtils.formatLocalDate(c.getTimeInMillis()));
    }

    @Override
    public void resetStartTime() {
        //Reset
        isDefStartTime = true;
        // The start time defaults to the current clock time, not midnight.
        Calendar c = Calendar.getInstance();
        setStartTime(c.get(Calendar.HOUR_OF_DAY),
                c.get(Calendar.MINUTE));
        etStartTime.setText("");
        etStartTime.setHint(DateFormatUtils.formatLocalTime(c.getTimeInMillis()));
    }

    @Override
    public void resetEndDate() {
        //Reset
        isDefEndDate = true;
        // The end date defaults to today, matching the today-date title set in onViewCreated.
        Calendar c = Calendar.getInstance();
        setEndDate(c.get(Calendar.YEAR),
                c.get(Calendar.MONTH),
                c.get(Calendar.DAY_OF_MONTH));
        etEndDate.setText("");
        etEndDate.setHint(DateFormatUtils.formatLocalDate(c.getTimeInMillis()));
    }

    @Override
    public void resetEndTime() {
        //Reset
        isDefEndTime = true;
        // The end time likewise defaults to the current clock time.
        Calendar c = Calendar.getInstance();
        setEndTime(c.get(Calendar.HOUR_OF_DAY),
                c.get(Calendar.MINUTE));
        etEndTime.setText("");
        etEndTime.setHint(DateFormatUtils.formatLocalTime(c.getTimeInMillis()));
    }

    /**
     * Otto calls this for each posted ShareAgeCalculator event while this object is registered on
     * the bus; the event itself carries nothing used here.
     */
    @Subscribe
    public void ShareAgeCalculator(ShareAgeCalculator event) {
        share();
    }

    /**
     * Same bus mechanism for AddAgeCalculator events, which only start the naming flow.
     */
    @Subscribe
    public void AddAgeCalculator(AddAgeCalculator event) {
        createNew();
    }

    /**
     * Only opens the naming dialog; nothing is saved in this method.
     */
    private void createNew() {
        showAddNewDialog();
    }

    private void showAddNewDialog() {
        InputNameDialogFragment dialogFragment = new InputNameDialogFragment();
        Bundle bundle = new Bundle();
        // Unlike showUpdateDialog, only the calc type is passed, and the tag differs.
        bundle.putSerializable("_type",CalcType.AGE);
        dialogFragment.setArguments(bundle);
        dialogFragment.show(getChildFragmentManager(),"input_name_dialog");
    }


    @Override
    public void calculate() {

        // The snapshot copies the fields before the task starts, so edits made while it runs do
        // not change this computation.
        DateToDateValues values = generateDateToDateValues();
        CalDateToDateAsync calDateToDateAsync=new CalDateToDateAsync();
        calDateToDateAsync.setCallback(new CalDateToDateAsync.Callback() {
            @Override
            public void result(DateToDateResults results) {
                // setResults runs before the view updates. Any exception from the four steps is
                // printed and dropped, so a failure partway leaves the earlier steps applied.
                try {
                    /**
                     * updateResult UI
                     */
                    setResults(results);
                    updateUiByResult(results);
                    updateAgeUi(results);
                    showResultContainer();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        calDateToDateAsync.execute(values);
    }

    /**
     * Picks the headline unit by falling through in order. It takes years from result_1, then
     * months from result_2, then weeks from result_3, then days, hours and finally minutes from
     * result_1. Each test is > 0 except the last. For example, years 0, months 0 and weeks 2 shows
     * "2" with the weeks label, whatever result_1's days are.
     */
    private void updateAgeUi(DateToDateResults results) {
        long year = results.getIntervalResults().getResult_1().getYears();
        if(year>0) {
            tvYourAge.setText(""+year);

            // Only the year label depends on isAgeDiffCalculator; months and smaller units use the
            // same label in both modes.
            if(isAgeDiffCalculator) {//If difference calculator
                tvYourAgeUnitTile.setText(R.string.year_s);
            } else {
                tvYourAgeUnitTile.setText(R.string.year_s_old);
            }

            return;
        } else {
            long month = results.getIntervalResults().getResult_2().getMonths();
            if(month>0) {
                tvYourAge.setText(""+month);
                tvYourAgeUnitTile.setText(R.string.month_s);

                return;
            } else {
                long week = results.getIntervalResults().getResult_3().getWeeks();
                if(week>0) {
                    tvYourAge.setText(""+week);
                    tvYourAgeUnitTile.setText(R.string.week_s);

                    return;
                } else {
                    // Days come from result_1, not result_3, and are reached only when years,
                    // months and weeks are all zero.
                    long day = results.getIntervalResults().getResult_1().getDays();
                    if(day>0) {
                        tvYourAge.setText(""+day);
                        tvYourAgeUnitTile.setText(R.string.day_s);

                        return;
                    } else {
                        long hour = results.getIntervalResults().getResult_1().getHours();
                        if(hour>0) {
                            tvYourAgeUnitTile.setText(R.string.hour_s);
                            tvYourAge.setText(""+hour);
                            return;
                        } else {
                            // Final fallback with no > 0 check. An interval under a minute shows 0
                            // minutes, and an interval whose every unit fails the > 0 tests also
                            // lands here.
                            long minute = results.getIntervalResults().getResult_1().getMinutes();
                            tvYourAgeUnitTile.setText(R.string.minute_s);
                            tvYourAge.setText(""+minute);
                        }
                    }
                }
            }
        }

    }

    /**
     * Builds a plain-text report: optional title and notes, both dates, the headline age, the
     * three interval breakdowns, per-unit totals and a download line. It then hands the report and
     * a subject to ShareUtils. Numbers use format_STANDARD when swNumberFormat is checked,
     * otherwise format_EASY_READING.
     */
    @Override
    public void share() {
        // Midnight calendars feed only the date strings, and separate calendars carrying hour and
        // minute feed the time strings. Months are 0-based, so startMonthOfYear 0 is January.
        GregorianCalendar calendarBirthDate = new GregorianCalendar(startYear,
                startMonthOfYear,
                startDayOfMonth,
                0,
                0,
                0);

        String birthDateString = DateFormatUtils.formatLocalDate(calendarBirthDate.getTimeInMillis());

        GregorianCalendar calendarStartDate = new GregorianCalendar(endYear,
                endMonthOfYear,
                endDayOfMonth,
                0,
                0,
                0);

        String todayDateString = DateFormatUtils.formatLocalDate(calendarStartDate.getTimeInMillis());

        //Date of birth
        GregorianCalendar dateOfBirth = new GregorianCalendar(startYear,
                startMonthOfYear,
                startDayOfMonth,
                startHourOfDay,
                startMinute,
                0);
        String dateOfBirthString = DateFormatUtils.formatLocalTime(dateOfBirth.getTimeInMillis());
        //End of date of birth

        //Today date
        GregorianCalendar todayDate = new GregorianCalendar(endYear,
                endMonthOfYear,
                endDayOfMonth,
                endHourOfDay,
                endMinute,
                0);
        String todayTimeString = DateFormatUtils.formatLocalTime(todayDate.getTimeInMillis());


        StringBuilder result = new StringBuilder();
        result.append("");

        // With isUpdate, the title line comes first. A notes line follows when the notes are
        // non-empty, and either way blank lines separate this header from the dates. New
        // calculations get no header.
        result.append(isUpdate ? getString(R.string.title)+": "+getTitle()+"\n"+(notes!=null && notes.length()>0 ? "" : "\n\n") : "");
        result.append(isUpdate ? (notes!=null && notes.length()>0 ? getString(R.string.notes)+": "+notes+"\n\n" :""): "");

        // Times are appended only while the include-time checkbox is ticked.
        result.append(getString(R.string.date_of_birth)+": "+birthDateString+(cbIsIncludeTime.isChecked() ? " "+dateOfBirthString:""));
        result.append("\n~\n");

        result.append(getString(R.string.today_date)+": "+todayDateString+(cbIsIncludeTime.isChecked() ? " "+todayTimeString:""));

        result.append("\n\n------------------------------------------------------------\n\n");

        result.append("#"+getString(R.string.your_age_is)+":");
        // Copies the headline as displayed rather than recomputing it, so it matches the last
        // updateAgeUi run.
        result.append("\n"+tvYourAge.getText().toString()+" "+tvYourAgeUnitTile.getText().toString());

        result.append("\n\n------------------------------------------------------------\n\n");

        result.append("#"+getString(R.string.date_interval_btw_two_dates)+":");
        result.append("\n");

        // Three breakdowns of one interval: result_1 as years, months and days; result_2 as months
        // and days; result_3 as weeks and days. Each also has hours and minutes.
        IntervalResults intervalResults = results.getIntervalResults();

        IntervalResult_1 result_1 = intervalResults.getResult_1();
        IntervalResult_2 result_2 = intervalResults.getResult_2();
        IntervalResult_3 result_3 = intervalResults.getResult_3();

        String str_interval_1 = "",str_interval_2="", str_interval_3 = "";


            // These locals are reassigned from result_2 and result_3 in the blocks below, so each
            // block sets them before testing them.
            long year = result_1.getYears();
            long month = result_1.getMonths();
            long day = result_1.getDays();
            long hour = result_1.getHours();
            long minute = result_1.getMinutes();


        // Zero parts are skipped, and each kept part gets a leading tab. For example, 1 year, 0
        // months and 5 days gives tab "1 years" tab "5 days". Hours and minutes join only when the
        // time checkbox is ticked.
        if(swNumberFormat.isChecked()) {
            //STANDARD
            if(year!=0) {
                str_interval_1 += "\t" + DecimalFormatUnits.format_STANDARD(year) + " " + getString(R.string.year_s);
            }

            if(month!=0) {
                str_interval_1 += "\t" + DecimalFormatUnits.format_STANDARD(month) + " " + getString(R.string.month_s);
            }

            if(day!=0) {
                str_interval_1 += "\t" + DecimalFormatUnits.format_STANDARD(day) + " " + getString(R.string.day_s);
            }

            if(cbIsIncludeTime.isChecked()) {
                if(hour!=0) {
                    str_interval_1 += "\t" + DecimalFormatUnits.format_STANDARD(hour) + " " + getString(R.string.hour_s);
                }

                if(minute!=0) {
                    str_interval_1 += "\t" + DecimalFormatUnits.format_STANDARD(minute) + " " + getString(R.string.minute_s);
                }
            }
        } else {
            //EASY READING
            if(year!=0) {
                str_interval_1 += "\t" + DecimalFormatUnits.format_EASY_READING(year) + " " + getString(R.string.year_s);
            }

            if(month!=0) {
                str_interval_1 += "\t" + DecimalFormatUnits.format_EASY_READING(month) + " " + getString(R.string.month_s);
            }

            if(day!=0) {
                str_interval_1 += "\t" + DecimalFormatUnits.format_EASY_READING(day) + " " + getString(R.string.day_s);
            }

            if(cbIsIncludeTime.isChecked()) {
                if (hour != 0) {
                    str_interval_1 += "\t" + DecimalFormatUnits.format_EASY_READING(hour) + " " + getString(R.string.hour_s);
                }

                if (minute != 0) {
                    str_interval_1 += "\t" + DecimalFormatUnits.format_EASY_READING(minute) + " " + getString(R.string.minute_s);
                }
            }
        }

        {

            // result_2 has no years, so only its months, days and optional time parts are listed,
            // with the same zero-skipping.
            if(swNumberFormat.isChecked()) {
                //STANDARD
                month = result_2.getMonths();
                day = result_2.getDays();
                hour = result_2.getHours();
                minute = result_2.getMinutes();

                if(month!=0) {
                    str_interval_2 += "\t" + DecimalFormatUnits.format_STANDARD(month) + " " + getString(R.string.month_s);
                }

                if(day!=0) {
                    str_interval_2 += "\t" + DecimalFormatUnits.format_STANDARD(day) + " " + getString(R.string.day_s);
                }

                if(cbIsIncludeTime.isChecked()) {
                    if(hour!=0) {
                        str_interval_2 += "\t" + DecimalFormatUnits.format_STANDARD(hour) + " " + getString(R.string.hour_s);
                    }

                    if(minute!=0) {
                        str_interval_2 += "\t" + DecimalFormatUnits.format_STANDARD(minute) + " " + getString(R.string.minute_s);
                    }
                }
            } else {
                //EASY READING
                month = result_2.getMonths();
                day = result_2.getDays();
                hour = result_2.getHours();
                minute = result_2.getMinutes();

                if(month!=0) {
                    str_interval_2 += "\t" + DecimalFormatUnits.format_EASY_READING(month) + " " + getString(R.string.month_s);
                }

                if(day!=0) {
                    str_interval_2 += "\t" + DecimalFormatUnits.format_EASY_READING(day) + " " + getString(R.string.day_s);
                }

                if(cbIsIncludeTime.isChecked()) {
                    if(hour!=0) {
                        str_interval_2 += "\t" + DecimalFormatUnits.format_EASY_READING(hour) + " " + getString(R.string.hour_s);
                    }

                    if(minute!=0) {
                        str_interval_2 += "\t" + DecimalFormatUnits.format_EASY_READING(minute) + " " + getString(R.string.minute_s);
                    }
                }
            }
        }


        {
            // result_3 is listed as weeks and days plus optional time parts; week is declared here
            // because only this breakdown has weeks.
            if(swNumberFormat.isChecked()) {
                //STANDARD
                long week = result_3.getWeeks();
                day = result_3.getDays();
                hour = result_3.getHours();
                minute = result_3.getMinutes();

                if(week!=0) {
                    str_interval_3 += "\t" + DecimalFormatUnits.format_STANDARD(week) + " " + getString(R.string.week_s);
                }

                if(day!=0) {
                    str_interval_3 += "\t" + DecimalFormatUnits.format_STANDARD(day) + " " + getString(R.string.day_s);
                }

                if(cbIsIncludeTime.isChecked()) {
                    if(hour!=0) {
                        str_interval_3 += "\t" + DecimalFormatUnits.format_STANDARD(hour) + " " + getString(R.string.hour_s);
                    }

                    if(minute!=0) {
                        str_interval_3 += "\t" + DecimalFormatUnits.format_STANDARD(minute) + " " + getString(R.string.minute_s);
                    }
                }
                //END
            } else {
                //EASY READING
                long week = result_3.getWeeks();
                day = result_3.getDays();
                hour = result_3.getHours();
                minute = result_3.getMinutes();

                if(week!=0) {
                    str_interval_3 += "\t" + DecimalFormatUnits.format_EASY_READING(week) + " " + getString(R.string.week_s);
                }

                if(day!=0) {
                    str_interval_3 += "\t" + DecimalFormatUnits.format_EASY_READING(day) + " " + getString(R.string.day_s);
                }

                if(cbIsIncludeTime.isChecked()) {
                    if (hour != 0) {
                        str_interval_3 += "\t" + DecimalFormatUnits.format_EASY_READING(hour) + " " + getString(R.string.hour_s);
                    }

                    if (minute != 0) {
                        str_interval_3 += "\t" + DecimalFormatUnits.format_EASY_READING(minute) + " " + getString(R.string.minute_s);
                    }
                }
            }
        }

        /**
         * Building result
         */
        if((str_interval_1.equals(str_interval_2) && str_interval_2.equals(str_interval_3))) { //All three strings are equal
            // When all three breakdowns render the same text, for example all empty for a zero
            // interval, it is written once.
            result.append(str_interval_1);
        } else {
            // When the first two match but the third differs, the first and third are shown joined
            // by an "or" line. Any other combination lists all three in order, each separated by
            // "or".
            if((str_interval_1.equals(str_interval_2)) && (!str_interval_2.equals(str_interval_3))) {
                result.append(str_interval_1);
                result.append("\n");
                result.append("\t"+getString(R.string.or));
                result.append("\n");
                result.append(str_interval_3);
            } else {
                result.append(str_interval_1);
                result.append("\n");
                result.append("\t"+getString(R.string.or));
                result.append("\n");
                result.append(str_interval_2);
                result.append("\n");
                result.append("\t"+getString(R.string.or));
                result.append("\n");
                result.append(str_interval_3);
            }
        }

        result.append("\n\n"); //Break line


        /**
         * Date and Time Unit
         */
        result.append("#"+getString(R.string.date_n_time_units)+":");
        result.append("\n");

        // The totals express the whole interval in one unit at a time, for example all of it in
        // days.
        DateAndTimeUnitsResult dateAndTimeUnitsResult = results.getDateAndTimeUnitsResult();

        String str_total_year = "",str_total_month = "",str_total_week = "", str_total_day = "",str_total_hour = "", str_total_minute = "", str_total_second="";

        long total_year = dateAndTimeUnitsResult.getTotalYears();
        long total_month = dateAndTimeUnitsResult.getTotalMonths();
        long total_week = dateAndTimeUnitsResult.getTotalWeeks();
        long total_day = dateAndTimeUnitsResult.getTotalDays();
        long total_hour = dateAndTimeUnitsResult.getTotalHours();
        long total_minute = dateAndTimeUnitsResult.getTotalMinutes();
        long total_second = dateAndTimeUnitsResult.getTotalSeconds();


        // Units print in pairs: years with months if either is nonzero, so 0 years and 5 months
        // still prints a total-years line of 0. Weeks and days work the same way. Hours, minutes
        // and seconds print only with time included and hours or minutes nonzero.
        if(swNumberFormat.isChecked()) {
            //STANDARD

            if(total_year!=0 || total_month!=0) {
                str_total_year += getString(R.string.total_year_s)+": " + DecimalFormatUnits.format_STANDARD(total_year)+"\n";
                str_total_month += getString(R.string.total_month_s)+": " + DecimalFormatUnits.format_STANDARD(total_month)+"\n";

            }


            if(total_week!=0 || total_day!=0) {
                str_total_week += getString(R.string.total_week_s)+": " + DecimalFormatUnits.format_STANDARD(total_week)+"\n";
                str_total_day += getString(R.string.total_day_s)+": " + DecimalFormatUnits.format_STANDARD(total_day)+"\n";
            }

            if(cbIsIncludeTime.isChecked()) {
                if (total_hour != 0 || total_minute != 0) {
                    str_total_hour += getString(R.string.total_hour_s) + ": " + DecimalFormatUnits.format_STANDARD(total_hour) + "\n";
                    str_total_minute += getString(R.string.total_minute_s) + ": " + DecimalFormatUnits.format_STANDARD(total_minute) + "\n";
                    // The seconds line has no trailing newline; the separator appended afterwards
                    // supplies the break.
                    str_total_second += getString(R.string.total_second_s) + ": " + DecimalFormatUnits.format_STANDARD(total_second);
                }
            }
        } else {
            //EASY READING
            if(total_year!=0 || total_month!=0) {
                str_total_year += getString(R.string.total_year_s)+": " + DecimalFormatUnits.format_EASY_READING(total_year)+"\n";
                str_total_month += getString(R.string.total_month_s)+": " + DecimalFormatUnits.format_EASY_READING(total_month)+"\n";
            }

            if(total_week!=0 || total_day!=0) {
                str_total_week += getString(R.string.total_week_s)+": " + DecimalFormatUnits.format_EASY_READING(total_week)+"\n";
                str_total_day += getString(R.string.total_day_s)+": " + DecimalFormatUnits.format_EASY_READING(total_day)+"\n";
            }

            if(cbIsIncludeTime.isChecked()) {
                if (total_hour != 0 || total_minute != 0) {
                    str_total_hour += getString(R.string.total_hour_s) + ": " + DecimalFormatUnits.format_EASY_READING(total_hour) + "\n";
                    str_total_minute += getString(R.string.total_minute_s) + ": " + DecimalFormatUnits.format_EASY_READING(total_minute) + "\n";
                    str_total_second += getString(R.string.total_second_s) + ": " + DecimalFormatUnits.format_EASY_READING(total_second);
                }
            }
        }

        //Total years and months
        if(total_year!=0 || total_month!=0) {
            // These checks mirror the build conditions above, so the output order is always years,
            // months, weeks, days, hours, minutes, seconds.
            result.append(str_total_year);
            result.append(str_total_month);
        }

        //Total weeks and days
        if(total_week!=0 || total_day!=0) {
            result.append(str_total_week);
            result.append(str_total_day);
        }

        //Total hours and minutes
        if(cbIsIncludeTime.isChecked()) {
            if (total_hour != 0 || total_minute != 0) {
                result.append(str_total_hour);
                result.append(str_total_minute);
                result.append(str_total_second);
            }
        }

        result.append("\n\n------------------------------------------------------------\n\n");
        // The product text is parsed as HTML and its web URLs linkified; appending the result to
        // the StringBuilder adds its characters to the shared text.
        Spanned spanned = Html.fromHtml(Constants.getProduct(getContext()));
        SpannableString url = new SpannableString(spanned);
        Linkify.addLinks(url, Linkify.WEB_URLS);
        result.append(getString(R.string.download_at)+"\n").append(url).append("\n\n");

        //Subject
        String subject = getString(R.string.age_calc)+"\n"+
                getString(R.string.date_of_birth)+" : "+birthDateString+"\n"+
                getString(R.string.today_date)+" : "+todayDateString;

        // The subject repeats both dates without times; the body from the builder becomes the
        // content.
        Share params = new Share();
        params.setSubject(subject);
        params.setContent(result.toString());


        ShareUtils.shareCalendar(getContext(),
                params); //To share
    }

    @Override
    public DateToDateValues generateDateToDateValues() {
        // Copies the ten date/time fields and the include-time flag into a new DateToDateValues.
        // calculate uses it, and addCalendar and updateCalendar store it through JsonDateToDate,
        // so a field added here also changes what gets saved.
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

    @Override
    public void updateCalendar(String title, String notes, CalcType type) {
        // Mutates the currently loaded memoryCalc, so one must be loaded first. The number-format
        // switch is saved as is_std beside the values, and lastUpdated is stamped before the local
        // update.
        memoryCalc.setTitle(title);
        memoryCalc.setNotes(notes);
        JsonDateToDate jsonDateToDate = new JsonDateToDate();
        Gson gson = new Gson();
        jsonDateToDate.setValues(generateDateToDateValues());

        jsonDateToDate.setIs_std(swNumberFormat.isChecked());
        String json_tmp = gson.toJson(jsonDateToDate);
        memoryCalc.setJsonData(json_tmp);
        memoryCalc.setLastUpdated(System.currentTimeMillis());
        memoryCalc.update();

        // The local update happens first; the Firebase copy is overwritten by uuid only for a
        // signed-in user. Both paths show the toast and end with onEditDone.
        if(activityCallback==null || activityCallback.getAuthUser()==null) {
            ToastUtils.show_SHORT(getContext(),R.string.updated);
            onEditDone();
        } else {
            activityCallback.setValue_FIREBASE_DB(memoryCalc.getUuid(),memoryCalc);
            ToastUtils.show_SHORT(getContext(),R.string.updated);
            onEditDone();
        }
    }

    @Override
    public void addCalendar(String title, String notes) {
        // A new local record, separate from the field of the same name, so adding never touches
        // the calculation currently loaded.
        MemoryCalc memoryCalc = new MemoryCalc();
        // The random UUID keys both the local row and the Firebase entry.
        memoryCalc.setUuid(UUID.randomUUID().toString());
        // userUid is null when nobody is signed in; activityCallback itself must be non-null here,
        // unlike in updateCalendar and deleteCalendar.
        memoryCalc.setUserUid(activityCallback.getAuthUser()!=null ? activityCallback.getAuthUser().getUid() : null);
        memoryCalc.setTitle(title);
        memoryCalc.setNotes(notes);
        // Stored as the enum ordinal, so reordering CalcType constants would change what saved
        // records mean.
        memoryCalc.setCalcType(CalcType.AGE.ordinal());

        DateToDateValues dateToDateValues = generateDateToDateValues();


        JsonDateToDate jsonDateToDate = new JsonDateToDate();
        jsonDateToDate.setValues(dateToDateValues);

        jsonDateToDate.setIs_std(swNumberFormat.isChecked());

        Gson gson = new Gson();
        String json_tmp = gson.toJson(jsonDateToDate);
        memoryCalc.setJsonData(json_tmp);
        jsonDateToDate = gson.fromJson(json_tmp, JsonDateToDate.class);

        memoryCalc.setLastUpdated(System.currentTimeMillis());

        // Firebase is written only after the local insert returns true; a failed insert shows no
        // toast and writes nothing remote.
        if(memoryCalc.insert()) {//Insert 1st
            if(activityCallback.getAuthUser()!=null) {
                activityCallback.setValue_FIREBASE_DB(memoryCalc.getUuid(),memoryCalc); //Then update to Firebase DB
            }
            ToastUtils.show_SHORT(getContext(),R.string.added);

        }
    }
}
