/*
 * Defines the SQLite schema for a users table and a memory_calcs table and creates it through
 * Android's SQLiteOpenHelper at database version 2. onCreate runs both create statements on a
 * fresh install. onUpgrade adds only the memory_calcs table when coming from version 1. Both
 * statements use "if not exists", so running them against a database that already has the table
 * does nothing.
 */
package com.galtevio.datecalculator.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.galtevio.datecalculator.database.models.AuthUser;
import com.galtevio.datecalculator.database.models.MemoryCalc;

/**The database helper class for creating all tables and their schemas*/
public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String TAG = DatabaseHelper.class.getSimpleName();

    protected static final String DATABASE_NAME = "date_calc_db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade with the stored version as
     * oldVersion, so each new schema step needs its own branch there.
     */
    protected static final int DATABASE_VERSION = 2;

    protected Context context;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    /**
     * The "long" column type contains none of SQLite's affinity keywords, so it gets NUMERIC
     * affinity and stores whole millisecond-style values as integers.
     */
    protected static final String USERS_TABLE = "create table if not exists " + AuthUser.TABLE_NAME + " (" +
            AuthUser.ID + " integer primary key autoincrement, " +
            AuthUser.UID + " text, " +
            AuthUser.PROVIDER_TYPE + " text, " +
            AuthUser.EMAIL + " text, " +
            AuthUser.PHONE_NUMBER + " text, " +
            AuthUser.DISPLAY_NAME + " text, " +
            AuthUser.IMG_URL + " text, " +
            AuthUser.IS_DEFAULT + " integer, " +
            AuthUser.LAST_UPDATED + " long)";

    protected static final String MEMORY_CALCS = "create table if not exists " + MemoryCalc.TABLE_NAME + " (" +
            MemoryCalc.ID + " integer primary key autoincrement, " +
            MemoryCalc.UUID + " text, " +
            MemoryCalc.USER_UID + " text, " +
            MemoryCalc.TITLE + " text, " +
            MemoryCalc.NOTES + " text, " +
            MemoryCalc.CALC_TYPE + " int, " +
            MemoryCalc.JSON_DATA + " text, " +
            MemoryCalc.LAST_UPDATED + " long)";


    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(USERS_TABLE);
        db.execSQL(MEMORY_CALCS);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only a version 1 database is upgraded: it gains memory_calcs and the users table is left
        // as is.
        if (oldVersion == 1) {
            db.execSQL(MEMORY_CALCS);
        }
    }
}
