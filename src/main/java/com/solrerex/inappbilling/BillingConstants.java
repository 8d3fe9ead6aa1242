/*
 * Holds the product ids for one-time lifetime purchases and for gold subscriptions, and groups
 * them into two fixed arrays. getSkuList hands out the group that matches a billing product type.
 * Any type other than INAPP, including null, yields the subscription group.
 */
package com.solrerex.inappbilling;

import com.android.billingclient.api.BillingClient;

import java.util.Arrays;
import java.util.List;

public final class BillingConstants {

    /**
     * The private constructor stops instances from being made, so the class is used only through
     * its static members.
     */
    private BillingConstants() {
    }

    // PACK SKUs

    public static final String SKU_GOLD_PREMIUM = "lifetime";
    /**
     * The suffixed ids still start with the base id "lifetime", which DynamicBillingData relies on
     * when it groups products by prefix.
     */
    public static final String SKU_GOLD_PREMIUM_30 = "lifetime_30";
    public static final String SKU_GOLD_PREMIUM_50 = "lifetime_50_50";
    public static final String SKU_GOLD_PREMIUM_70 = "lifetime_70";

    // SUBSCRIPTIONS SKUs
    public static final String SKU_GOLD_MONTHLY = "gold_monthly";
    /**
     * Each subscription variant starts with its base id, so prefix matching puts it in the same
     * group; "gold_half_yearly" does not start with "gold_yearly", so the two groups never
     * overlap.
     */
    public static final String SKU_GOLD_MONTHLY_50 = "gold_monthly_50";
    public static final String SKU_GOLD_MONTHLY_70 = "gold_monthly_70";
    public static final String SKU_GOLD_WEEKLY = "gold_weekly";
    public static final String SKU_GOLD_WEEKLY_50 = "gold_weekly_50";
    public static final String SKU_GOLD_YEARLY = "gold_yearly";
    public static final String SKU_GOLD_YEARLY_50 = "gold_yearly_50";
    public static final String SKU_GOLD_YEARLY_70 = "gold_yearly_70";
    public static final String SKU_GOLD_HALF_YEARLY = "gold_half_yearly";
    public static final String SKU_GOLD_HALF_YEARLY_50 = "gold_half_yearly_50";
    public static final String SKU_GOLD_HALF_YEARLY_70 = "gold_half_yearly_70";

    /**
     * INAPP is compared against the argument with equals, so a null or unknown type falls through
     * to SUBS_SKUS. Arrays.asList gives a fixed-size view over the shared array: add and remove
     * throw, and set writes into the array.
     */
    public static final List<String> getSkuList(@BillingClient.SkuType String skuType) {
        return BillingClient.SkuType.INAPP.equals(skuType) ? Arrays.asList(INAPP_SKUS) : Arrays.asList(SUBS_SKUS);
    }

    /* SKUs for all items for in-app pack. */
    private static final String[] INAPP_SKUS = {SKU_GOLD_PREMIUM, SKU_GOLD_PREMIUM_30, SKU_GOLD_PREMIUM_50, SKU_GOLD_PREMIUM_70};

    /* SKUs for all items for subscriptions pack. */
    private static final String[] SUBS_SKUS = {
            SKU_GOLD_WEEKLY,
            SKU_GOLD_WEEKLY_50,
            SKU_GOLD_MONTHLY,
            SKU_GOLD_MONTHLY_50,
            SKU_GOLD_MONTHLY_70,
            SKU_GOLD_HALF_YEARLY,
            SKU_GOLD_HALF_YEARLY_50,
            SKU_GOLD_HALF_YEARLY_70,
            SKU_GOLD_YEARLY,
            SKU_GOLD_YEARLY_50,
            SKU_GOLD_YEARLY_70
    };


}
