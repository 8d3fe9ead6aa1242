/*
 * Keeps the product details and purchases fetched for each billing type, INAPP and SUBS, in two
 * maps. On updateSkuList it flattens both maps and wraps each product with its ownership and the
 * current promotion state. It then groups products by id prefix into weekly, monthly, half-yearly,
 * yearly and lifetime groups and publishes one decorator per non-empty group, in that order. The
 * setters and updatePromo must run before updateSkuList, because wrappers and decorators copy the
 * promo flag and type when they are built. newInstance keeps one shared object in a static field,
 * but the public constructor still allows others.
 */
package com.solrerex.inappbilling;

import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.solrerex.inappbilling.firebase.FirebaseConstants.PromoType;
import com.solrerex.inappbilling.ui.ISkuDetails;
import com.solrerex.inappbilling.ui.SkuDetailsDecorator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;

import static com.solrerex.inappbilling.BillingConstants.SKU_GOLD_HALF_YEARLY;
import static com.solrerex.inappbilling.BillingConstants.SKU_GOLD_MONTHLY;
import static com.solrerex.inappbilling.BillingConstants.SKU_GOLD_PREMIUM;
import static com.solrerex.inappbilling.BillingConstants.SKU_GOLD_WEEKLY;
import static com.solrerex.inappbilling.BillingConstants.SKU_GOLD_YEARLY;
import static com.solrerex.inappbilling.firebase.FirebaseConstants.PromoType.OFF_PERCENT_30;

public class DynamicBillingData {
    /**
     * This field is set on the first newInstance call and reused afterwards; being public, it can
     * also be read or replaced directly.
     */
    public static DynamicBillingData instance;
    private static final String TAG = "DynamicBillingData";

    private boolean isPromo = false;
    /**
     * The promo type defaults to OFF_PERCENT_30, so decorators built before any updatePromo get a
     * non-null type, and the yearly-group log can call getType on it.
     */
    private PromoType promoType = OFF_PERCENT_30;

    /**
     * This flag is written by updateSkuList only when the lifetime group is non-empty, so it keeps
     * its previous value if no lifetime products are loaded.
     */
    private boolean isLifeTime;

    /**
     * This value is stored only for getPercentOff and is never passed to wrappers or decorators.
     */
    private String percentOff = "";

    /**
     * These are working lists that updateSkuList rebuilds on each call, with subscriptions first
     * and one-time items second.
     */
    private List<SkuDetails> mSkuDetailsList = new ArrayList<>();
    private List<Purchase> mPurchaseList = new ArrayList<>();
    private List<SkuDetailsDecorator> mSkuDetailsDecoratorList = new ArrayList<>();
    /**
     * The keys are BillingClient.SkuType values. Setting a type again replaces its list, and a
     * null list is skipped the same as an absent key.
     */
    private LinkedHashMap<String, List<SkuDetails>> mSkuDetailsHashMap = new LinkedHashMap<>();
    private LinkedHashMap<String, List<Purchase>> mPurchaseHashMap = new LinkedHashMap<>();

    public DynamicBillingData() {

        isPromo = false;
        isLifeTime = false;
    }

    public static DynamicBillingData newInstance() {
        if (instance == null) {
            instance = new DynamicBillingData();
        }
        return instance;
    }

    /**
     * The caller's list object itself is stored, so changes the caller makes later show up at the
     * next updateSkuList.
     */
    public void setSkuDetailsList_INAPP(List<SkuDetails> mSkuDetailsList) {
        mSkuDetailsHashMap.put(BillingClient.SkuType.INAPP, mSkuDetailsList);
    }

    public void setSkuDetailsList_SUBS(List<SkuDetails> mSkuDetailsList) {
        mSkuDetailsHashMap.put(BillingClient.SkuType.SUBS, mSkuDetailsList);
    }

    /**
     * This returns the internal list itself. updateSkuList clears and refills it, so a held
     * reference sees the new groups, or an empty list partway through an update.
     */
    public List<SkuDetailsDecorator> getSkuDetailsPlusList() {
        return mSkuDetailsDecoratorList;
    }

    public void setPurchaseHistoryRecord_INAPP(List<Purchase> mHistoryPurchaseHashMap) {
        this.mPurchaseHashMap.put(BillingClient.SkuType.INAPP, mHistoryPurchaseHashMap);
    }

    public void setPurchaseHistoryRecord_SUBS(List<Purchase> mHistoryPurchaseHashMap) {
        this.mPurchaseHashMap.put(BillingClient.SkuType.SUBS, mHistoryPurchaseHashMap);
    }


    public LinkedHashMap<String, List<Purchase>> getPurchase() {
        return this.mPurchaseHashMap;
    }

