/*
 * Reports whether the host activity applies the dark theme.
 */
package com.solrerex.inappbilling.listener;

public interface BuyPremiumActivityCallback {

    boolean isDarkTheme();

}
