/*
 * Wraps a group of related SKUs for one list row and picks which SKU the row prices. The
 * four-argument constructor chooses the current SKU from the ownership or promo settings, then
 * sorts the list to find the original-price SKU. The two-argument constructor builds a promo or
 * footer marker row with no list. Callers set the title, description, color and percent text
 * afterwards, and the view holders read everything through getters.
 */
package com.solrerex.inappbilling.ui;

import com.solrerex.inappbilling.firebase.FirebaseConstants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SkuDetailsDecorator{
    private String title;
    private String description;

    private boolean isPromoView;
    private boolean isFooter;
    private int bgColor;

    public void setPercentOff(String percentOff) {
        this.percentOff = percentOff;
    }

    public String getPercentOff() {
        return percentOff;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public int getBgColor() {
        return bgColor;
    }

    private String percentOff;
    /**
     * Held by reference, not copied; construction sorts it in place, leaving it in ascending SKU
     * id order.
     */
    private List<ISkuDetails> list;

    public boolean isFooter() {
        return isFooter;
    }

    public boolean isPromoView() {
        return isPromoView;
    }

    private boolean isOwned;
    private boolean isPromo;
    private FirebaseConstants.PromoType promoType;

    /**
     * Null for marker rows made by the two-argument constructor.
     */
    private ISkuDetails currentISkuDetails;
    private ISkuDetails originalPriceISkuDetails;

    public SkuDetailsDecorator(List<ISkuDetails> list, boolean isOwned, boolean isPromo, FirebaseConstants.PromoType promoType) {
        this.list = list;
        this.isOwned = isOwned;
        this.isPromo = isPromo;
        this.promoType = promoType;
        isPromoView = false;
        isFooter = false;

        // Runs before the sort in initOriginalPriceISkuDetails, so the promo search scans the list
        // in the order the caller passed it.
        currentISkuDetails = initISkuDetails();
        originalPriceISkuDetails = initOriginalPriceISkuDetails();
    }

    /**
     * Marker row: the list and both chosen SKUs stay null, and isOwned and isPromo stay false.
     */
    public SkuDetailsDecorator(boolean isPromoView, boolean isFooter) {
        this.isPromoView = isPromoView;
        this.isFooter = isFooter;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public List<ISkuDetails> getList() {
        return list;
    }

    public boolean isOwned() {
        return isOwned;
    }

    public boolean isPromo() {
        return isPromo;
    }

    public FirebaseConstants.PromoType getPromoType() {
        return promoType;
    }

    public void setList(List<ISkuDetails> list) {
        this.list = list;
    }

    public void setOwned(boolean owned) {
        this.isOwned = owned;
    }

    public void setPromo(boolean promo) {
        isPromo = promo;
    }

    public void setPromoType(FirebaseConstants.PromoType promoType) {
        this.promoType = promoType;
    }

    public ISkuDetails getISKUDetails() {
        return currentISkuDetails;
    }

    public ISkuDetails getOriginalPriceISkuDetails() {
        return originalPriceISkuDetails;
    }

    /**
     * Sorts by SKU id in plain String order and returns the smallest, e.g. "p_10" comes before
     * "p_2" because '1' precedes '2'; an empty list throws IndexOutOfBoundsException.
     */
    private ISkuDetails initOriginalPriceISkuDetails () {
        Collections.sort(list, new Comparator<ISkuDetails>() {
            @Override
            public int compare(ISkuDetails o1, ISkuDetails o2) {
                return o1.getSkuDetails().getSku().compareTo(o2.getSkuDetails().getSku());
            }
        });

        return list.get(0);
    }

    /**
     * Owned takes priority over promo; when neither applies, or no SKU id contains the promo text,
     * the smallest SKU id is used.
     */
    private ISkuDetails initISkuDetails () {
        String offer = "30";

        if (isOwned) {
            List<ISkuDetails> ownedList = new ArrayList<>();
            for (ISkuDetails item : this.list) {
                if (item.isOwned()) {
                    ownedList.add(item);
                }
            }

            Collections.sort(ownedList, new Comparator<ISkuDetails>() {
                @Override
                public int compare(ISkuDetails o1, ISkuDetails o2) {
                    return o1.getSkuDetails().getSku().compareTo(o2.getSkuDetails().getSku());
                }
            });
            // Greatest owned id, e.g. owned "a_1" and "a_3" give "a_3"; if isOwned is true but no
            // item reports owned, get(-1) throws.
            return ownedList.get(ownedList.size() - 1);
        } else if (isPromo) {

            // A null promoType throws NullPointerException at this switch.
            switch (promoType) {
                case OFF_PERCENT_50: {
                    offer = "50_50";
                    break;
                }
                case OFF_PERCENT_70: {
                    offer = "70";
                    break;
                }
                default: {
                    offer = "30";
                    break;
                }
            }

            for (ISkuDetails item : this.list) {
                // First substring match in list order wins: for OFF_PERCENT_70, ids "x_30" and
                // "x_70" give "x_70".
                if (item.getSkuDetails().getSku().contains(offer)) {
                    return item;
                }
            }
        }

        Collections.sort(this.list, new Comparator<ISkuDetails>() {
            @Override
            public int compare(ISkuDetails o1, ISkuDetails o2) {
                return o1.getSkuDetails().getSku().compareTo(o2.getSkuDetails().getSku());
            }
        });

        return this.list.get(0);
    }
}
