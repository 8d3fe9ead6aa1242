/*
 * JobIntentService that re-registers all stored countdown alarms whenever work is enqueued through
 * enqueueWork. It does not read the incoming Intent.
 */
package com.galtevio.datecalculator.services;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

public class BootService extends androidx.core.app.JobIntentService {

    public static final int JOB_ID = 100;

    /**
     * Convenience method for enqueuing work in to this service.
     */
    public static void enqueueWork(Context context, Intent work) {
        enqueueWork(context, BootService.class, JOB_ID, work);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        // Any failure during re-registration is printed and swallowed, so the job still completes.
        try {
            Context applicationContext = this.getApplicationContext();
            AlarmUpdateUtil.registerAllAlarms(applicationContext);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
