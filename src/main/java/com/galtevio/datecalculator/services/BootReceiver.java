package com.galtevio.datecalculator.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Alarms do not survive a reboot: after one, BootService registers them again.
 */
public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action delivered here is ignored, so only a completed boot registers the
        // alarms again.
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            BootService.enqueueWork(context, intent);
        }
    }
}
