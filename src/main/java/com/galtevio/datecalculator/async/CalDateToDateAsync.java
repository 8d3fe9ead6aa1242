/*
 * Runs one date-to-date calculation off the main thread. doInBackground builds a
 * DateToDateCalculator from the first value passed to execute and returns its result.
 * onPostExecute then hands that result to the callback on the main thread, if one is set.
 */
package com.galtevio.datecalculator.async;

import android.os.AsyncTask;

import com.galtevio.datecalculator.models.DateToDateCalculator;
import com.galtevio.datecalculator.models.DateToDateResults;
import com.galtevio.datecalculator.models.DateToDateValues;

public class CalDateToDateAsync extends AsyncTask<DateToDateValues, Integer, DateToDateResults> {
    private Callback mCallback;

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    @Override
    protected DateToDateResults doInBackground(DateToDateValues... dateToDateValuesArr) {
        // Only the first argument is used; calling execute with none throws
        // ArrayIndexOutOfBoundsException here.
        DateToDateValues dateToDateValues = dateToDateValuesArr[0];
        DateToDateCalculator dateToDateCalculator = new DateToDateCalculator(dateToDateValues);
        return dateToDateCalculator.calculate();
    }

    @Override
    protected void onPostExecute(DateToDateResults dateToDateResults) {
        super.onPostExecute(dateToDateResults);
        if (mCallback != null) {
            mCallback.result(dateToDateResults);
        }
    }

    public interface Callback {
        public void result(DateToDateResults dateToDateResults);
    }
}
