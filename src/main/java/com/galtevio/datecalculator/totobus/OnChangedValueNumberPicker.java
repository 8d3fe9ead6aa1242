package com.galtevio.datecalculator.totobus;

/**
 * Posted by the off-days picker with the number of days the user chose.
 */
public class OnChangedValueNumberPicker {

    /**
     * Stays 0 if setValue is never called.
     */
    private int value;

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
