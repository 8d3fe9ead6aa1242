/*
 * Callbacks from list rows to their host: taps, checkbox changes, and a dark-theme query.
 */
package com.galtevio.datecalculator.adapteradv;

import android.view.View;

import com.galtevio.datecalculator.database.models.MemoryCalc;

public interface OnClickFavoriteCalListener {
    void onClickFavoriteCal(View v, MemoryCalc favoriteCalc);
    void onEditState(String uuid, boolean isChecked);
    boolean isDarkTheme();
}