    /**
     * This rebuilds the flat lists and the grouped decorators from the two maps. It must be called
     * again after new details, purchases or promo settings are stored, because nothing here
     * rebuilds on its own.
     */
    public void updateSkuList() {

        // The list is cleared before refilling so that repeated calls do not duplicate entries.
        mSkuDetailsList.clear();
        if (mSkuDetailsHashMap.get(BillingClient.SkuType.SUBS) != null) {
            for (SkuDetails skuDetails : mSkuDetailsHashMap.get(BillingClient.SkuType.SUBS)) {
                mSkuDetailsList.add(skuDetails);
            }
        }

        if (mSkuDetailsHashMap.get(BillingClient.SkuType.INAPP) != null) {
            for (SkuDetails skuDetails : mSkuDetailsHashMap.get(BillingClient.SkuType.INAPP)) {
                mSkuDetailsList.add(skuDetails);
            }
        }


        // Purchases are flattened before any product is wrapped, because toSkuDetailsPlus reads
        // mPurchaseList to decide ownership.
        mPurchaseList.clear();
        if (mPurchaseHashMap.get(BillingClient.SkuType.SUBS) != null) {
            for (Purchase purchase : mPurchaseHashMap.get(BillingClient.SkuType.SUBS)) {
                mPurchaseList.add(purchase);
            }
        }

        if (mPurchaseHashMap.get(BillingClient.SkuType.INAPP) != null) {
            for (Purchase purchase : mPurchaseHashMap.get(BillingClient.SkuType.INAPP)) {
                mPurchaseList.add(purchase);
            }
        }

        List<ISkuDetails> weeklyList = new ArrayList<>();
        for (SkuDetails skuDetails : mSkuDetailsList) {
            // Grouping is by prefix, so "gold_weekly" and "gold_weekly_50" both land here. An id
            // matching none of the five prefixes is dropped from every group.
            if (skuDetails.getSku().startsWith(SKU_GOLD_WEEKLY)) {
                weeklyList.add(toSkuDetailsPlus(skuDetails));
            }
        }

        // Sorting is by plain string order of the ids, so a base id precedes its variants, for
        // example "gold_weekly" before "gold_weekly_50", and "lifetime" before "lifetime_30".
        Collections.sort(weeklyList, new Comparator<ISkuDetails>() {
            @Override
            public int compare(ISkuDetails o1, ISkuDetails o2) {
                return o1.getSkuDetails().getSku().compareTo(o2.getSkuDetails().getSku());
            }
        });

        List<ISkuDetails> monthlyList = new ArrayList<>();
        for (SkuDetails skuDetails : mSkuDetailsList) {
            if (skuDetails.getSku().startsWith(SKU_GOLD_MONTHLY)) {
                monthlyList.add(toSkuDetailsPlus(skuDetails));
            }
        }
        Collections.sort(monthlyList, new Comparator<ISkuDetails>() {
            @Override
            public int compare(ISkuDetails o1, ISkuDetails o2) {
                return o1.getSkuDetails().getSku().compareTo(o2.getSkuDetails().getSku());
            }
        });

        List<ISkuDetails> halfYearlyList = new ArrayList<>();
        for (SkuDetails skuDetails : mSkuDetailsList) {
            if (skuDetails.getSku().startsWith(SKU_GOLD_HALF_YEARLY)) {
                halfYearlyList.add(toSkuDetailsPlus(skuDetails));
            }
        }
        Collections.sort(halfYearlyList, new Comparator<ISkuDetails>() {
            @Override
            public int compare(ISkuDetails o1, ISkuDetails o2) {
                return o1.getSkuDetails().getSku().compareTo(o2.getSkuDetails().getSku());
            }
        });

        List<ISkuDetails> yearlyList = new ArrayList<>();
        for (SkuDetails skuDetails : mSkuDetailsList) {
            if (skuDetails.getSku().startsWith(SKU_GOLD_YEARLY)) {
                yearlyList.add(toSkuDetailsPlus(skuDetails));
            }
        }
        Collections.sort(yearlyList, new Comparator<ISkuDetails>() {
            @Override
            public int compare(ISkuDetails o1, ISkuDetails o2) {
                return o1.getSkuDetails().getSku().compareTo(o2.getSkuDetails().getSku());
            }
        });

        List<ISkuDetails> premiumList = new ArrayList<>();
        for (SkuDetails skuDetails : mSkuDetailsList) {
            if (skuDetails.getSku().startsWith(SKU_GOLD_PREMIUM)) {
                premiumList.add(toSkuDetailsPlus(skuDetails));
            }
        }
        Collections.sort(premiumList, new Comparator<ISkuDetails>() {
            @Override
            public int compare(ISkuDetails o1, ISkuDetails o2) {
                return o1.getSkuDetails().getSku().compareTo(o2.getSkuDetails().getSku());
            }
        });

        // The decorator list is cleared only after all groups are built, just before refilling.
        mSkuDetailsDecoratorList.clear();

        // A group with no products gets no decorator, so the list holds zero to five entries and a
        // group's index depends on which other groups are present.
        if (!weeklyList.isEmpty()) {
            // A group counts as owned if at least one of its products has a matching purchase; the
            // loop stops at the first one.
            boolean isOwnedWeeklyList = false;
            for (ISkuDetails skuDetails : weeklyList) {
                if (skuDetails.isOwned()) {
                    isOwnedWeeklyList = true;
                    break;
                }
            }
            Log.d(TAG, "updateSkuList: " + "weeklyList: " + isOwnedWeeklyList);
            SkuDetailsDecorator skuDetailsDecoratorWeekly = new SkuDetailsDecorator(weeklyList, isOwnedWeeklyList, isPromo, promoType);
            mSkuDetailsDecoratorList.add(skuDetailsDecoratorWeekly);
        }

        if (!monthlyList.isEmpty()) {
            boolean isOwnedMonthlyList = false;
            for (ISkuDetails skuDetails : monthlyList) {
                if (skuDetails.isOwned()) {
                    isOwnedMonthlyList = true;
                    break;
                }
            }
            Log.d(TAG, "updateSkuList: " + "monthlyList: " + isOwnedMonthlyList);
            SkuDetailsDecorator skuDetailsDecoratorMonthly = new SkuDetailsDecorator(monthlyList, isOwnedMonthlyList, isPromo, promoType);
            mSkuDetailsDecoratorList.add(skuDetailsDecoratorMonthly);
        }

        if (!halfYearlyList.isEmpty()) {
            boolean isOwnedHalfYearlyList = false;
            for (ISkuDetails skuDetails : halfYearlyList) {
                if (skuDetails.isOwned()) {
                    isOwnedHalfYearlyList = true;
                    break;
                }
            }
            Log.d(TAG, "updateSkuList: " + "halfYearlyList: " + isOwnedHalfYearlyList);
            SkuDetailsDecorator skuDetailsDecoratorHalfYearly = new SkuDetailsDecorator(halfYearlyList, isOwnedHalfYearlyList, isPromo, promoType);
            mSkuDetailsDecoratorList.add(skuDetailsDecoratorHalfYearly);
        }

        if (!yearlyList.isEmpty()) {
            boolean isOwnedYearlyList = false;
            for (ISkuDetails skuDetails : yearlyList) {
                if (skuDetails.isOwned()) {
                    isOwnedYearlyList = true;
                    break;
                }
            }
            Log.d(TAG, "updateSkuList: " + "yearlyList: " + isOwnedYearlyList);
            Log.d(TAG, "updateSkuList: " + "promoType: " + promoType.getType());

            SkuDetailsDecorator skuDetailsDecoratorYearly = new SkuDetailsDecorator(yearlyList, isOwnedYearlyList, isPromo, promoType);
            skuDetailsDecoratorYearly.getISKUDetails();
            mSkuDetailsDecoratorList.add(skuDetailsDecoratorYearly);

        }


        if (!premiumList.isEmpty()) {
            boolean isOwnedPremiumList = false;
            for (ISkuDetails skuDetails : premiumList) {
                if (skuDetails.isOwned()) {
                    isOwnedPremiumList = true;
                    break;
                }
            }

            // This is the only place updateSkuList sets the lifetime flag, and it copies the
            // lifetime group's ownership.
            setLifeTime(isOwnedPremiumList);
            Log.d(TAG, "updateSkuList: " + "premiumList: " + isOwnedPremiumList);
            SkuDetailsDecorator skuDetailsDecoratorPremium = new SkuDetailsDecorator(premiumList, isOwnedPremiumList, isPromo, promoType);
            mSkuDetailsDecoratorList.add(skuDetailsDecoratorPremium);

        }


    }


