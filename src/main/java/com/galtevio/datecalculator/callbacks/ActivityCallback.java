/*
 * Declares what a host activity offers its screens: theme and premium queries, the signed-in user,
 * title and ad control, and callbacks for adding, editing and storing saved calculations.
 */
package com.galtevio.datecalculator.callbacks;

import com.galtevio.datecalculator.database.models.AuthUser;
import com.galtevio.datecalculator.database.models.CalcType;
import com.galtevio.datecalculator.database.models.MemoryCalc;

public interface ActivityCallback {

    void goPremium();

    void setTitle(String modifiedTitle);

    AuthUser getAuthUser();

    String getMyTheme();

    boolean isDarkTheme();

    boolean isPremiumUser();

    void showInterstitial();

    void addCalcDialogCallback(String name, String calcData, CalcType calcType);

    void editCalcDialogCallback(String name, String calcData, CalcType calcType);

    void setValue_FIREBASE_DB(String savedId, MemoryCalc memoryCalc);
}
