/*
 * Shows a toast from a plain string or from a string resource id. A string can be shown short,
 * while a resource id can be shown short or long.
 */
package com.galtevio.datecalculator.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void show_SHORT(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void show_SHORT(Context context, int messageId) {
        Toast.makeText(context, messageId, Toast.LENGTH_SHORT).show();
    }

    public static void show_LONG(Context context, int messageId) {
        Toast.makeText(context, messageId, Toast.LENGTH_LONG).show();
    }
}
