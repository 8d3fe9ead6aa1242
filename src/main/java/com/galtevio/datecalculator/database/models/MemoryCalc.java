/*
 * Maps one row of memory_calcs, a saved calculation, to a Java object and holds the table and
 * column names used by the schema and DbAdapter. A row is identified by its uuid together with the
 * owning user's uid, which may be null. insert, update and delete pass the fields to the shared
 * DbAdapter, which matches rows by that pair. load reads the cursor's current row by column name,
 * and toDateToDateValues turns the stored JSON text back into calculation values with Gson.
 */
package com.galtevio.datecalculator.database.models;

import android.database.Cursor;

import com.galtevio.datecalculator.database.DbAdapter;
import com.galtevio.datecalculator.database.models.json.datetoday.JsonDateToDate;
import com.galtevio.datecalculator.models.DateToDateValues;
import com.google.gson.Gson;

/**Data table model for the Favorite Calculations list*/
public class MemoryCalc extends DbBase {
    public static final String TABLE_NAME = "memory_calcs";

    public static final String ID = "id";
    public static final String UUID = "uuid";
    public static final String USER_UID = "user_uid";
    public static final String TITLE = "title";
    public static final String NOTES = "notes";
    public static final String CALC_TYPE = "calc_type";
    public static final String JSON_DATA = "json_data";
    public static final String LAST_UPDATED = "last_updated";

    /**
     * Every query that feeds load must include all of these columns, because load looks each one
     * up by name.
     */
    public static final String[] PROJECTION = {
            ID,
            UUID,
            USER_UID,
            TITLE,
            NOTES,
            CALC_TYPE,
            JSON_DATA,
            LAST_UPDATED
    };

    private int id;
    private String uuid;
    /**
     * Null for calculations saved without a user. DbAdapter then matches the row with IS NULL.
     */
    private String userUid;
    private String title;
    private String notes;
    /**
     * The calculation kind is stored as a plain int, not as a name.
     */
    private int calcType;
    /**
     * The calculation's inputs as JSON text, decoded on demand by toDateToDateValues.
     */
    private String jsonData;
    /**
     * Sort key for the calculations list, newest first.
     */
    private long lastUpdated;

    @Override
    public boolean insert() {
        return DbAdapter.getSingleInstance().insertFavoriteCalc(uuid, userUid, title, notes, calcType, jsonData, lastUpdated) != -1;
    }

    @Override
    public boolean update() {
        // Matched by uuid and user uid together, so changing either one first makes the update
        // target a different row.
        return DbAdapter.getSingleInstance().updateFavoriteCalc(uuid, userUid, title, notes, calcType, jsonData, lastUpdated) != -1;
    }

    @Override
    public boolean delete() {
        // Removes every row with this user uid and uuid pair.
        return DbAdapter.getSingleInstance().deleteFavoriteCalc(uuid, userUid) != -1;
    }

    @Override
    public boolean load(Cursor cursor) {
        try {
            // Reads the cursor's current row, so the cursor must already be positioned.
            this.id = cursor.getInt(cursor.getColumnIndex(ID));
            this.uuid = cursor.getString(cursor.getColumnIndex(UUID));
            this.userUid = cursor.getString(cursor.getColumnIndex(USER_UID));
            this.title = cursor.getString(cursor.getColumnIndex(TITLE));
            this.notes = cursor.getString(cursor.getColumnIndex(NOTES));
            this.calcType = cursor.getInt(cursor.getColumnIndex(CALC_TYPE));
            this.jsonData = cursor.getString(cursor.getColumnIndex(JSON_DATA));
            this.lastUpdated = cursor.getLong(cursor.getColumnIndex(LAST_UPDATED));
            return true;
        } catch (Exception e) {
            // Fields read before the failing column keep their new values when false is returned.
            e.printStackTrace();
        }
        return false;
    }

    public int getId() {
        return id;
    }

    public String getUuid() {
        return uuid;
    }

    public String getUserUid() {
        return userUid;
    }

    public String getTitle() {
        return title;
    }

    public String getNotes() {
        return notes;
    }

    public int getCalcType() {
        return calcType;
    }

    public String getJsonData() {
        return jsonData;
    }

    public long getLastUpdated() {
        return lastUpdated;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setUserUid(String userUid) {
        this.userUid = userUid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setCalcType(int calcType) {
        this.calcType = calcType;
    }

    public void setJsonData(String jsonData) {
        this.jsonData = jsonData;
    }

    public void setLastUpdated(long lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public DateToDateValues toDateToDateValues() {
        // A new Gson is built on each call and the text is parsed as JsonDateToDate. The result is
        // only meaningful when the stored JSON has that shape.
        return new Gson().fromJson(jsonData, JsonDateToDate.class).getValues();
    }

}
