/*
 * Tests the countdown calculator's bell from start to end. The end time is picked three minutes
 * ahead, the bell box is ticked, and the wall clock is moved on until the countdown reaches zero.
 * Time is moved by giving the default zone a larger offset, and the main looper is then idled so
 * that posted work sees the new local time. The bell's media player is read by reflection from the
 * service that AppDriver holds; this is how ringing and release are checked. UTC is put back after
 * each test.
 */
package com.galtevio.datecalculator.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.galtevio.datecalculator.AppDriver;
import com.galtevio.datecalculator.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class CountdownTimeFragmentTest {

    @After
    public void tearDown() {
        // minutesPass leaves a made-up zone as the default, and later tests expect UTC.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
    }

    /** Moves the wall clock on: the same instant reads that many minutes later. */
    private static void minutesPass(int minutes) {
        // The offset is minutes times 60,000 ms, so 2 reads two minutes ahead of UTC. The offset
        // is absolute: minutesPass(4) after minutesPass(2) reads 4 minutes ahead, not 6.
        TimeZone.setDefault(new SimpleTimeZone(minutes * 60000, "later"));
        // One second of looper time lets posted main-thread work run against the shifted clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The time left counts whole minutes: keeps a minute from turning while the test reads it. */
    private static Calendar eventInThreeMinutes() throws InterruptedException {
        while (Calendar.getInstance().get(Calendar.SECOND) >= 45) Thread.sleep(200);
        // After the wait the seconds are at most 44, so at least 15 seconds remain before the
        // minute turns.
        Calendar event = Calendar.getInstance();
        event.add(Calendar.MINUTE, 3);
        return event;
    }

    private static android.media.MediaPlayer player() throws ReflectiveOperationException {
        // The field is private, so it is opened with setAccessible; the lookup throws
        // ReflectiveOperationException if the service has no such field.
        java.lang.reflect.Field player = AppDriver.mediaPlayerService.getClass().getDeclaredField("mediaPlayer");
        player.setAccessible(true);
        return (android.media.MediaPlayer) player.get(AppDriver.mediaPlayerService);
    }

    private static boolean isRinging() throws ReflectiveOperationException {
        // A released player is null and counts as not ringing.
        return player() != null && player().isPlaying();
    }

    @Test
    public void countsDownToTheEventAndRingsTheBell() throws Exception {
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        // Every media source reports 600 ms, so each play ends quickly in looper time.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(600, 0));
        Activity activity = AppDriver.start();
        AppDriver.selectCalculator(activity, 5);
        Calendar event = eventInThreeMinutes();
        AppDriver.pickTime(activity.findViewById(R.id.view_action_end_time), event.get(Calendar.HOUR_OF_DAY), event.get(Calendar.MINUTE));
        activity.findViewById(R.id.cb_bell_audio).performClick();
        // The event lies three minutes ahead in local time, so the minutes field starts at 3.
        AppDriver.idleUntil(() -> AppDriver.text(activity, R.id.container_display_ymdhm, R.id.tv_minutes).equals("3"));

        minutesPass(2);
        AppDriver.idleUntil(() -> AppDriver.text(activity, R.id.container_display_ymdhm, R.id.tv_minutes).equals("1"));
        // One minute before the event, the service must already exist but the alarm icon must
        // still be hidden.
        assertFalse(AppDriver.mediaPlayerService == null || activity.findViewById(R.id.iv_alarm).isShown());

        // the event is reached on screen: the bell rings and its notification offers to stop it
        minutesPass(4);
        // After minutesPass(4) local time is a minute past the event; the test waits for both the
        // icon and a zero in the minutes field.
        AppDriver.idleUntil(() -> activity.findViewById(R.id.iv_alarm).isShown()
                && AppDriver.text(activity, R.id.container_display_ymdhm, R.id.tv_minutes).equals("0"));
        assertTrue(isRinging());
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification bell = shadowOf(notifications).getNotification(0);
        assertNotNull(bell);
        assertEquals("channel_id_07", bell.getChannelId());

        // The notification's content intent carries the stop command, and it is sent straight to
        // onStartCommand, as a tap would send it.
        Intent stop = shadowOf(bell.contentIntent).getSavedIntent();
        AppDriver.mediaPlayerService.onStartCommand(stop, 0, 1);
        AppDriver.idle();
        assertEquals(View.GONE, activity.findViewById(R.id.iv_alarm).getVisibility());
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
        assertFalse(isRinging());

        // the system restarts the service with no intent after the process was killed
        AppDriver.mediaPlayerService.onStartCommand(null, 0, 2);
        // rung out after three plays, the bell's player is released
        AppDriver.mediaPlayerService.playBeep();
        // Three seconds is enough for three 600 ms plays.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(player());
    }

    @Test
    public void leavingTheEditScreenStopsTheBell() throws Exception {
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(600, 0));
        Activity main = AppDriver.start();
        AppDriver.selectCalculator(main, 5);
        Calendar event = eventInThreeMinutes();
        AppDriver.pickTime(main.findViewById(R.id.view_action_end_time), event.get(Calendar.HOUR_OF_DAY), event.get(Calendar.MINUTE));
        main.findViewById(R.id.cb_bell_audio).performClick();
        AppDriver.clickMenu(main, R.id.action_save);
        AppDriver.fillNameDialog("Bell", "");
        AppDriver.selectCalculator(main, 0);
        AppDriver.clickMenu(main, R.id.action_memory_list);
        Activity list = AppDriver.next();
        AppDriver.clickRow(list, "Bell");
        Activity edit = AppDriver.next();
        // Saving the countdown and opening it again from the list must keep the bell setting.
        assertTrue(((android.widget.CheckBox) edit.findViewById(R.id.cb_bell_audio)).isChecked());

        minutesPass(4);
        AppDriver.idleUntil(() -> edit.findViewById(R.id.iv_alarm).isShown());
        assertTrue(isRinging());
        // Leaving the edit screen must stop the player.
        edit.onBackPressed();
        assertFalse(isRinging());
    }
}
