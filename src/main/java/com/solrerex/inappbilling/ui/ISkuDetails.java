/*
 * Mutable holder pairing one SkuDetails with an ownership flag, a Purchase, and promo data. The
 * constructor sets every field, and each setter replaces one field, so rows built from it reflect
 * later updates.
 */
package com.solrerex.inappbilling.ui;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.solrerex.inappbilling.firebase.FirebaseConstants;

public class ISkuDetails {

    private SkuDetails skuDetails;
    private boolean isOwned;
    /**
     * Holds a Purchase object; getPurchase returns it and setPurchaseHistoryRecord replaces it.
     */
    private Purchase purchaseHistoryRecord;
    private boolean isPromo;
    /**
     * The discount level of this product, read together with isPromo; its getType gives the
     * percentage, such as 30.
     */
    private FirebaseConstants.PromoType promoType;

    public ISkuDetails(SkuDetails skuDetails, boolean isOwned, Purchase purchaseHistoryRecord, boolean isPromo, FirebaseConstants.PromoType promoType) {
        this.skuDetails = skuDetails;
        this.isOwned = isOwned;
        this.purchaseHistoryRecord = purchaseHistoryRecord;
        this.isPromo = isPromo;
        this.promoType = promoType;
    }

    public SkuDetails getSkuDetails() {
        return skuDetails;
    }

    public boolean isOwned() {
        return isOwned;
    }

    public Purchase getPurchase() {
        return purchaseHistoryRecord;
    }

    public boolean isPromo() {
        return isPromo;
    }

    public FirebaseConstants.PromoType getPromoType() {
        return promoType;
    }

    public void setSkuDetails(SkuDetails skuDetails) {
        this.skuDetails = skuDetails;
    }

    public void setOwned(boolean owned) {
        isOwned = owned;
    }

    public void setPurchaseHistoryRecord(Purchase purchaseHistoryRecord) {
        this.purchaseHistoryRecord = purchaseHistoryRecord;
    }

    public void setPromo(boolean promo) {
        isPromo = promo;
    }

    public void setPromoType(FirebaseConstants.PromoType promoType) {
        this.promoType = promoType;
    }
}
