/*
 * Shows one in-app product row from a SkuDetailsDecorator and forwards taps on its action area.
 * SKUAdapter calls setItem, setIProductClickListener and then update on each bind. update reads
 * only the stored decorator, so setItem must come first. Because holders are recycled, each branch
 * of update resets every view the other branch may have changed.
 */
package com.solrerex.inappbilling.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrerex.inappbilling.R;
import com.solrerex.inappbilling.listener.IProductClickListener;
import com.solrerex.inappbilling.ui.SkuDetailsDecorator;

public class INAPPVH extends RecyclerView.ViewHolder implements View.OnClickListener {
    private TextView tvTitle, tvPrice;
    private View vAction;
    private TextView tvState;
    private StrikeLineTextView tvOriginalPrice;
    private View vBg;

    private SkuDetailsDecorator skuDetailsDecorator;
    private IProductClickListener iProductClickListener;

    public INAPPVH (View itemView) {
        super(itemView);
        tvTitle = itemView.findViewById(R.id.tv_title);
        tvPrice = itemView.findViewById(R.id.tv_price);
        vAction = itemView.findViewById(R.id.view_action);
        tvState = itemView.findViewById(R.id.tv_state);
        vAction.setOnClickListener(this);
        tvOriginalPrice = itemView.findViewById(R.id.tv_original_price);
        // Set once here, so the original price is drawn crossed out whenever it is visible.
        tvOriginalPrice.setStrike(true);
        vBg = itemView.findViewById(R.id.view_background);
    }

    public static INAPPVH newInstance(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.inapp_vh, parent, false);
        return new INAPPVH(itemView);
    }

    public void setItem(SkuDetailsDecorator skuDetailsDecorator) {
        this.skuDetailsDecorator = skuDetailsDecorator;
    }

    /**
     * Owned rows show the state label and no prices. Unowned rows show the chosen SKU's price, and
     * show the lowest-id SKU's price as the struck original only in promo mode.
     */
    public void update () {
        tvTitle.setText(skuDetailsDecorator.getTitle());

        if (skuDetailsDecorator.isOwned()) {
            // Visibility is compared before setting, so views that need no change are left alone.
            if (tvPrice.getVisibility() == View.VISIBLE) {
                tvPrice.setVisibility(View.GONE);
            }

            if (tvOriginalPrice.getVisibility() == View.VISIBLE) {
                tvOriginalPrice.setVisibility(View.GONE);
            }

            if (tvState.getVisibility() != View.VISIBLE) {
                tvState.setVisibility(View.VISIBLE);
            }
        } else {
            if (tvPrice.getVisibility() != View.VISIBLE) {
                tvPrice.setVisibility(View.VISIBLE);
            }

            tvPrice.setText(skuDetailsDecorator.getISKUDetails().getSkuDetails().getPrice());

            if (skuDetailsDecorator.isPromo()) {
                if (tvOriginalPrice.getVisibility() != View.VISIBLE) {
                    tvOriginalPrice.setVisibility(View.VISIBLE);
                }

                tvOriginalPrice.setText(skuDetailsDecorator.getOriginalPriceISkuDetails().getSkuDetails().getPrice());
            } else {
                if (tvOriginalPrice.getVisibility() == View.VISIBLE) {
                    tvOriginalPrice.setVisibility(View.GONE);
                }
            }

            if (tvState.getVisibility() == View.VISIBLE) {
                tvState.setVisibility(View.GONE);
            }
        }

        // Applied in both branches; a color never set is 0, which is transparent.
        vBg.setBackgroundColor(skuDetailsDecorator.getBgColor());
    }

    public void setIProductClickListener(IProductClickListener iProductClickListener) {
        this.iProductClickListener = iProductClickListener;
    }

    @Override
    public void onClick(View v) {
        // A tap does nothing without a listener or on an owned row; otherwise the current SKU's
        // details go to the listener.
        if (iProductClickListener != null) {
            if (skuDetailsDecorator.isOwned()) {
                return;
            }
            iProductClickListener.onProductClicked(v, skuDetailsDecorator.getISKUDetails().getSkuDetails());
        }
    }
}
