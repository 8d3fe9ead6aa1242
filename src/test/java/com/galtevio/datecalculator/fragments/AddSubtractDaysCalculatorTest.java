/*
 * Works the add/subtract calculator, index 2: it sets a start date and time plus year, month, day
 * and hour offsets, then checks the shown result date, the time with weekday, and the elapsed
 * progress bar. Later steps change one input at a time and check each effect.
 */
package com.galtevio.datecalculator.fragments;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.galtevio.datecalculator.AppDriver;
import com.galtevio.datecalculator.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class AddSubtractDaysCalculatorTest {

    @Test
    public void movesADateForwardAndBack() {
        // With UTC as the default zone, the picked time and the 30-hour offset can't cross a
        // daylight-saving change.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        Activity activity = AppDriver.start();
        AppDriver.selectCalculator(activity, 2);
        AppDriver.pickDate(activity.findViewById(R.id.view_action_start_date), 2020, 0, 31);
        AppDriver.pickTime(activity.findViewById(R.id.view_action_start_time), 10, 0);
        EditText years = activity.findViewById(R.id.container_years).findViewById(R.id.tv_number);
        EditText months = activity.findViewById(R.id.container_months).findViewById(R.id.tv_number);
        EditText days = activity.findViewById(R.id.container_days).findViewById(R.id.tv_number);
        EditText hours = activity.findViewById(R.id.container_hours).findViewById(R.id.tv_number);
        // Traced: Jan 31, 2020 10:00 plus 1 year is Jan 31, 2021; plus 1 month clamps to Feb 28;
        // minus 3 days is Feb 25; plus 30 hours is Feb 26 at 16:00.
        years.setText("1");
        months.setText("1");
        days.setText("-3");
        hours.setText("30");
        AppDriver.idle();
        // Jan 31 2021 + 1 month clamps to Feb 28, - 3 days, + 30 hours
        assertEquals("Feb 26, 2021", ((TextView) activity.findViewById(R.id.tv_result)).getText().toString());
        // 10:00 AM plus 30 hours lands at 4:00 PM on the next day, Friday, Feb 26, 2021.
        assertEquals("4:00 PM Friday", ((TextView) activity.findViewById(R.id.tv_result_part_2)).getText().toString());
        // the span lies in the past: all of it has elapsed
        NumberProgressBar elapsed = activity.findViewById(R.id.pb_horizontal);
        assertEquals(100, elapsed.getProgress());

        // Minus 1 year gives Jan 31, 2019, then Feb 28 and minus 3 days is Feb 25, 2019 at 10:00.
        // The emptied hours field adds nothing, so an empty field counts as zero.
        years.setText("-1");
        hours.setText("");
        AppDriver.idle();
        assertEquals("Feb 25, 2019", ((TextView) activity.findViewById(R.id.tv_result)).getText().toString());
        assertEquals("10:00 AM Monday", ((TextView) activity.findViewById(R.id.tv_result_part_2)).getText().toString());

        // without the time of day the result starts at midnight
        activity.findViewById(R.id.cb_is_include_time_in_calculation).performClick();
        // Unchecking the time option keeps the same date but resets its time to midnight.
        AppDriver.idle();
        assertEquals("12:00 AM Monday", ((TextView) activity.findViewById(R.id.tv_result_part_2)).getText().toString());

        // a span that starts next year has not begun
        years.setText("1");
        // Years are set back to 1 before the start date moves to Jan 31 of next year, so the whole
        // span lies ahead and progress reads 0.
        AppDriver.pickDate(activity.findViewById(R.id.view_action_start_date), Calendar.getInstance().get(Calendar.YEAR) + 1, 0, 31);
        assertEquals(0, elapsed.getProgress());
    }
}
