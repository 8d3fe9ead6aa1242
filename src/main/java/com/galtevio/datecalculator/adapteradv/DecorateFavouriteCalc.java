/*
 * Pairs one stored MemoryCalc with the state its list row needs: whether it is selected in edit
 * mode, which adapter view type it reports, and an optional DateToDateResults. The adapter reads
 * getType for view types, and the row holder reads getEditSelected to draw its checkbox.
 */
package com.galtevio.datecalculator.adapteradv;

import com.galtevio.datecalculator.database.models.MemoryCalc;
import com.galtevio.datecalculator.models.DateToDateResults;

public class DecorateFavouriteCalc {

    private MemoryCalc favoriteCal;
    private DateToDateResults calcResults;
    private boolean isEditSelected;
    /**
     * Defaults to the ordinary row type, so FavoriteCalcListRecyclerAdapter.getItemViewType maps
     * it to a calculation row unless setType changes it.
     */
    private int type = FavoriteCalcListRecyclerAdapter.FAVORITE_CAL_TYPE;

    public DecorateFavouriteCalc(MemoryCalc favoriteCal, boolean isEditSelected) {
        this.favoriteCal = favoriteCal;
        this.isEditSelected = isEditSelected;
    }

    public void setFavoriteCal(MemoryCalc favoriteCal) {
        this.favoriteCal = favoriteCal;
    }

    public void setEditSelected(boolean editSelected) {
        isEditSelected = editSelected;
    }

    public boolean getEditSelected() {
        return isEditSelected;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public MemoryCalc getFavoriteCal() {
        return favoriteCal;
    }

    public void setCalcResults(DateToDateResults calcResults) {
        this.calcResults = calcResults;
    }

    public DateToDateResults getCalcResults() {
        return calcResults;
    }
}
