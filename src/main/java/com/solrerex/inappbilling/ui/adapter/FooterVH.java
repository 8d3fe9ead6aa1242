/*
 * Holds a plain footer row inflated from footer_vh; it has no data to bind, so SKUAdapter never
 * binds it.
 */
package com.solrerex.inappbilling.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.solrerex.inappbilling.R;

public class FooterVH extends RecyclerView.ViewHolder {
    public FooterVH( View itemView) {
        super(itemView);
    }

    public static FooterVH getInstance( ViewGroup parent) {
        // Passing false for attachToRoot leaves adding the view to the RecyclerView.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_vh, parent, false);
        FooterVH footerVH = new FooterVH(itemView);
        return footerVH;
    }
}
