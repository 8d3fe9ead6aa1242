/*
 * Enum of three constants with no fields or behaviour.
 */
package com.galtevio.datecalculator.models;

public enum WorkingDaysType {
    VERY_DAY,
    MON_TO_FRI,
    CUSTOM,
}
