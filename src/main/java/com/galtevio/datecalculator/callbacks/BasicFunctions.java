/*
 * Declares the calculate, share and date-to-date value operations a screen provides.
 */
package com.galtevio.datecalculator.callbacks;

import com.galtevio.datecalculator.models.DateToDateValues;

public interface BasicFunctions {

    void calculate();
    void share();
    DateToDateValues generateDateToDateValues();
}
