/*
 * Schedules and cancels wall-clock alarms that broadcast to EventJustTriggered, with a
 * caller-supplied Bundle as extras. Both operations build their PendingIntent through
 * getPendingIntent, so the request code alone identifies an alarm. The intent's action and target
 * class never change, and Android ignores extras when it matches PendingIntents.
 */
package com.galtevio.datecalculator.services;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

public class AlarmUpdateHelper {

    private static final int REQ_CODE = 0;
    private AlarmManager alarmManager;
    private Context context;

    public AlarmUpdateHelper(Context context) {
        this.context = context;
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    public void updateSingleAlarm(int reqCode, long triggerTime, Bundle bundle){
        PendingIntent pendingIntent = getPendingIntent(reqCode, bundle);

        // From API 19 a plain set() may be deferred by the system, so setExact keeps RTC_WAKEUP
        // alarms on time.
        if (Build.VERSION.SDK_INT >= 19) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent);
        }
    }

    public void cancelAlarm(int reqCode, Bundle bundle){

        try{
            PendingIntent pendingIntent = getPendingIntent(reqCode, bundle);
            alarmManager.cancel(pendingIntent);
        } catch (Exception e){
            e.printStackTrace();
        }

    }

    private PendingIntent getPendingIntent(int reqCode, Bundle bundle) {
        Intent intent = getReceiverIntent(bundle);
        // FLAG_UPDATE_CURRENT puts the new extras into an existing PendingIntent with the same
        // request code, so rescheduling replaces an alarm instead of adding a second one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, reqCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        return pendingIntent;
    }

    private Intent getReceiverIntent(Bundle bundle) {
        Intent intent = new Intent("com.galtevio.datecalculator.services.EventJustTriggered");
        intent.setClass(context, EventJustTriggered.class);
        intent.putExtras(bundle);
        return intent;
    }

}
