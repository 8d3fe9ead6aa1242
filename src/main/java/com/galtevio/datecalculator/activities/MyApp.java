/*
 * Prepares process-wide services before any activity runs. It enables offline persistence for
 * Firebase Realtime Database, creates the SQLite helper kept in a static field, and registers a
 * notification channel for each calculation type. The static getWritableDatabase gives other code
 * access to that helper, so it only works once onCreate has assigned it.
 */
package com.galtevio.datecalculator.activities;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.galtevio.datecalculator.R;
import com.galtevio.datecalculator.database.DatabaseHelper;
import com.galtevio.datecalculator.database.models.CalcType;
import com.google.firebase.database.FirebaseDatabase;

public class MyApp extends MultiDexApplication {

    private static DatabaseHelper databaseHelper;

    @Override
    public void onCreate() {
        super.onCreate();
        // Persistence must be enabled before any other use of the database instance, which is why
        // it runs first.
        FirebaseDatabase.getInstance().setPersistenceEnabled(true);
        databaseHelper = new DatabaseHelper(this);
        createType();
    }

    private void createType() {
        // Create the NotificationChannel, but only on API 26+
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Each CalcType maps to a fixed channel id, name and localized description. For example,
        // AGE gives channel_id_04, named "Channel 04 - AGE". A value without its own case falls
        // into the default branch and shares DATE_T_DATE's channel.
        for (CalcType type : CalcType.values()) {
            String channelDescription;
            String channelId;
            String channelName;
            switch (type) {
                case DATE_T_DATE:
                default:
                    channelDescription = getApplicationContext().getString(R.string.date_to_date_calc);
                    channelId = "channel_id_01";
                    channelName = "Channel 01" + " - " + "D T D -2";
                    break;
                case WORKING_DATE:
                    channelDescription = getApplicationContext().getString(R.string.working_days_calc);
                    channelId = "channel_id_02";
                    channelName = "Channel 02" + " - " + "WORK";
                    break;
                case ADD_SUB_DATE:
                    channelDescription = getApplicationContext().getString(R.string.plus_minus_days_calc);
                    channelId = "channel_id_03";
                    channelName = "Channel 03" + " - " + "+/- DAYS";
                    break;
                case AGE:
                    channelDescription = getApplicationContext().getString(R.string.age_calc);
                    channelId = "channel_id_04";
                    channelName = "Channel 04" + " - " + "AGE";
                    break;
                case AGE_DIFF:
                    channelDescription = getApplicationContext().getString(R.string.age_diff_calc);
                    channelId = "channel_id_05";
                    channelName = "Channel 05" + " - " + "AGE DIFF";
                    break;
                case COUNTDOWN_DATE_AND_TIME:
                    channelDescription = getApplicationContext().getString(R.string.event_countdown_time);
                    channelId = "channel_id_06";
                    channelName = "Channel 06" + " - " + "COUNTDOWN-DT";
                    break;
                case COUNTDOWN_DATE_AND_TIME_IN_APP:
                    channelDescription = getApplicationContext().getString(R.string.event_countdown_time);
                    channelId = "channel_id_07";
                    channelName = "Channel 07" + " - " + "COUNTDOWN-DT-IN-APP";
                    break;
            }
            // Channels exist only from API 26, so on older devices the values computed above go
            // unused. Creating a channel with an id that already exists does not add a duplicate,
            // so repeating this on every start is harmless.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
                channel.setDescription(channelDescription);
                notificationManager.createNotificationChannel(channel);
            }
        }
    }

    /**
     * Installs multidex support as soon as the base context is attached, which is before onCreate,
     * so classes in secondary dex files can load.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    /**
     * Depends on databaseHelper having been assigned in onCreate; calling this earlier would
     * dereference null.
     */
    public static SQLiteDatabase getWritableDatabase() {
        return databaseHelper.getWritableDatabase();
    }
}
