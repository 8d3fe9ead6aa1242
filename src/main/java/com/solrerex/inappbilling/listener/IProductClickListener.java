/*
 * Called with the clicked view and the SKU details of that product.
 */
package com.solrerex.inappbilling.listener;

import android.view.View;

import com.android.billingclient.api.SkuDetails;

public interface IProductClickListener {

    void onProductClicked(View v, SkuDetails skuDetails);

}
