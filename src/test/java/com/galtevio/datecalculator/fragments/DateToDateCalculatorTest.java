/*
 * Exercises the date-to-date calculator on the screen the app opens with. It picks a start and an
 * end date and time, then checks every split and total. It then checks how these change when time
 * is left out and when the number format is switched. Helpers read a text, or a visibility, inside
 * a given container.
 */
package com.galtevio.datecalculator.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.galtevio.datecalculator.AppDriver;
import com.galtevio.datecalculator.R;
import com.galtevio.datecalculator.activities.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class DateToDateCalculatorTest {

    private Activity activity;

    @Before
    public void setUp() {
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        activity = AppDriver.start();
    }

    private String text(int containerId, int viewId) {
        // The lookup starts from the container because ids such as tv_days occur in several
        // containers, and a search from the activity would find only the first.
        return ((TextView) activity.findViewById(containerId).findViewById(viewId)).getText().toString();
    }

    private boolean shown(int containerId, int viewId) {
        return activity.findViewById(containerId).findViewById(viewId).getVisibility() == View.VISIBLE;
    }

    @Test
    public void picksTwoDatesAndTimesAndShowsTheIntervalInEverySplit() {
        assertTrue(activity instanceof MainActivity);
        AppDriver.pickDate(activity.findViewById(R.id.view_action_start_date), 2020, 0, 1);
        AppDriver.pickTime(activity.findViewById(R.id.view_action_start_time), 8, 0);
        AppDriver.pickDate(activity.findViewById(R.id.view_action_end_date), 2021, 3, 15);
        AppDriver.pickTime(activity.findViewById(R.id.view_action_end_time), 10, 30);
        // 1 Jan 2020 08:00 to 15 Apr 2021 10:30 is 470 days and 150 minutes (366 days of 2020 plus
        // 104 days), and 470 × 1440 + 150 = 676,950.
        AppDriver.idleUntil(() -> text(R.id.container_total_minutes, R.id.tv_number).equals("676,950"));

        assertEquals("Jan 1, 2020", ((TextView) activity.findViewById(R.id.et_start_date)).getText().toString());
        int ymdhm = R.id.container_display_ymdhm;
        // 1 Jan 2020 to 1 Apr 2021 is 1 year and 3 months, then 14 days and 2:30 remain.
        assertEquals("1 3 14 2 30", text(ymdhm, R.id.tv_years) + " " + text(ymdhm, R.id.tv_months) + " "
                + text(ymdhm, R.id.tv_days) + " " + text(ymdhm, R.id.tv_hours) + " " + text(ymdhm, R.id.tv_minutes));
        int mdhm = R.id.container_display_mdhm;
        assertEquals("15 14 2 30", text(mdhm, R.id.tv_months) + " " + text(mdhm, R.id.tv_days) + " "
                + text(mdhm, R.id.tv_hours) + " " + text(mdhm, R.id.tv_minutes));
        int wdhm = R.id.container_display_wdhm;
        // 470 days are 67 weeks and 1 day, since 67 × 7 = 469.
        assertEquals("67 1 2 30", text(wdhm, R.id.tv_weeks) + " " + text(wdhm, R.id.tv_days) + " "
                + text(wdhm, R.id.tv_hours) + " " + text(wdhm, R.id.tv_minutes));
        assertEquals("1", text(R.id.container_total_years, R.id.tv_number));
        assertEquals("15", text(R.id.container_total_months, R.id.tv_number));
        assertEquals("67", text(R.id.container_total_weeks, R.id.tv_number));
        assertEquals("470", text(R.id.container_total_days, R.id.tv_number));
        // 470 × 24 + 2 = 11,282 hours; 676,950 × 60 = 40,617,000 seconds.
        assertEquals("11,282", text(R.id.container_total_hours, R.id.tv_number));
        assertEquals("40,617,000", text(R.id.container_total_seconds, R.id.tv_number));

        // without the time the span is whole days
        activity.findViewById(R.id.cb_is_include_time_in_calculation).performClick();
        // Without the time, the span is 470 × 24 = 11,280 hours.
        AppDriver.idleUntil(() -> text(R.id.container_total_hours, R.id.tv_number).equals("11,280"));
        assertTrue(!shown(ymdhm, R.id.container_hours) && !shown(ymdhm, R.id.container_minutes));

        // the easy-reading number format
        activity.findViewById(R.id.sw_number_format).performClick();
        AppDriver.idle();
        // Easy reading turns 11,280 into 11.28K and 676,800 minutes into 676.8K.
        assertEquals("11.28K", text(R.id.container_total_hours, R.id.tv_number));
        assertEquals("676.8K", text(R.id.container_total_minutes, R.id.tv_number));
    }
}
