/*
 * Adds spacing around each RecyclerView item, taking margins in dp and converting them to pixels
 * with the screen density on every call.
 */
package com.solrerex.inappbilling.ui.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BillingVerticalSpacingItemDecorator extends RecyclerView.ItemDecoration {

    private final int left, top, right, bottom;

    /**
     * Right copies left, and bottom copies top.
     */
    public BillingVerticalSpacingItemDecorator(int left, int top) {
        this.left = left;
        this.right = left;
        this.top = top;
        this.bottom = top;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Scales, then truncates: top 5 at density 2.625 gives 13.125, stored as 13.
        outRect.top = Double.valueOf(top * view.getContext().getResources().getDisplayMetrics().density).intValue();
        outRect.left = Double.valueOf(left * view.getContext().getResources().getDisplayMetrics().density).intValue();
        outRect.right = Double.valueOf(right * view.getContext().getResources().getDisplayMetrics().density).intValue();
    }
}
