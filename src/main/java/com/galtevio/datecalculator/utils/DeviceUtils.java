package com.galtevio.datecalculator.utils;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Reads the current configuration on every call, so the result follows rotation without caching.
 */
public class DeviceUtils {

    // Returns true when the device is in landscape orientation
    public static boolean isLandscape(Context context) {
        // An undefined or any other orientation also gives false.
        return context.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
    }
}
