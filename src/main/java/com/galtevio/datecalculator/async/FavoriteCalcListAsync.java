/*
 * Recomputes results for a list of favourite calculations in the background. For each entry, its
 * type ordinal picks a path. Date-to-date and add/subtract entries decode their stored JSON into
 * values. Working-date entries take values from toDateToDateValues and reorder them so that start
 * comes before end. Every path ends in cal and stores the result on the entry, and other types
 * keep whatever results they had.
 */
package com.galtevio.datecalculator.async;

import android.os.AsyncTask;

import com.galtevio.datecalculator.adapteradv.DecorateFavouriteCalc;
import com.galtevio.datecalculator.database.models.CalcType;
import com.galtevio.datecalculator.database.models.MemoryCalc;
import com.galtevio.datecalculator.database.models.json.datetoday.JsonDateToDate;
import com.galtevio.datecalculator.models.DateToDateCalculator;
import com.galtevio.datecalculator.models.DateToDateResults;
import com.galtevio.datecalculator.models.DateToDateValues;
import com.galtevio.datecalculator.utils.DateToDateCalculatorUtils;
import com.google.gson.Gson;

import java.util.Calendar;
import java.util.List;

public class FavoriteCalcListAsync extends AsyncTask<List<DecorateFavouriteCalc>, Integer, List<DecorateFavouriteCalc>> {
    private Callback mCallback;

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    @Override
    protected List<DecorateFavouriteCalc> doInBackground(List<DecorateFavouriteCalc>... lists) {
        // The list is updated in place and that same object is returned, so the callback receives
        // the list that was passed to execute.
        List<DecorateFavouriteCalc> decorateFavouriteCalcs = lists[0];
        for (DecorateFavouriteCalc decorateFavouriteCalc : decorateFavouriteCalcs) {
            MemoryCalc favoriteCal = decorateFavouriteCalc.getFavoriteCal();
            int calcType = favoriteCal.getCalcType();
            // An ordinal outside CalcType's range throws here, and nothing in this method catches
            // it.
            CalcType calcTypeE = CalcType.values()[calcType];
            switch (calcTypeE) {
                case DATE_T_DATE:
                    updateResult_DATE_T_DATE(decorateFavouriteCalc);
                    break;
                case WORKING_DATE:
                    updateResult_WORKING_DATE(decorateFavouriteCalc);
                    break;
                case ADD_SUB_DATE:
                    updateResult_ADD_SUB_DATE(decorateFavouriteCalc);
                    break;
                // Types without a case, such as AGE and AGE_DIFF, get no new result.
                default:
                    break;
            }
        }
        return decorateFavouriteCalcs;
    }

    private void updateResult_ADD_SUB_DATE(DecorateFavouriteCalc decorateFavouriteCalc) {
        MemoryCalc favoriteCal = decorateFavouriteCalc.getFavoriteCal();
        String jsonData = favoriteCal.getJsonData();
        Gson gson = new Gson();
        // A null jsonData makes fromJson return null, so getValues on the next line would throw.
        JsonDateToDate jsonDateToDate = gson.fromJson(jsonData, JsonDateToDate.class);
        DateToDateResults calResult = cal(jsonDateToDate.getValues());
        decorateFavouriteCalc.setCalcResults(calResult);
    }

    private void updateResult_DATE_T_DATE(DecorateFavouriteCalc decorateFavouriteCalc) {
        MemoryCalc favoriteCal = decorateFavouriteCalc.getFavoriteCal();
        String jsonData = favoriteCal.getJsonData();
        Gson gson = new Gson();
        JsonDateToDate jsonDateToDate = gson.fromJson(jsonData, JsonDateToDate.class);
        // The decoded values go to the calculator as stored, with no start/end reordering, unlike
        // the working-date path.
        DateToDateResults calResult = cal(jsonDateToDate.getValues());
        decorateFavouriteCalc.setCalcResults(calResult);
    }

    private DateToDateResults cal(DateToDateValues values) {
        DateToDateCalculator dateToDateCalculator = new DateToDateCalculator(values);
        return dateToDateCalculator.calculate();
    }

    private void updateResult_WORKING_DATE(DecorateFavouriteCalc decorateFavouriteCalc) {
        // These values come from the record's own conversion rather than from JSON. The ten fields
        // are read out first so they can be written back swapped.
        DateToDateValues values = decorateFavouriteCalc.getFavoriteCal().toDateToDateValues();
        int sYear = values.getStartYear();
        int sMonth = values.getStartMonthOfYear();
        int sDay = values.getStartDayOfMonth();
        int sHr = values.getStartHourOfDay();
        int sMin = values.getStartMinute();

        int eYear = values.getEndYear();
        int eMonth = values.getEndMonthOfYear();
        int eDay = values.getEndDayOfMonth();
        int eHr = values.getEndHourOfDay();
        int eMin = values.getEndMinute();
        // This copy keeps the original order and is used only to build the two Calendars, so the
        // comparison is unaffected when values is rewritten below.
        DateToDateValues copy = new DateToDateValues();

        copy.setStartYear(sYear);
        copy.setStartMonthOfYear(sMonth);
        copy.setStartDayOfMonth(sDay);
        copy.setStartHourOfDay(sHr);
        copy.setStartMinute(sMin);
        copy.setEndYear(eYear);
        copy.setEndMonthOfYear(eMonth);
        copy.setEndDayOfMonth(eDay);
        copy.setEndHourOfDay(eHr);
        copy.setEndMinute(eMin);

        Calendar sCal = DateToDateCalculatorUtils.toStartDate(copy);
        Calendar eCal = DateToDateCalculatorUtils.toEndDate(copy);
        // Equal instants keep the original order. For example, with start on day 10 and end on day
        // 1 of the same month and year, start is later, so the else branch writes day 1 as start
        // and day 10 as end, and the calculator gets start <= end.
        if (sCal.getTimeInMillis() <= eCal.getTimeInMillis()) {
            values.setStartYear(sYear);
            values.setStartMonthOfYear(sMonth);
            values.setStartDayOfMonth(sDay);
            values.setStartHourOfDay(sHr);
            values.setStartMinute(sMin);
            values.setEndYear(eYear);
            values.setEndMonthOfYear(eMonth);
            values.setEndDayOfMonth(eDay);
            values.setEndHourOfDay(eHr);
            values.setEndMinute(eMin);
        } else {
            values.setStartYear(eYear);
            values.setStartMonthOfYear(eMonth);
            values.setStartDayOfMonth(eDay);
            values.setStartHourOfDay(eHr);
            values.setStartMinute(eMin);
            values.setEndYear(sYear);
            values.setEndMonthOfYear(sMonth);
            values.setEndDayOfMonth(sDay);
            values.setEndHourOfDay(sHr);
            values.setEndMinute(sMin);
        }
        // By this point values holds start <= end, as judged by the Calendar comparison above.
        DateToDateResults calResult = cal(values);
        decorateFavouriteCalc.setCalcResults(calResult);
    }

    @Override
    protected void onPostExecute(List<DecorateFavouriteCalc> decorateFavouriteCalcs) {
        super.onPostExecute(decorateFavouriteCalcs);
        if (mCallback != null) {
            mCallback.result(decorateFavouriteCalcs);
        }
    }

    public interface Callback {
        public void result(List<DecorateFavouriteCalc> decorateFavouriteCalcs);
    }
}
