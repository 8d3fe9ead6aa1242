/*
 * Carries one snapshot of billing state to observers: the grouped product decorators, a copy of
 * the settings at that moment, and a just-purchased flag. Instances are filled through setters
 * after construction, and each field stays null or false until it is set.
 */
package com.solrerex.inappbilling.viewmodel;

import com.solrerex.inappbilling.ui.SkuDetailsDecorator;

import java.util.List;

public class BillingData {
    private List<SkuDetailsDecorator> skuDetailsDecoratorList;
    private Settings settings;
    private boolean isJustPurchased;

    public void setJustPurchased(boolean justPurchased) {
        isJustPurchased = justPurchased;
    }

    public boolean isJustPurchased() {
        return isJustPurchased;
    }

    public List<SkuDetailsDecorator> getSkuDetailsDecoratorList() {
        return skuDetailsDecoratorList;
    }

    public Settings getSettings() {
        return settings;
    }

    public void setSkuDetailsDecoratorList(List<SkuDetailsDecorator> skuDetailsDecoratorList) {
        this.skuDetailsDecoratorList = skuDetailsDecoratorList;
    }

    public void setSettings(Settings settings) {
        this.settings = settings;
    }
}
