/*
 * Turns stored MemoryCalc records into alarm scheduling calls. addAlarm and deleteAlarm both pack
 * a record's fields into a Bundle under the NotificationUtils keys and hand it to
 * AlarmUpdateHelper with the caller's request code. NotificationUtils.notify later reads those
 * same keys back. registerAllAlarms loads the default user's favourite list from DbAdapter and
 * schedules its countdown entries, using each row id as the request code.
 */
package com.galtevio.datecalculator.services;

import android.content.Context;
import android.os.Bundle;

import com.galtevio.datecalculator.database.DbAdapter;
import com.galtevio.datecalculator.database.models.AuthUser;
import com.galtevio.datecalculator.database.models.CalcType;
import com.galtevio.datecalculator.database.models.MemoryCalc;

import java.util.List;

public class AlarmUpdateUtil {

    public static void addAlarm(Context context, int reqCode, MemoryCalc memoryCalc){
        String uuid = memoryCalc.getUuid();
        String userUid = memoryCalc.getUserUid();
        String jsonData = memoryCalc.getJsonData();
        String title = memoryCalc.getTitle();
        String notes = memoryCalc.getNotes();
        int calcType = memoryCalc.getCalcType();
        long triggerTime = EventDateConverterUtil.toEventMilliseconds(jsonData);

        // A trigger time already in the past schedules nothing, so an event that has ended is not
        // fired again when alarms are re-registered.
        if(triggerTime < System.currentTimeMillis()){
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putInt(NotificationUtils.KEY_REQ_CODE, reqCode);
        bundle.putLong(NotificationUtils.KEY_TRIGGER_TIME, triggerTime);
        bundle.putString(NotificationUtils.KEY_UUID, uuid);
        bundle.putString(NotificationUtils.KEY_USER_UID, userUid);
        bundle.putString(NotificationUtils.KEY_JSON_DATA, jsonData);
        bundle.putInt(NotificationUtils.KEY_CAL_TYPE, calcType);
        bundle.putString(NotificationUtils.KEY_TITLE, title);
        bundle.putString(NotificationUtils.KEY_NOTES, notes);

        AlarmUpdateHelper helper = new AlarmUpdateHelper(context);
        helper.updateSingleAlarm(reqCode, triggerTime, bundle);
    }

    public static void deleteAlarm(Context context, int reqCode, MemoryCalc memoryCalc){
        String uuid = memoryCalc.getUuid();
        String userUid = memoryCalc.getUserUid();
        String jsonData = memoryCalc.getJsonData();
        String title = memoryCalc.getTitle();
        String notes = memoryCalc.getNotes();
        int calcType = memoryCalc.getCalcType();
        // Extras play no part in PendingIntent matching, so only the request code decides which
        // alarm is cancelled. No past-time check applies here.
        long triggerTime = EventDateConverterUtil.toEventMilliseconds(jsonData);

        Bundle bundle = new Bundle();
        bundle.putInt(NotificationUtils.KEY_REQ_CODE, reqCode);
        bundle.putLong(NotificationUtils.KEY_TRIGGER_TIME, triggerTime);
        bundle.putString(NotificationUtils.KEY_UUID, uuid);
        bundle.putString(NotificationUtils.KEY_USER_UID, userUid);
        bundle.putString(NotificationUtils.KEY_JSON_DATA, jsonData);
        bundle.putInt(NotificationUtils.KEY_CAL_TYPE, calcType);
        bundle.putString(NotificationUtils.KEY_TITLE, title);
        bundle.putString(NotificationUtils.KEY_NOTES, notes);

        AlarmUpdateHelper helper = new AlarmUpdateHelper(context);
        helper.cancelAlarm(reqCode, bundle);
    }


    public static void registerAllAlarms(Context context){
        DbAdapter dbAdapter = DbAdapter.getSingleInstance();
        AuthUser defaultUser = dbAdapter.getDefaultUser();
        // When there is no default user, the favourites lookup receives a null uid.
        String userUid = null;
        if(defaultUser != null){
            userUid = defaultUser.getUid();
        }

        List<MemoryCalc> allMemoryCalcs = dbAdapter.getFavoriteCalcList(userUid);


        for (MemoryCalc memoryCalc : allMemoryCalcs){

            int calcType = memoryCalc.getCalcType();

            // Only COUNTDOWN_DATE_AND_TIME entries get alarms. A stored type outside the CalcType
            // range throws ArrayIndexOutOfBoundsException and ends the loop.
            if(CalcType.COUNTDOWN_DATE_AND_TIME == CalcType.values()[calcType]) {

                // The database row id becomes the request code, so running registration again
                // replaces each entry's alarm instead of stacking duplicates.
                int id = memoryCalc.getId();
                if(CalcType.COUNTDOWN_DATE_AND_TIME == CalcType.values()[calcType]) {

                    AlarmUpdateUtil.addAlarm(context, id, memoryCalc);
                }
            }
        }
    }

}
