/*
 * Stand-in for the Play Billing library (the store cannot be had here); see BillingClient.
 */
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {

    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