    /**
     * This scans every flattened purchase for one whose id equals the product id. Because the loop
     * does not break, the last match becomes the attached purchase, and any match marks the
     * product owned.
     */
    private ISkuDetails toSkuDetailsPlus(SkuDetails skuDetails) {
        String skuId = skuDetails.getSku();
        Purchase ActivePurchase = null;
        boolean owned = false;
        for (Purchase purchase : mPurchaseList) {
            if (skuId.equals(purchase.getSku())) {
                owned = true;
                ActivePurchase = purchase;
            }
        }
        return new ISkuDetails(skuDetails, owned, ActivePurchase, isPromo, promoType);
    }

    public boolean isPromo() {
        return isPromo;
    }

    public PromoType getPromoType() {
        return promoType;
    }

    private void setPromo(boolean promo) {
        isPromo = promo;
    }

    private void setPromoType(PromoType promoType) {
        this.promoType = promoType;
    }

    /**
     * This only stores the values. Existing wrappers and decorators keep the old promo state until
     * updateSkuList runs again.
     */
    public void updatePromo(boolean isPromo, PromoType promoType, String percentOff) {
        setPromo(isPromo);
        setPromoType(promoType);
        setPercentOff(percentOff);
    }

    /**
     * This is public, but the next updateSkuList overwrites it whenever lifetime products are
     * present.
     */
    public void setLifeTime(boolean lifeTime) {
        isLifeTime = lifeTime;
    }

    public boolean isLifeTime() {
        return isLifeTime;
    }

    private void setPercentOff(String percentOff) {
        this.percentOff = percentOff;
    }

    public String getPercentOff() {
        return percentOff;
    }
}
