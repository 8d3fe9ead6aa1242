/*
 * Hooks the list screen's activity offers: premium status, dark theme, toolbar indicator refresh.
 */
package com.galtevio.datecalculator.adapteradv;

public interface FavoriteCalcListActivityCallback {

    boolean isPremiumUser();
    boolean isDarkTheme();
    void updateToolbarIndicator();
}
