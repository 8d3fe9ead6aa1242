/*
 * Follows a saved countdown's alarm from start to end. Saving the countdown schedules an
 * AlarmManager alarm for the event, keyed by the saved row's id, and firing that alarm posts the
 * event's notification. After a boot broadcast, BootService or BootServiceLD schedules the alarm
 * again. Deleting the row from the saved list cancels the alarm. The alarm, the notification and
 * the job scheduler are all read through Robolectric shadows.
 */
package com.galtevio.datecalculator.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galtevio.datecalculator.AppDriver;
import com.galtevio.datecalculator.R;
import com.galtevio.datecalculator.database.DbAdapter;
import com.galtevio.datecalculator.database.models.MemoryCalc;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class CountdownAlarmTest {

    @Test
    public void savedCountdownNotifiesAtTheEventAndIsScheduledAgainAfterABoot() throws Exception {
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        Activity main = AppDriver.start();
        AppDriver.selectCalculator(main, 5);
        // An event tomorrow at 10:30 lies in the future at any time of the run.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        AppDriver.pickDate(main.findViewById(R.id.view_action_end_date), tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        AppDriver.pickTime(main.findViewById(R.id.view_action_end_time), 10, 30);
        AppDriver.clickMenu(main, R.id.action_save);
        AppDriver.fillNameDialog("Launch", "Go");

        MemoryCalc saved = DbAdapter.getSingleInstance().getFavoriteCalcList(null).get(0);
        AlarmManager alarms = (AlarmManager) main.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        // The expected instant is built in the same default zone, UTC, as the app used.
        long event = new GregorianCalendar(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH), 10, 30).getTimeInMillis();
        assertEquals(event, alarm.triggerAtTime);
        // The pending intent's request code is the saved row's id, which gives each saved
        // countdown an alarm of its own.
        assertEquals(saved.getId(), shadowOf(alarm.operation).getRequestCode());

        // the alarm fires: the event's notification
        alarm.operation.send();
        AppDriver.idle();
        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is posted under the saved row's id.
        Notification notification = shadowOf(notifications).getNotification(saved.getId());
        assertEquals("channel_id_06", notification.getChannelId());
        Context system = main.getApplicationContext();
        // The custom collapsed layout is inflated so that its text views can be read.
        View content = notification.contentView.apply(system, new FrameLayout(system));
        assertEquals("Launch", ((TextView) content.findViewById(R.id.tv_notification_collapsed_title)).getText().toString());
        // The date is read from the screen, so the expected text uses the app's own date format.
        String date = ((TextView) main.findViewById(R.id.et_end_date)).getText().toString();
        assertEquals("Event date and time: " + date + " 10:30 AM; Notes: Go",
                ((TextView) content.findViewById(R.id.tv_notification_collapsed_info)).getText().toString());

        // a reboot loses the alarm; the boot broadcast has it scheduled again
        alarms.cancel(alarm.operation);
        assertNull(shadowOf(alarms).getNextScheduledAlarm());
        main.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        AppDriver.idle();
        // The boot broadcast only enqueues a job; its work is run by hand next.
        assertNotNull(shadowOf((android.app.job.JobScheduler) main.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getPendingJob(BootService.JOB_ID));
        // The work is called directly, and it must schedule the saved countdown's alarm again for
        // the same instant.
        Robolectric.setupService(BootService.class).onHandleWork(new Intent());
        assertEquals(event, shadowOf(alarms).getNextScheduledAlarm().triggerAtTime);
        // so does the IntentService variant, made as the system makes a service
        alarms.cancel(alarm.operation);
        Robolectric.setupService(BootServiceLD.class).onHandleIntent(new Intent());
        assertEquals(event, shadowOf(alarms).getNextScheduledAlarm().triggerAtTime);

        // deleting it from the saved list cancels it
        AppDriver.clickMenu(main, R.id.action_memory_list);
        Activity list = AppDriver.next();
        androidx.recyclerview.widget.RecyclerView rows = list.findViewById(R.id.rv_favor_recipe_list);
        // The rows are bound asynchronously, so the test waits for them before it long-clicks the
        // first row to select it for the delete action.
        AppDriver.idleUntil(() -> rows.getChildCount() > 1);
        rows.getChildAt(0).performLongClick();
        AppDriver.idle();
        AppDriver.clickMenu(list, R.id.action_delete);
        // Once the row is deleted, no alarm remains.
        assertNull(shadowOf(alarms).getNextScheduledAlarm());
        assertNotNull(notification);
    }
}
