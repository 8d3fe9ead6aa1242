/*
 * Insets each item of a grid of spanCount columns from its adapter position, so columns get nearly
 * equal gaps. The gap is verticalSpaceHeight divided by spanCount, and each column takes a share
 * of it on its left and right so left plus right stays close to one gap.
 */
package com.galtevio.datecalculator.adapteradv;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingItemDecorator extends RecyclerView.ItemDecoration {
    private int spacing;
    private int spanCount;
    private boolean includeEdge = true;
    private final int verticalSpaceHeight;

    public GridSpacingItemDecorator(int verticalSpaceHeight, int spanCount) {
        this.verticalSpaceHeight = verticalSpaceHeight;
        this.spanCount = spanCount;
        // Integer division, so spanCount must be above zero; 30 and 3 give a spacing of 10.
        spacing = verticalSpaceHeight /spanCount;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view); // item position
        int column = position % spanCount; // item column

        if (includeEdge) {
            // With spacing 10 and 3 columns, integer math gives left/right of 10/3, 7/6 and 4/10,
            // so each column carries about 13 pixels in total.
            outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
            outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

            // Only the first row gets a top inset; every row gets a bottom one, so the gap between
            // rows is not doubled.
            if (position < spanCount) { // top edge
                outRect.top = spacing;
            }
            outRect.bottom = spacing; // item bottom
        } else {
            outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
            outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
            if (position >= spanCount) {
                outRect.top = spacing; // item top
            }
        }
    }


}
