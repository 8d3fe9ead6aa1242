/*
 * Constants for promotional pricing: two string keys, three discount percentages wrapped by
 * PromoType so that each promo level carries its number, and a fetch interval in seconds.
 */
package com.solrerex.inappbilling.firebase;

public class FirebaseConstants {
    public static final String KEY_IS_PROMO = "datecalculator_is_promo";
    public static final String KEY_PROMO_TYPE = "datecalculator_promo_type";

    public static final int OFF_30 = 30;
    public static final int OFF_50 = 50;
    public static final int OFF_70 = 70;

    public enum PromoType {
        OFF_PERCENT_30(OFF_30),
        OFF_PERCENT_50(OFF_50),
        OFF_PERCENT_70(OFF_70);

        /**
         * Holds the percentage passed in by each constant, so OFF_PERCENT_50.getType() returns 50.
         */
        int mType = 0;

        PromoType(int type) {
            this.mType = type;
        }

        public int getType() {
            return mType;
        }
    }

    // Remote config cache interval in seconds
    public static final int MINIMUM_FETCH_INTERVAL_IN_SECOND = 30;
}
