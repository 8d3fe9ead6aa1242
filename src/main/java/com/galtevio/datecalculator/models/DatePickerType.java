/*
 * Marks which end of the interval, start or end, a date picker edits.
 */
package com.galtevio.datecalculator.models;

public enum DatePickerType {

    START,
    END,
}
