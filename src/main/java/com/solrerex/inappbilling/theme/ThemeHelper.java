/*
 * Maps theme names to AppCompat night modes and to a dark/light flag. Only "light" and "dark" are
 * matched exactly. Any other string, including "default", falls to the system-dependent branch in
 * applyTheme and counts as light in isDarkTheme.
 */
package com.solrerex.inappbilling.theme;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.os.BuildCompat;

public class ThemeHelper {

    public static final String LIGHT_MODE = "light";
    public static final String DARK_MODE = "dark";

    public static final String DEFAULT_MODE = "default";

    public static void applyTheme(String theme) {
        switch (theme) {
            case LIGHT_MODE:
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                break;
            case DARK_MODE:
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                break;
            default:
                // On Android Q and later the app follows the system dark setting; older versions
                // switch on battery saver instead.
                if (BuildCompat.isAtLeastQ()) {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                } else {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY);
                }
                break;
        }
    }

    public static boolean isDarkTheme(String theme) {
        boolean value;
        // Only "dark" yields true. A null theme throws NullPointerException, because a switch on a
        // String dereferences it.
        switch (theme) {
            case DARK_MODE:
                value = true;
                break;
            case LIGHT_MODE:
            default:
                value = false;
                break;
        }
        return value;
    }
}
