/*
 * Lets the saved-list screen ask its host whether dark theme is on.
 */
package com.galtevio.datecalculator.callbacks;

public interface SavedListActivityCallback {
    boolean isDarkTheme();
}
