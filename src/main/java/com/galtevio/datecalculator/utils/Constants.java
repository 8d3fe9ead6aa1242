/*
 * Collects compile-time constants shared across the app: ad placement ids, the privacy-policy and
 * store links, a preference key, click delays, splash timing, feature flags and limits. Every
 * field is static and final, so they are read without creating an instance. The one method,
 * getProduct, fills the store link template with the running app's package name.
 */
package com.galtevio.datecalculator.utils;

import android.content.Context;

public class Constants {

    public static final String FB_PLACEMENT_ID_BANNER_HOME_PAGE = "YOUR_FB_BANNER_HOME_PAGE_PLACEMENT_ID";
    public static final String FB_PLACEMENT_ID_BANNER_EDIT_CALC = "YOUR_FB_BANNER_EDIT_CALC_PLACEMENT_ID";
    public static final String FB_PLACEMENT_ID_BANNER_MEMORY_LIST = "YOUR_FB_BANNER_MEMORY_LIST_PLACEMENT_ID";

    public static final String FB_PLACEMENT_ID_INTERSTITIAL_EXIT_APP = "YOUR_FB_INTERSTITIAL_EXIT_APP_PLACEMENT_ID";
    public static final String FB_PLACEMENT_ID_INTERSTITIAL_SWITCH_CALC = "YOUR_FB_INTERSTITIAL_SWITCH_CALC_PLACEMENT_ID";

    public static final String PRIVACY_POLICY_URL = "https://app-publisher.example/privacy-policy";
    /**
     * The %s is replaced by getProduct with the package name, giving the app's own store listing
     * link.
     */
    public static final String PRODUCT_URL = "https://play.google.com/store/apps/details?id=%s";

    public static final String IS_PREMIUM_USER = "is_premium_user";

    public static final int ON_CLICKED_DELAY_LONG = 2000;
    public static final int ON_CLICKED_DELAY_SHORT = 1000;

    public static final boolean IS_DEBUG = false;
    public static final String DEFAULT_THEME = "light";
    public static final long SPLASH_TIME_SHORT = 600L;

    public static final int AD_INTERVAL_COUNT = 2;

    public static final boolean isStandardNumberFormat = true;
    public static final boolean IS_AUDIO_ENABLED_BY_DEFAULT = false;

    public static final boolean includeEndDateInCalculation = true;
    public static final boolean includeTimeInCalculation = true;

    public static final int INITIAL_COUNTDOWN_MINUTES = 1;

    public static final int ALARM_REPEAT_TIMES = 3;
    public static final int LIMIT_MEMORY = 10;

    /**
     * Uses the Context only for getPackageName; for a package a.b.c the result ends in
     * details?id=a.b.c.
     */
    public static final String getProduct(Context context) {
        return String.format(PRODUCT_URL, context.getPackageName());
    }
}
