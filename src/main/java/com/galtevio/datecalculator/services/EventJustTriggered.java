package com.galtevio.datecalculator.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives a saved event's alarm (see AlarmUpdateHelper) and shows its notification.
 */
public class EventJustTriggered extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The alarm's extras are passed on as they are; getExtras gives null when the intent has
        // none.
        NotificationUtils.notify(context, intent.getExtras());
    }
}
