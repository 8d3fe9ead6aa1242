/*
 * Feeds a list of SkuDetailsDecorator rows to a RecyclerView, picking a holder type per row and
 * binding it. getItemViewType decides the type, and onCreateViewHolder builds the matching holder.
 * onBindViewHolder hands that row's decorator and the shared click listener to the holder; footer
 * holders get no binding.
 */
package com.solrerex.inappbilling.ui.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.solrerex.inappbilling.listener.IProductClickListener;
import com.solrerex.inappbilling.ui.SkuDetailsDecorator;

import java.util.ArrayList;
import java.util.List;

public class SKUAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private IProductClickListener iProductClickListener;
    /**
     * View type ids; they only need to be distinct from each other.
     */
    public static final int PROMO_VIEW = 2;
    public static final int INAPP = 3;
    public static final int SUBS = 4;
    public static final int FOOTER = 5;

    private List<SkuDetailsDecorator> list = new ArrayList<>();

    /**
     * Stores the reference without any notify call.
     */
    public void setList(List<SkuDetailsDecorator> list) {
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case INAPP: {
                return INAPPVH.newInstance(parent);
            }
            case SUBS: {
                return SUBSVH.newInstance(parent);
            }
            case PROMO_VIEW: {
                return PromoVH.newInstance(parent);
            }
            case FOOTER: {
                return FooterVH.getInstance(parent);
            }

            default: {
                return SKUFooterVH.newInstance(parent);
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders of the two footer types fall through unbound because they show fixed layouts.
        if (holder instanceof INAPPVH) {
            INAPPVH inappvh = (INAPPVH) holder;
            inappvh.setItem(list.get(position));
            inappvh.setIProductClickListener(iProductClickListener);
            inappvh.update();
        } else if (holder instanceof SUBSVH) {
            SUBSVH subsvh = (SUBSVH) holder;
            subsvh.setItem(list.get(position));
            subsvh.setIProductClickListener(iProductClickListener);
            subsvh.update();
        } else if (holder instanceof PromoVH) {
            PromoVH promoVH = (PromoVH) holder;
            promoVH.setItem(list.get(position));
            promoVH.setIProductClickListener(iProductClickListener);
            promoVH.update();
        }
    }

    @Override
    public int getItemCount() {
        // A null list from setList counts as empty, so no other method indexes it.
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The marker flags are checked first because marker rows have no chosen SKU, and reading
        // one would throw.
        if (list.get(position).isPromoView()) {
            return PROMO_VIEW;
        } else if (list.get(position).isFooter()) {
            return FOOTER;
        }

        // Any type other than "inapp" or "subs", including null, falls back to FOOTER.
        String type = list.get(position).getISKUDetails().getSkuDetails().getType();
        if ("inapp".equals(type)) {
            return INAPP;
        } else if ("subs".equals(type)) {
            return SUBS;
        }

        return FOOTER;
    }

    public void setIProductClickListener(IProductClickListener iProductClickListener) {
        this.iProductClickListener = iProductClickListener;
    }
}
