/*
 * Signs in by e-mail and keeps saved calculations in step with a Firebase Realtime Database node
 * per user, under datecalculator/users/uid/memorycalcs. Helpers drive the main screen's menu to
 * sign in, save, open the list and run the copy dialog in settings; cloud reads the node once and
 * local reads DbAdapter rows for a uid. The tests check that writes, updates and deletes reach the
 * node, that a row written to the node appears on the device with its alarm, and that copies go
 * only to the signed-in account.
 */
package com.galtevio.datecalculator.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceFragmentCompat;

import com.galtevio.datecalculator.AppDriver;
import com.galtevio.datecalculator.R;
import com.galtevio.datecalculator.database.models.CalcType;
import com.galtevio.datecalculator.database.models.MemoryCalc;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AccountSyncTest {

    private Activity main;

    /**
     * Types the address into the first EditText of the sign-in dialog, confirms, idles, and
     * returns the uid of DbAdapter's default user. The first test expects the same address with a
     * leading space and a capital first letter to give the same uid.
     */
    private String signIn(String email) {
        AppDriver.clickMenu(main, R.id.action_sign_in);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        AppDriver.find(dialog.getWindow().getDecorView(), EditText.class).setText(email);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle();
        return DbAdapter.getSingleInstance().getDefaultUser().getUid();
    }

    private void save(String title) {
        AppDriver.clickMenu(main, R.id.action_save);
        AppDriver.fillNameDialog(title, "");
    }

    /**
     * Each user's rows sit under that user's uid below the memorycalcs child, and each row is
     * keyed by the child name it was written under.
     */
    private static DatabaseReference node(String uid) {
        return FirebaseDatabase.getInstance().getReference("datecalculator").child("users").child(uid).child("memorycalcs");
    }

    /** The titles under the user's node in the cloud, sorted. */
    private static List<String> cloud(String uid) {
        // The listener fills the list only when the read is delivered, and the idle call lets that
        // happen before sorting. A cancelled read leaves the list empty, and sorting keeps
        // comparisons independent of key order.
        List<String> titles = new ArrayList<>();
        node(uid).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                for (DataSnapshot child : dataSnapshot.getChildren()) titles.add(child.getValue(MemoryCalc.class).getTitle());
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        AppDriver.idle();
        Collections.sort(titles);
        return titles;
    }

    /**
     * Lists the titles of DbAdapter rows for the uid; null gives the rows kept without an account,
     * as the signed-out check uses.
     */
    private static List<String> local(String uid) {
        List<String> titles = new ArrayList<>();
        for (MemoryCalc memoryCalc : DbAdapter.getSingleInstance().getFavoriteCalcList(uid)) titles.add(memoryCalc.getTitle());
        Collections.sort(titles);
        return titles;
    }

    private Activity openList() {
        AppDriver.clickMenu(main, R.id.action_memory_list);
        return AppDriver.next();
    }

    @Test
    public void signedInCalculationsAreWrittenUpdatedAndDeletedInTheCloud() {
        main = AppDriver.start();
        AppDriver.idleUntil(() -> main.findViewById(R.id.container_results).isShown());
        String uid = signIn("a@example.org");
        assertEquals(uid, signIn(" A@example.org"));
        save("A1");
        save("A2");
        // Both saves made while signed in land under the user's node.
        assertEquals("[A1, A2]", cloud(uid).toString());

        Activity list = openList();
        AppDriver.clickRow(list, "A1");
        Activity edit = AppDriver.next();
        AppDriver.clickMenu(edit, R.id.action_update);
        AppDriver.fillNameDialog("A1 new", "");
        assertEquals("[A1 new, A2]", cloud(uid).toString());

        // The list stays beneath each edit screen, so the renamed row is tapped on the same list.
        AppDriver.clickRow(list, "A1 new");
        edit = AppDriver.next();
        AppDriver.clickMenu(edit, R.id.action_delete);
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The delete confirmation is a framework AlertDialog, unlike the androidx one used for
        // sign-in and copying.
        AppDriver.idle();
        assertEquals("[A2]", cloud(uid).toString());

        // a row deleted from the list is deleted in the cloud too
        androidx.recyclerview.widget.RecyclerView rows = list.findViewById(R.id.rv_favor_recipe_list);
        // Child 0 is the only row left, A2, and deleting it empties the node.
        rows.getChildAt(0).performLongClick();
        AppDriver.idle();
        AppDriver.clickMenu(list, R.id.action_delete);
        assertEquals("[]", cloud(uid).toString());

        // signed out, a calculation is only kept on the device
        AppDriver.clickMenu(main, R.id.action_sign_out);
        // After signing out there is no default user, so the next save is stored with a null user
        // and the node stays empty.
        assertNull(DbAdapter.getSingleInstance().getDefaultUser());
        save("L1");
        assertEquals("[L1]", local(null).toString());
        assertEquals("[]", cloud(uid).toString());
    }

    @Test
    public void aRowWrittenUnderTheUsersNodeShowsInTheSavedListWithItsAlarm() {
        main = AppDriver.start();
        AppDriver.idleUntil(() -> main.findViewById(R.id.container_results).isShown());
        String uid = signIn("b@example.org");
        // Next year keeps the countdown's end in the future.
        int year = Calendar.getInstance().get(Calendar.YEAR) + 1;
        MemoryCalc remote = new MemoryCalc();
        remote.setUuid("uuid-from-another-device");
        remote.setUserUid(uid);
        remote.setTitle("From the cloud");
        remote.setNotes("");
        remote.setCalcType(CalcType.COUNTDOWN_DATE_AND_TIME.ordinal());
        // The JSON gives the next year, day 1 and hour 10 with time included; the trigger expected
        // below is January 1 of that year at 10:00 in the default zone.
        remote.setJsonData("{\"values\":{\"endYear\":" + year + ",\"endDayOfMonth\":1,\"endHourOfDay\":10,\"isIncludeTime\":true},\"is_std\":true}");
        remote.setLastUpdated(System.currentTimeMillis());
        // setValue writes straight under the uuid key, as another device would, bypassing this
        // device's save path.
        node(uid).child("uuid-from-another-device").setValue(remote);
        // a row of this device follows it in the cloud; being no newer, it leaves the alarm alone
        save("Mine");

        Activity list = openList();
        AppDriver.clickRow(list, "From the cloud");
        // After the row tap, both the pulled row and the device's own row are stored locally under
        // the uid.
        assertEquals("[From the cloud, Mine]", local(uid).toString());
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        // The alarm must fire at the countdown's end, January 1 of next year at 10:00.
        assertEquals(new GregorianCalendar(year, 0, 1, 10, 0).getTimeInMillis(), alarm.triggerAtTime);
    }

    @Test
    public void copiesCalculationsToTheSignedInAccountOnly() {
        main = AppDriver.start();
        AppDriver.idleUntil(() -> main.findViewById(R.id.container_results).isShown());
        String a = signIn("a@example.org");
        save("A1");
        AppDriver.clickMenu(main, R.id.action_sign_out);
        save("L1");
        String b = signIn("b@example.org");

        // accounts in the order they were added, then the one without an account
        copy(0, 1);
        // Per the order above, index 0 is the first account signed in, index 1 the second and
        // index 2 the rows without an account; copying 0 to 1 adds A1 to the signed-in account.
        assertEquals("Copied", ShadowToast.getTextOfLatestToast());
        copy(2, 1);
        // After also copying index 2 to 1, the signed-in account holds its copied A1 and L1.
        assertEquals("[A1, L1]", local(b).toString());
        // the signed-in account's rows are pushed to the cloud in the background
        AppDriver.idleUntil(() -> cloud(b).toString().equals("[A1, L1]"));

        // only the signed-in account takes copies
        copy(2, 0);
        // Copying to index 0 targets the account not signed in, so a warning names it and that
        // account's rows stay as they were.
        Dialog warning = ShadowDialog.getLatestDialog();
        assertEquals("Sign in as a@example.org to copy to that account",
                ((TextView) warning.findViewById(android.R.id.message)).getText().toString());
        assertEquals("[A1]", local(a).toString());
    }

    /**
     * Opens a fresh settings screen each time, clicks the copy preference, sets both spinners by
     * position and confirms. The closed-dialog check holds even for a refused copy, since the
     * warning is a separate dialog.
     */
    private void copy(int from, int to) {
        AppDriver.clickMenu(main, R.id.action_settings);
        Activity settings = AppDriver.next();
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat) ((FragmentActivity) settings)
                .getSupportFragmentManager().findFragmentById(R.id.settings_container);
        fragment.findPreference(settings.getString(R.string.sk_copy_favor_recipes)).performClick();
        AppDriver.idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((Spinner) dialog.findViewById(R.id.sp_from_account)).setSelection(from);
        ((Spinner) dialog.findViewById(R.id.sp_to_account)).setSelection(to);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle();
        assertTrue(dialog.isShowing() == false);
    }
}
