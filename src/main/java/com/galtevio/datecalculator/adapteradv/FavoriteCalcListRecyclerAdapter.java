/*
 * Shows DecorateFavouriteCalc rows in a RecyclerView, optionally followed by one footer row. The
 * adapter keeps its own list, filled by setList, and one edit-state flag that each bind pushes
 * into FavoriteCalcVH before update redraws it. Taps are reported by the row holders to the
 * listener given at construction, and selection changes come back in through setSelectCalcUuid and
 * removeEditState.
 */
package com.galtevio.datecalculator.adapteradv;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class FavoriteCalcListRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int FAVORITE_CAL_TYPE = 1;
    public static final int FOOTER = 3;

    private OnClickFavoriteCalListener mOnFavoriteCalListener;
    private boolean hasFooter = true;
    private List<DecorateFavouriteCalc> favoriteCalcList;
    private boolean isEditState = false;

    public FavoriteCalcListRecyclerAdapter(OnClickFavoriteCalListener mOnFavoriteCalListener) {
        this.mOnFavoriteCalListener = mOnFavoriteCalListener;
        favoriteCalcList = new ArrayList<>();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type other than FOOTER, FAVORITE_CAL_TYPE included, builds a calculation row.
        switch (viewType) {

            case FOOTER: {
                return FavoriteCalcFooterVH.getInstance(parent);
            }
        }
        return FavoriteCalcVH.getInstance(parent,mOnFavoriteCalListener);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Footer holders have nothing to bind, and since the footer is always last, position
        // indexes the list directly for every calculation row.
        if(holder instanceof FavoriteCalcVH){
            FavoriteCalcVH favoriteCalcVH = (FavoriteCalcVH) holder;
            favoriteCalcVH.setDecorateFavouriteCalc(favoriteCalcList.get(position));
            favoriteCalcVH.setEditState(isEditState);
            favoriteCalcVH.update();
        }
    }

    @Override
    public int getItemCount() {
        if(favoriteCalcList !=null){
            return favoriteCalcList.size() + (hasFooter ? 1 :0);
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {

        // With 4 calculations and the footer on, getItemCount is 5, so position 4 is the footer
        // and positions 0 to 3 return each wrapper's own type.
        if(hasFooter && favoriteCalcList !=null
                && (getItemCount()-1) == position){
            return FOOTER;
        }else{
            return favoriteCalcList.get(position).getType();

        }
    }

    public void setList(List<DecorateFavouriteCalc> favoriteCalcList) {
        // Copies the element references into the adapter's own list, so later changes to the
        // caller's list do not show until setList runs again; the argument must not be null.
        this.favoriteCalcList.clear();
        for(DecorateFavouriteCalc favoriteCal : favoriteCalcList){
            this.favoriteCalcList.add(favoriteCal);
        }
        notifyDataSetChanged();
    }

    public void setHasFooter(boolean hasFooter) {
        this.hasFooter = hasFooter;
    }

    public boolean isHasFooter() {
        return hasFooter;
    }

    public void setEditState(boolean editState) {
        // Only stores the flag; rows pick it up the next time they are bound.
        isEditState = editState;
    }

    /**
     * Leaves edit mode, clears every row's selection and redraws the whole list so checkboxes and
     * edit areas hide together.
     */
    public void removeEditState(){
        isEditState = false;
        for(DecorateFavouriteCalc decorateFavouriteCalc : favoriteCalcList){
            decorateFavouriteCalc.setEditSelected(false);
        }
        notifyDataSetChanged();
    }

    public void setSelectCalcUuid(String id,boolean isSelected){
        // Marks every row whose uuid equals id; nothing is redrawn here, so the caller has to
        // refresh the list to show the change.
        for(DecorateFavouriteCalc decorateFavouriteCalc : favoriteCalcList){
            if(decorateFavouriteCalc.getFavoriteCal().getUuid().equals(id)){
                decorateFavouriteCalc.setEditSelected(isSelected);
            }
        }
    }

}
