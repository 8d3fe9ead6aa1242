/*
 * Extends the billing client's connection-state listener with one extra callback, other.
 */
package com.solrerex.inappbilling;

import com.android.billingclient.api.BillingClientStateListener;

public interface IBillingClientStateListener extends BillingClientStateListener {
    void other();
}
