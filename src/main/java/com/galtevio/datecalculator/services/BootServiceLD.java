package com.galtevio.datecalculator.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;

/**
 * IntentService variant of BootService that does the same re-registration.
 */
public class BootServiceLD extends IntentService {

    /**
     * The system creates a service through its no-argument constructor.
     */
    public BootServiceLD() {
        super(BootServiceLD.class.getSimpleName());
    }

    /**
     * Creates an IntentService.  Invoked by your subclass's constructor.
     *
     * @param name Used to name the worker thread, important only for debugging.
     */
    public BootServiceLD(String name) {
        super(name);
    }

    /**
     * Runs on the worker thread; errors are logged and swallowed.
     */
    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        try {
            Context applicationContext = this.getApplicationContext();
            AlarmUpdateUtil.registerAllAlarms(applicationContext);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
