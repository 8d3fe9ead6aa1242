/*
 * Lets the settings screen ask its host whether dark theme is on.
 */
package com.galtevio.datecalculator.callbacks;

public interface SettingActivityCallback {

    boolean isDarkTheme();
}
