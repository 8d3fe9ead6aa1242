/*
 * Shows the promo header row: a horn image picked by theme, and an optional percent-off label
 * taken from the decorator. The theme is read once in the constructor from the inflating Context
 * when that Context implements BuyPremiumActivityCallback, so a recycled holder keeps its icon.
 * update only shows, hides and fills the label.
 */
package com.solrerex.inappbilling.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrerex.inappbilling.R;
import com.solrerex.inappbilling.listener.BuyPremiumActivityCallback;
import com.solrerex.inappbilling.listener.IProductClickListener;
import com.solrerex.inappbilling.ui.SkuDetailsDecorator;

public class PromoVH extends RecyclerView.ViewHolder implements View.OnClickListener {
    private boolean isDarkTheme = false;
    private SkuDetailsDecorator skuDetailsDecorator;
    private IProductClickListener iProductClickListener;
    private TextView tvPercentOff;
    private BuyPremiumActivityCallback activityCallback;

    private ImageView ivHorn;

    public PromoVH(View itemView) {
        super(itemView);

        tvPercentOff = itemView.findViewById(R.id.tv_percent_off);

        ivHorn = itemView.findViewById(R.id.iv_horn);

        // Any other Context leaves isDarkTheme false, which selects the light horn.
        if (itemView.getContext() instanceof BuyPremiumActivityCallback) {
            activityCallback = (BuyPremiumActivityCallback) itemView.getContext();
            isDarkTheme = activityCallback.isDarkTheme();
        }

        if (isDarkTheme) {
            ivHorn.setImageResource(R.drawable.ic_horns_dark);
        } else {
            ivHorn.setImageResource(R.drawable.ic_horns_light);
        }
    }

    public static PromoVH newInstance(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.promo_vh, parent, false);
        return new PromoVH(itemView);
    }

    public void setItem(SkuDetailsDecorator skuDetailsDecorator) {
        this.skuDetailsDecorator = skuDetailsDecorator;
    }

    /**
     * The label shows only in promo mode with a non-empty percentOff. A marker row from the
     * two-argument constructor has isPromo false until setPromo(true) is called, so its label
     * stays hidden.
     */
    public void update () {
        String percentOff = skuDetailsDecorator.getPercentOff();
        if (skuDetailsDecorator.isPromo() && percentOff != null && percentOff.length() > 0) {
            if (tvPercentOff.getVisibility() != View.VISIBLE) {
                tvPercentOff.setVisibility(View.VISIBLE);
            }

            tvPercentOff.setText(percentOff);
        } else {
            // Gone rather than invisible, so the hidden label takes no space.
            if (tvPercentOff.getVisibility() != View.GONE) {
                tvPercentOff.setVisibility(View.GONE);
            }
        }
    }

    public void setIProductClickListener(IProductClickListener iProductClickListener) {
        this.iProductClickListener = iProductClickListener;
    }

    @Override
    public void onClick(View v) {

    }
}
