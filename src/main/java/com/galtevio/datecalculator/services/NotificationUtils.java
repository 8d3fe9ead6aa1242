/*
 * Builds and posts the status-bar notifications fired by alarms. Each notify path reads an alarm
 * Bundle written under the KEY_* constants and formats the event date through
 * EventDateConverterUtil. It then builds custom RemoteViews layouts and posts through
 * NotificationManager with the alarm's request code as notification id, so a later notification
 * for the same code replaces the earlier one. notifyAudio adds a stop-bell action aimed at
 * MediaPlayerService, which cancels the notification by that same id. notify picks a channel per
 * calculation type, and notify_test posts fixed sample content.
 */
package com.galtevio.datecalculator.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.galtevio.datecalculator.R;
import com.galtevio.datecalculator.activities.MainActivity;
import com.galtevio.datecalculator.database.models.CalcType;

public class NotificationUtils {


    /**
     * Seven channel id and name pairs. The builders below take only the id: notify_O chooses among
     * 01 to 06 by calculation type, while notify_audio always uses 07.
     */
    public static final String CHANNEL_ID_01 = "channel_id_01";
    public static final String CHANNEL_NAME_01 = "Channel 01 - D T D -2";

    public static final String CHANNEL_ID_02 = "channel_id_02";
    public static final String CHANNEL_NAME_02 = "Channel 02 - WORK";

    public static final String CHANNEL_ID_03 = "channel_id_03";
    public static final String CHANNEL_NAME_03 = "Channel 03 - +/- DAYS";

    public static final String CHANNEL_ID_04 = "channel_id_04";
    public static final String CHANNEL_NAME_04 = "Channel 04 - AGE";

    public static final String CHANNEL_ID_05 = "channel_id_05";
    public static final String CHANNEL_NAME_05 = "Channel 05 - AGE DIFF";

    public static final String CHANNEL_ID_06 = "channel_id_06";
    public static final String CHANNEL_NAME_06 = "Channel 06 - COUNTDOWN-DT";

    public static final String CHANNEL_ID_07 = "channel_id_07";
    public static final String CHANNEL_NAME_07 = "Channel 07 - COUNTDOWN-DT-IN-APP";


    public static void notifyAudio(Context context, Bundle bundle) {
        notify_audio(context, bundle);
    }

    private static void notify_audio(Context context, Bundle bundle) {

        // The request code serves as the notification id and as the request code of both
        // PendingIntents built here, which ties the stop action to the posted notification.
        int reqCode = bundle.getInt(KEY_REQ_CODE);
        int id = reqCode;
        String title = bundle.getString(KEY_TITLE);
        String notes = bundle.getString(KEY_NOTES);
        String jsonData = bundle.getString(KEY_JSON_DATA);

        String eventDate = EventDateConverterUtil.formatEventNotification(jsonData);

        // Tapping stop delivers ACTION_STOP to MediaPlayerService.onStartCommand. That method
        // stops the sound, clears the alarm icon when a callback is set, and cancels the
        // notification whose id travels in KEY_STOP_BELL_ID_NOTIFICATION.
        Intent stopIntent = new Intent(context, MediaPlayerService.class);
        stopIntent.setAction(MediaPlayerService.ACTION_STOP);
        Bundle stopBundle = new Bundle();
        stopBundle.putInt(MediaPlayerService.KEY_STOP_BELL_ID_NOTIFICATION, id);
        stopIntent.putExtras(stopBundle);
        // FLAG_CANCEL_CURRENT discards any earlier stop intent under the same request code, so
        // only the newest one can fire.
        PendingIntent PIntentStopBell = PendingIntent.getService(context,
                id,
                stopIntent,
                PendingIntent.FLAG_CANCEL_CURRENT);

        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Put all required extra data to the Bundle.
        Bundle bundle1 = new Bundle();

        intent.putExtras(bundle1);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        // Add the intent, which inflates the back stack
        stackBuilder.addNextIntent(intent);
        // Get the PendingIntent containing the entire back stack
        PendingIntent pendingIntent = stackBuilder.getPendingIntent(id, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder assetBuilder = null;

        // Channel 07 is used regardless of calculation type.
        String CHANNEL_ID = CHANNEL_ID_07;
        String CHANNEL_NAME = CHANNEL_NAME_07;

        assetBuilder = new NotificationCompat.Builder(context, CHANNEL_ID);

        String eventDateAndTime = context.getString(R.string.event_date_and_time);
        String infoCollapsed = eventDateAndTime + ": " + eventDate;
        if (notes != null && notes.length() > 0) {
            String notesPlus = infoCollapsed + "; " + toNotes(context, notes);
            infoCollapsed = notesPlus;
        }

        // This variant has only a collapsed layout. The stop PendingIntent is bound to the
        // iv_end_date view, so tapping that image stops the bell.
        RemoteViews customLayCollapsed = new RemoteViews(context.getPackageName(), R.layout.notification_collapsed_stop_bell);
        customLayCollapsed.setImageViewResource(R.id.iv_notification_collapsed_indicator_icon, R.drawable.ic_countdown_time_dark);
        customLayCollapsed.setOnClickPendingIntent(R.id.iv_end_date, PIntentStopBell);

        
        assetBuilder.setSmallIcon(R.drawable.ic_notification);
        assetBuilder.setStyle(new NotificationCompat.DecoratedCustomViewStyle());
        assetBuilder.setCustomContentView(customLayCollapsed);

        Bitmap largeIconBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_notification);

        assetBuilder.setLargeIcon(largeIconBitmap);


        assetBuilder.setAutoCancel(true);
        assetBuilder.setWhen(System.currentTimeMillis());
        assetBuilder.setVisibility(Notification.VISIBILITY_PUBLIC);
        // The whole notification body also fires the stop intent, so a tap anywhere stops the
        // sound, and auto-cancel then removes the notification.
        assetBuilder.setContentIntent(PIntentStopBell);

        notificationManager.notify(id, assetBuilder.build());
    }

