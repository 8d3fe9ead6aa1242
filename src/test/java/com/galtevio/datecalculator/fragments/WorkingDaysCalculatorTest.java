/*
 * Tests the working days calculator on a span in January 2020. The working weekdays are switched
 * between two presets and a custom choice, and off days are taken away with a number picker sheet.
 * The sheet is found by its tag as a child fragment of the main container, and the test drives its
 * picker and its OK button directly. Some steps change the locale or the zone, and both are put
 * back after each test.
 */
package com.galtevio.datecalculator.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.galtevio.datecalculator.AppDriver;
import com.galtevio.datecalculator.R;
import com.shawnlin.numberpicker.NumberPicker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class WorkingDaysCalculatorTest {

    private Activity activity;

    @After
    public void tearDown() {
        // Later tests format and count in the US locale and UTC.
        Locale.setDefault(Locale.US);
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
    }

    /** Opens the working days calculator on Mon 6 Jan 2020 .. the given end day of January. */
    private void open(int endDay) {
        // The zone is set before start, so the app's first calculation already runs in UTC.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        activity = AppDriver.start();
        AppDriver.selectCalculator(activity, 1);
        AppDriver.pickDate(activity.findViewById(R.id.view_action_start_date), 2020, 0, 6);
        AppDriver.pickDate(activity.findViewById(R.id.view_action_end_date), 2020, 0, endDay);
    }

    private String days() {
        return AppDriver.text(activity, R.id.container_display_ymdhm, R.id.tv_days);
    }

    private String weeksAndDays() {
        return AppDriver.text(activity, R.id.container_display_wdhm, R.id.tv_weeks) + " "
                + AppDriver.text(activity, R.id.container_display_wdhm, R.id.tv_days);
    }

    private DialogFragment sheet() {
        // The sheet is held by the child fragment manager of the fragment in the main container,
        // not by the activity's own manager. When no sheet is showing, the tag lookup yields null.
        return (DialogFragment) ((FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentById(R.id.main_container).getChildFragmentManager().findFragmentByTag("holiday_picker_fm");
    }

    private void pickOffDays(int value) {
        activity.findViewById(R.id.view_action_off_days).performClick();
        AppDriver.idle();
        DialogFragment sheet = sheet();
        ((NumberPicker) sheet.getDialog().findViewById(R.id.number_picker)).setValue(value);
        sheet.getDialog().findViewById(R.id.btn_ok).performClick();
        AppDriver.idle();
    }

    @Test
    public void countsWorkingDaysByWeekdaysLessOffDays() {
        // Mon 6 .. Sat 18 Jan 2020, the end date included
        open(18);
        activity.findViewById(R.id.rb_monday_to_friday).performClick();
        // Mon 6 to Sat 18 Jan, end included, has weekdays 6–10 and 13–17, which makes 10.
        AppDriver.idleUntil(() -> days().equals("10"));
        // an end date that is an off day is not counted in the weeks split either
        assertEquals("1 3", weeksAndDays());

        activity.findViewById(R.id.rb_every_day).performClick();
        // Counting every day, 6 to 18 inclusive is 13 days, which the weeks split shows as 1 week
        // and 6 days.
        AppDriver.idleUntil(() -> days().equals("13"));
        assertEquals("1 6", weeksAndDays());

        // custom: Monday to Friday less Wednesday
        activity.findViewById(R.id.rb_custom_days).performClick();
        // In the US locale the week starts on Sunday, so the fourth day is Wednesday.
        assertEquals("Wed", AppDriver.text(activity, R.id.container_week_days, R.id.tv_day_4));
        activity.findViewById(R.id.iv_day_4).performClick();
        // Dropping Wednesday removes the 8th and the 15th: 10 − 2 = 8.
        AppDriver.idleUntil(() -> days().equals("8"));

        activity.findViewById(R.id.cb_count_off_days).performClick();
        pickOffDays(2);
        // Two off days are taken from 8, which leaves 6.
        AppDriver.idleUntil(() -> days().equals("6"));

        // more off days than the 12 days between the dates: the picker refuses them
        pickOffDays(20);
        assertEquals("The off days are more than the days between the dates", ShadowToast.getTextOfLatestToast());
        // The refused value leaves the earlier 2 in place.
        assertEquals("2", AppDriver.text(activity, R.id.container_off_day_view, R.id.et_off_days));

        // The refused sheet is closed before the dates change.
        sheet().dismiss();
        // Mon 2 .. Mon 9 Mar 2020 in New York, whose clocks go forward on the 8th, is 7 days long
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        AppDriver.pickDate(activity.findViewById(R.id.view_action_start_date), 2020, 2, 2);
        AppDriver.pickDate(activity.findViewById(R.id.view_action_end_date), 2020, 2, 9);
        // Seven off days are accepted, so all seven days count even though one of them is 23 hours
        // long.
        pickOffDays(7);
        assertEquals("7", AppDriver.text(activity, R.id.container_off_day_view, R.id.et_off_days));
    }

    @Test
    public void weekStartingOnMondayNamesAndCountsEveryDay() {
        // In the UK locale the week starts on Monday, so day 1 is Mon and day 7 is Sun.
        Locale.setDefault(Locale.UK);
        // Mon 6 .. Sun 12 Jan 2020: the default custom days are Monday to Friday
        open(12);
        // Mon 6 to Sun 12, counting Monday to Friday, gives 5.
        AppDriver.idleUntil(() -> days().equals("5"));
        assertEquals("Mon", AppDriver.text(activity, R.id.container_week_days, R.id.tv_day_1));
        assertEquals("Sun", AppDriver.text(activity, R.id.container_week_days, R.id.tv_day_7));
        assertTrue(activity.findViewById(R.id.container_week_days).isShown());
    }
}
