/*
 * Holds the footer row that the adapter adds after the last calculation; it binds no data, and
 * getInstance inflates its layout against the parent without attaching it, leaving that to
 * RecyclerView.
 */
package com.galtevio.datecalculator.adapteradv;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galtevio.datecalculator.R;

public class FavoriteCalcFooterVH extends RecyclerView.ViewHolder{

    public FavoriteCalcFooterVH(@NonNull View itemView) {
        super(itemView);
    }

    public static FavoriteCalcFooterVH getInstance(ViewGroup parent) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.favorite_calc_footer_vh,parent,false);
        return new FavoriteCalcFooterVH(view);
    }
}
