/*
 * The host activity implements this to start buying the given SKU.
 */
package com.solrerex.inappbilling.listener;

import com.android.billingclient.api.SkuDetails;

public interface BillingActivityListener {

    public void onPurchaseIntent(SkuDetails skuDetails);

}
