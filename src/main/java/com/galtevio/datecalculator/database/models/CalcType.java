package com.galtevio.datecalculator.database.models;

/**Used for the identification of the type of calculations when saving it to the database*/
public enum CalcType {
    /**
     * Stored values follow the declaration order, so adding entries in the middle or reordering
     * would change the meaning of saved rows.
     */
    DATE_T_DATE,
    WORKING_DATE,
    ADD_SUB_DATE,
    AGE,
    AGE_DIFF,
    COUNTDOWN_DATE_AND_TIME,
    COUNTDOWN_DATE_AND_TIME_IN_APP;


}