    /**
     * Bundle keys shared with AlarmUpdateUtil, which writes them when scheduling; the notify paths
     * read them back when the alarm fires. A missing int key reads as 0 through Bundle.getInt.
     */
    public static final String KEY_REQ_CODE = "req_code";
    public static final String KEY_TRIGGER_TIME = "trigger_time";
    public static final String KEY_UUID = "uuid";
    public static final String KEY_USER_UID = "user_uid";
    public static final String KEY_JSON_DATA = "json_data";
    public static final String KEY_CAL_TYPE = "calc_type";
    public static final String KEY_TITLE = "title";
    public static final String KEY_NOTES = "notes";

    /**
     * Entry point for the plain alarm notification. The bundle must carry the KEY_* extras that
     * AlarmUpdateUtil.addAlarm sets.
     */
    public static void notify(Context context, Bundle bundle) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notify_O(context, bundle);
        } else {
            notify_O(context, bundle);
        }
    }

    private static void notify_O(Context context, Bundle bundle) {

        // A missing request code reads as 0, and a missing calc type reads as 0, which indexes the
        // first CalcType constant.
        int reqCode = bundle.getInt(KEY_REQ_CODE);

        int id = reqCode;
        long triggerTime = bundle.getLong(KEY_TRIGGER_TIME);
        String uuid = bundle.getString(KEY_UUID);
        int calcType = bundle.getInt(KEY_CAL_TYPE);
        String title = bundle.getString(KEY_TITLE);
        String calcTypeTitle = "";
        String notes = bundle.getString(KEY_NOTES);

        String CHANNEL_ID = CHANNEL_ID_01;
        String CHANNEL_NAME = CHANNEL_NAME_01;

        // The stored int indexes CalcType.values(), so a value beyond the range throws
        // ArrayIndexOutOfBoundsException before anything is posted. Each listed type gets its own
        // channel, and any other type keeps the channel 01 defaults set above.
        switch (CalcType.values()[calcType]) {
            case DATE_T_DATE:
                calcTypeTitle = context.getString(R.string.date_to_date_calc);
                CHANNEL_ID = CHANNEL_ID_01;
                CHANNEL_NAME = CHANNEL_NAME_01;
                break;
            case WORKING_DATE:
                calcTypeTitle = context.getString(R.string.working_days_calc);
                CHANNEL_ID = CHANNEL_ID_02;
                CHANNEL_NAME = CHANNEL_NAME_02;
                break;
            case ADD_SUB_DATE:
                calcTypeTitle = context.getString(R.string.plus_minus_days_calc);
                CHANNEL_ID = CHANNEL_ID_03;
                CHANNEL_NAME = CHANNEL_NAME_03;
                break;
            case AGE:
                calcTypeTitle = context.getString(R.string.age_calc);
                CHANNEL_ID = CHANNEL_ID_04;
                CHANNEL_NAME = CHANNEL_NAME_04;
                break;
            case AGE_DIFF:
                calcTypeTitle = context.getString(R.string.age_diff_calc);
                CHANNEL_ID = CHANNEL_ID_05;
                CHANNEL_NAME = CHANNEL_NAME_05;
                break;
            case COUNTDOWN_DATE_AND_TIME:
                calcTypeTitle = context.getString(R.string.event_countdown_time);
                CHANNEL_ID = CHANNEL_ID_06;
                CHANNEL_NAME = CHANNEL_NAME_06;
                break;
        }

        String jsonData = bundle.getString(KEY_JSON_DATA);

        // A missing KEY_JSON_DATA gives null JSON, which fails inside the converter with
        // NullPointerException.
        String eventDate = EventDateConverterUtil.formatEventNotification(jsonData);

        // CLEAR_TOP removes any activities above an existing MainActivity in its task when this
        // intent is delivered.
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Put all required extra data to the Bundle.
        Bundle bundle1 = new Bundle();

        intent.putExtras(bundle1);

        // The stack builder wraps MainActivity in a PendingIntent keyed by the alarm id.
        // FLAG_UPDATE_CURRENT keeps one per id and refreshes its extras.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        // Add the intent, which inflates the back stack
        stackBuilder.addNextIntent(intent);
        // Get the PendingIntent containing the entire back stack
        PendingIntent pendingIntent = stackBuilder.getPendingIntent(id, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder assetBuilder = null;

        assetBuilder = new NotificationCompat.Builder(context, CHANNEL_ID);

        String eventDateAndTime = context.getString(R.string.event_date_and_time);
        // With notes "Cake", the collapsed line reads "<event_date_and_time>: <date>; <notes
        // label>: Cake". With null or empty notes it ends after the date.
        String infoCollapsed = eventDateAndTime + ": " + eventDate;
        if(notes != null &&
                notes.length() > 0 ){
            String notesPlus = infoCollapsed + "; " + toNotes(context, notes);
            infoCollapsed = notesPlus;
        }

        // The expanded line leaves out the notes because the expanded layout shows them in a
        // separate view, filled by toNotes below.
        String infoExpended = eventDateAndTime + ": " + eventDate;

        RemoteViews customLayCollapsed = new RemoteViews(context.getPackageName(), R.layout.notification_collapsed);
        customLayCollapsed.setTextViewText(R.id.tv_notification_collapsed_title, title);
        customLayCollapsed.setTextViewText(R.id.tv_notification_collapsed_info, infoCollapsed);
        customLayCollapsed.setImageViewResource(R.id.iv_notification_collapsed_indicator_icon, R.drawable.ic_countdown_time_dark);

        RemoteViews customLayExpanded = new RemoteViews(context.getPackageName(), R.layout.notification_expanded);
        customLayExpanded.setTextViewText(R.id.tv_notification_expanded_title, title);
        customLayExpanded.setTextViewText(R.id.tv_notification_expanded_info, infoExpended);
        // toNotes yields an empty string for null or empty notes, so this view shows nothing
        // rather than receiving null.
        customLayExpanded.setTextViewText(R.id.tv_notification_expanded_notes, toNotes(context, notes));
        customLayExpanded.setImageViewResource(R.id.iv_notification_expanded_indicator_icon, R.drawable.ic_countdown_time_dark);


        assetBuilder.setSmallIcon(R.drawable.ic_notification);
        assetBuilder.setStyle(new NotificationCompat.DecoratedCustomViewStyle());
        // DecoratedCustomViewStyle keeps the system header, icon and time around the custom views.
        // The collapsed layout shows when the notification is folded, and the expanded one when
        // the user opens it.
        assetBuilder.setCustomContentView(customLayCollapsed);
        assetBuilder.setCustomBigContentView(customLayExpanded);

        // The large icon is decoded from resources on every call and is the same drawable as the
        // small icon.
        Bitmap largeIconBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_notification);

        assetBuilder.setLargeIcon(largeIconBitmap);


        assetBuilder.setAutoCancel(true);
        // The shown time is the moment of posting, not the stored trigger time.
        assetBuilder.setWhen(System.currentTimeMillis());
        // VISIBILITY_PUBLIC shows the full content on the lock screen.
        assetBuilder.setVisibility(Notification.VISIBILITY_PUBLIC);
        // Unlike the audio variant, a tap opens MainActivity, and auto-cancel then removes the
        // notification.
        assetBuilder.setContentIntent(pendingIntent);

        // Posting with the request code as id replaces any notification already shown for the same
        // alarm.
        notificationManager.notify(id, assetBuilder.build());
    }

    /**
     * Prefixes non-empty notes with the localized notes label plus ": ", so "Cake" becomes
     * "<label>: Cake". Null or empty input returns an empty string, never null.
     */
    private static String toNotes(Context context, String notes) {
        if (notes != null &&
                notes.length() > 0) {
            String notesOut = context.getString(R.string.notes) + ": " + notes;
            return notesOut;
        }
        return "";
    }


    /**
     * Posts a sample notification with the fixed id 1000 on channel 06. It is built the same way
     * as notify_O, but from literal values instead of a bundle. Id 1000 shares the range of alarm
     * request codes, so it replaces any notification already posted under that id.
     */
    public static void notify_test(Context context) {

        int reqCode = 1000;

        int id = reqCode;
        String title = "Test Title";
        String calcTypeTitle = "";
        String notes = "Test notes";

        String CHANNEL_ID = CHANNEL_ID_06;

        String eventDate = "2020-test";

        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Put all required extra data to the Bundle.
        Bundle bundle1 = new Bundle();

        intent.putExtras(bundle1);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        // Add the intent, which inflates the back stack
        stackBuilder.addNextIntent(intent);
        // Get the PendingIntent containing the entire back stack
        PendingIntent pendingIntent = stackBuilder.getPendingIntent(id, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder assetBuilder = null;

        assetBuilder = new NotificationCompat.Builder(context, CHANNEL_ID);

        String eventDateAndTime = context.getString(R.string.event_date_and_time);
        String infoCollapsed = eventDateAndTime + ": " + eventDate;
        if(notes != null &&
                notes.length() > 0 ){
            String notesPlus = infoCollapsed + "; " + toNotes(context, notes);
            infoCollapsed = notesPlus;
        }

        String infoExpended = eventDateAndTime + ": " + eventDate;

        RemoteViews customLayCollapsed = new RemoteViews(context.getPackageName(), R.layout.notification_collapsed);
        customLayCollapsed.setTextViewText(R.id.tv_notification_collapsed_title, title);
        customLayCollapsed.setTextViewText(R.id.tv_notification_collapsed_info, infoCollapsed);
        customLayCollapsed.setImageViewResource(R.id.iv_notification_collapsed_indicator_icon, R.drawable.ic_countdown_time_dark);

        RemoteViews customLayExpanded = new RemoteViews(context.getPackageName(), R.layout.notification_expanded);
        customLayExpanded.setTextViewText(R.id.tv_notification_expanded_title, title);
        customLayExpanded.setTextViewText(R.id.tv_notification_expanded_info, infoExpended);
        customLayExpanded.setTextViewText(R.id.tv_notification_expanded_notes, toNotes(context, notes));
        customLayExpanded.setImageViewResource(R.id.iv_notification_expanded_indicator_icon, R.drawable.ic_countdown_time_dark);


        assetBuilder.setSmallIcon(R.drawable.ic_notification);
        assetBuilder.setStyle(new NotificationCompat.DecoratedCustomViewStyle());
        assetBuilder.setCustomContentView(customLayCollapsed);
        assetBuilder.setCustomBigContentView(customLayExpanded);

        Bitmap largeIconBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_notification);

        assetBuilder.setLargeIcon(largeIconBitmap);


        assetBuilder.setAutoCancel(true);
        assetBuilder.setWhen(System.currentTimeMillis());
        assetBuilder.setVisibility(Notification.VISIBILITY_PUBLIC);
        assetBuilder.setContentIntent(pendingIntent);

        // Repeated calls replace this same notification rather than adding new ones.
        notificationManager.notify(id, assetBuilder.build());

    }

}
