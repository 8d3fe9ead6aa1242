/*
 * Stand-in for the Play Billing library (the store cannot be had here); see BillingClient.
 */
package com.android.billingclient.api;

public interface PurchasesUpdatedListener {

    void onPurchasesUpdated(BillingResult billingResult, java.util.List<Purchase> purchases);
}
