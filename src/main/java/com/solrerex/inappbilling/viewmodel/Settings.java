/*
 * Holds the promo and ownership flags that travel with the billing data. The repository keeps one
 * instance that it mutates and hands out copies of it; a fresh instance means no promo,
 * OFF_PERCENT_30, not subscribed, no lifetime purchase and an empty percentOff.
 */
package com.solrerex.inappbilling.viewmodel;

import com.solrerex.inappbilling.firebase.FirebaseConstants;

public class Settings {
    private boolean isPromo = false;
    private FirebaseConstants.PromoType promoType = FirebaseConstants.PromoType.OFF_PERCENT_30;
    private boolean isLifeTime = false;
    private boolean isSubscribed = false;
    /**
     * Display text for the discount, taken from a string resource when promo is on; it stays empty
     * otherwise.
     */
    private String percentOff = "";

    public boolean isSubscribed() {
        return isSubscribed;
    }

    public boolean isPromo() {
        return isPromo;
    }

    public FirebaseConstants.PromoType getPromoType() {
        return promoType;
    }

    public boolean isLifeTime() {
        return isLifeTime;
    }

    public void setSubscribed(boolean subscribed) {
        isSubscribed = subscribed;
    }

    public String getPercentOff() {
        return percentOff;
    }

    public void setPromo(boolean promo) {
        isPromo = promo;
    }

    public void setPromoType(FirebaseConstants.PromoType promoType) {
        this.promoType = promoType;
    }

    public void setLifeTime(boolean lifeTime) {
        isLifeTime = lifeTime;
    }

    public void setPercentOff(String str) {
        this.percentOff = str;
    }
}
