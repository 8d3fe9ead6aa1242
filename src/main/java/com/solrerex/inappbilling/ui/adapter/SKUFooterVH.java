/*
 * View holder for the sku_footer_vh layout, which SKUAdapter creates for any view type it does not
 * map and never binds.
 */
package com.solrerex.inappbilling.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.solrerex.inappbilling.R;

public class SKUFooterVH extends RecyclerView.ViewHolder {
    public SKUFooterVH(View itemView) {
        super(itemView);
    }

    public static SKUFooterVH newInstance(ViewGroup parent) {
        // Inflated against parent for its layout params but not attached to it.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.sku_footer_vh, parent, false);
        return new SKUFooterVH(itemView);
    }

}
