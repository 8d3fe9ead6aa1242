package com.galtevio.datecalculator.database.models.json.datetoday;

import com.galtevio.datecalculator.models.DateToDateValues;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The JSON stored with a saved calculation: its inputs and the number format it was shown in.
 */
public class JsonDateToDate {

    @Expose
    @SerializedName("values")
    private DateToDateValues values;

    /**
     * Records whether the standard number format switch was on at save time. CountdownTimeFragment
     * writes it but never reads it back.
     */
    @Expose
    @SerializedName("is_std")
    private boolean is_std;

    public DateToDateValues getValues() {
        return values;
    }

    public void setValues(DateToDateValues values) {
        this.values = values;
    }

    public void setIs_std(boolean is_std) {
        this.is_std = is_std;
    }
}
