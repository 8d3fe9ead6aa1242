/*
 * Drives the app's screens through AppDriver. It saves one calculation per calculator from the
 * main screen, opens the saved list, reopens each entry in its edit screen, and checks that
 * update, share and delete act on the rows that DbAdapter reads back. The fields main and list
 * carry the main screen and the saved list between helper calls, so main must be started before
 * save and list must be set before open. A second test checks that a checkbox option saved with a
 * calculation is restored when it is reopened.
 */
package com.galtevio.datecalculator.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.galtevio.datecalculator.AppDriver;
import com.galtevio.datecalculator.R;
import com.galtevio.datecalculator.database.DbAdapter;
import com.galtevio.datecalculator.database.models.MemoryCalc;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class EditFavoriteCalActivityTest {

    private Activity main;
    private Activity list;

    /**
     * Selects the calculator by index and waits until its results container shows, so a result
     * exists before the save menu item runs. Then it fills the name dialog with the title and
     * "notes of " plus that title, which is the text the notes assertion below reads back.
     */
    private void save(int calculator, String title) {
        AppDriver.selectCalculator(main, calculator);
        AppDriver.idleUntil(() -> main.findViewById(R.id.container_results).isShown());
        AppDriver.clickMenu(main, R.id.action_save);
        AppDriver.fillNameDialog(title, "notes of " + title);
    }

    /**
     * Taps the list row with the title and takes the next started activity. The action bar title
     * check proves that the screen opened is the one for that row.
     */
    private Activity open(String title) {
        AppDriver.clickRow(list, title);
        Activity edit = AppDriver.next();
        assertEquals(title, ((AppCompatActivity) edit).getSupportActionBar().getTitle().toString());
        return edit;
    }

    /**
     * Linear search over the favorites stored for a null user argument. It returns the first row
     * whose title equals the argument, or null when none matches; only titles are compared.
     */
    private MemoryCalc saved(String uuidOrTitle) {
        for (MemoryCalc memoryCalc : DbAdapter.getSingleInstance().getFavoriteCalcList(null)) {
            if (memoryCalc.getTitle().equals(uuidOrTitle)) return memoryCalc;
        }
        return null;
    }

    @Test
    public void reopensUpdatesSharesAndDeletesEachCalculator() throws InterruptedException {
        // A fixed default zone keeps the picked dates and the shown day count from shifting with
        // the zone of the machine that runs the test.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        main = AppDriver.start();
        AppDriver.pickDate(main.findViewById(R.id.view_action_start_date), 2020, 0, 1);
        AppDriver.pickDate(main.findViewById(R.id.view_action_end_date), 2020, 0, 31);
        // the countdown's default event is the start of the next minute: it must not pass while saving
        while (java.util.Calendar.getInstance().get(java.util.Calendar.SECOND) >= 45) Thread.sleep(200);
        // Indices 0 to 5 are saved as T0 to T5, so each calculator contributes exactly one row.
        for (int calculator = 0; calculator < 6; calculator++) save(calculator, "T" + calculator);
        AlarmManager alarms = (AlarmManager) main.getSystemService(Context.ALARM_SERVICE);
        // Saving the set leaves an alarm scheduled; the end of the test checks that it is gone
        // once every row is deleted.
        assertNotNull(shadowOf(alarms).getNextScheduledAlarm());
        AppDriver.clickMenu(main, R.id.action_memory_list);
        list = AppDriver.next();

        // the date-to-date calculation comes back with its dates and result
        Activity edit = open("T0");
        // The start date shows as the field's hint, not its text. Jan 1 to Jan 31, 2020 gives 30
        // total days, which the next line polls for until the result is filled in.
        assertEquals("Jan 1, 2020", ((TextView) edit.findViewById(R.id.et_start_date)).getHint().toString());
        AppDriver.idleUntil(() -> AppDriver.text(edit, R.id.container_total_days, R.id.tv_number).equals("30"));
        assertEquals("notes of T0", ((TextView) edit.findViewById(R.id.tv_notes)).getText().toString());

        for (int calculator = 0; calculator < 6; calculator++) {
            String title = "T" + calculator;
            // Index 0 reuses the edit screen opened above; each other title is opened from the
            // list, which stays beneath every edit screen.
            Activity screen = calculator == 0 ? edit : open(title);
            AppDriver.idleUntil(() -> screen.findViewById(R.id.container_results).isShown());
            // Update renames the row to the title plus " new" with new notes and finishes the edit
            // screen. The stored row is then found only under its new title.
            AppDriver.clickMenu(screen, R.id.action_update);
            AppDriver.fillNameDialog(title + " new", "new notes");
            assertTrue(screen.isFinishing());
            MemoryCalc updated = saved(title + " new");
            assertNotNull(title, updated);
            assertEquals("new notes", updated.getNotes());

            Activity again = open(title + " new");
            AppDriver.clickMenu(again, R.id.action_share);
            assertNotNull(title, AppDriver.sharedText());
            // Delete asks for confirmation; the positive button of the latest dialog confirms it,
            // and after idling the screen finishes and no row keeps the new title.
            AppDriver.clickMenu(again, R.id.action_delete);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            AppDriver.idle();
            assertTrue(again.isFinishing());
            assertEquals(null, saved(title + " new"));
        }
        // the countdown's alarm went with it
        assertNull(shadowOf(alarms).getNextScheduledAlarm());
        // After six deletions no favorites remain, so the mapped title list prints as "[]".
        assertEquals("[]", DbAdapter.getSingleInstance().getFavoriteCalcList(null).stream().map(MemoryCalc::getTitle).collect(java.util.stream.Collectors.toList()).toString());
    }

    @Test
    public void reopensWithTheOptionsItWasSavedWith() {
        main = AppDriver.start();
        AppDriver.selectCalculator(main, 2);
        // save selects the same index 2 again before saving, so the toggled state must survive
        // reselection for the reopen check to pass.
        main.findViewById(R.id.cb_is_include_time_in_calculation).performClick();
        save(2, "No time");
        AppDriver.selectCalculator(main, 1);
        main.findViewById(R.id.cb_count_off_days).performClick();
        save(1, "Off days");
        AppDriver.clickMenu(main, R.id.action_memory_list);
        list = AppDriver.next();
        Activity edit = open("No time");
        assertFalse(((CheckBox) edit.findViewById(R.id.cb_is_include_time_in_calculation)).isChecked());
        // With the time left out, the second result part starts at midnight; its first eight
        // characters read "12:00 AM".
        assertEquals("12:00 AM", ((TextView) edit.findViewById(R.id.tv_result_part_2)).getText().toString().substring(0, 8));
        // Finishing the first edit screen and idling brings the list back to the front before the
        // next row is tapped.
        edit.finish();
        AppDriver.idle();
        Activity working = open("Off days");
        assertTrue(((CheckBox) working.findViewById(R.id.cb_count_off_days)).isChecked());
    }
}
