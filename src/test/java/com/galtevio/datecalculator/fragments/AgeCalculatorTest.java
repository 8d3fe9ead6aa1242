/*
 * Drives the age calculators through the running app under Robolectric, setting dates with the
 * app's own pickers and reading the result views. Each test selects a calculator by its index in
 * the app's list, then sets a start and an end date. It waits for the result to settle before
 * checking the titles and split values.
 */
package com.galtevio.datecalculator.fragments;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.galtevio.datecalculator.AppDriver;
import com.galtevio.datecalculator.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class AgeCalculatorTest {

    private Activity activity;

    @Before
    public void setUp() {
        // The default zone is fixed before the app starts, so the picked dates turn into the same
        // instants on any machine.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        activity = AppDriver.start();
    }

    @Test
    public void ageFromABirthDate() {
        AppDriver.selectCalculator(activity, 3);
        AppDriver.pickDate(activity.findViewById(R.id.view_action_start_date), 1990, 4, 20);
        AppDriver.pickDate(activity.findViewById(R.id.view_action_end_date), 2020, 4, 25);
        // The result is filled in asynchronously, so the test idles until the years field reads 30
        // before asserting anything else. Months are zero-based: 20 May 1990 to 25 May 2020 is 30
        // years and 5 days.
        AppDriver.idleUntil(() -> AppDriver.text(activity, R.id.container_your_age, R.id.tv_years).equals("30"));
        assertEquals("Your age is", AppDriver.text(activity, R.id.container_your_age_title, R.id.tv_age_title));
        assertEquals("year(s) old", AppDriver.text(activity, R.id.container_your_age, R.id.tv_years_title));
        assertEquals("5", AppDriver.text(activity, R.id.container_display_ymdhm, R.id.tv_days));
    }

    @Test
    public void differenceOfTwoBirthDates() {
        AppDriver.selectCalculator(activity, 4);
        AppDriver.pickDate(activity.findViewById(R.id.view_action_start_date), 1990, 0, 1);
        AppDriver.pickDate(activity.findViewById(R.id.view_action_end_date), 1990, 3, 1);
        // Calculator 4 gives its difference in months in the same years field: 1 Jan to 1 Apr 1990
        // is 3 whole months.
        AppDriver.idleUntil(() -> AppDriver.text(activity, R.id.container_your_age, R.id.tv_years).equals("3"));
        assertEquals("The difference is", AppDriver.text(activity, R.id.container_your_age_title, R.id.tv_age_title));
        assertEquals("month(s)", AppDriver.text(activity, R.id.container_your_age, R.id.tv_years_title));
        assertEquals("Your friend's birthday", AppDriver.text(activity, R.id.end_date_content_view, R.id.tv_end_date_title));
    }
}
