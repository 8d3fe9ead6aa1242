package com.galtevio.datecalculator.database.models;

import android.database.Cursor;

/**Base class for all the models used by the database*/
public abstract class DbBase {

    /**
     * Each model writes or reads itself through the shared adapter and reports success as a
     * boolean.
     */
    public abstract boolean insert();

    public abstract boolean update();

    public abstract boolean delete();

    public abstract boolean load(Cursor cursor);

}
