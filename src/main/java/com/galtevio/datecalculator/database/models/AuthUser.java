/*
 * Maps one row of the users table to a Java object and holds the table and column names that the
 * schema and DbAdapter build their SQL from. insert, update and delete hand the fields to the
 * shared DbAdapter, which matches rows by uid. load fills the fields from the row a cursor is
 * currently on, looking each column up by name. The default flag is kept as an int, 1 for default
 * and 0 otherwise.
 */
package com.galtevio.datecalculator.database.models;

import android.database.Cursor;

import com.galtevio.datecalculator.database.DbAdapter;

/**Data table model for the stored users*/
public class AuthUser extends DbBase {
    public static final String TABLE_NAME = "users";

    public static final String ID = "id";
    public static final String UID = "uid";
    public static final String PROVIDER_TYPE = "provider_type";
    public static final String EMAIL = "email";
    public static final String PHONE_NUMBER = "phone_number";
    public static final String DISPLAY_NAME = "display_name";
    public static final String IMG_URL = "img_url";
    public static final String IS_DEFAULT = "is_default";
    public static final String LAST_UPDATED = "last_updated";

    /**
     * load looks up each column by name, so a query that leaves one of these out makes
     * getColumnIndex return -1. The read then throws and load returns false.
     */
    public static final String[] PROJECTION = {
            ID,
            UID,
            PROVIDER_TYPE,
            EMAIL,
            PHONE_NUMBER,
            DISPLAY_NAME,
            IMG_URL,
            IS_DEFAULT,
            LAST_UPDATED
    };

    private int id;
    private String uid;
    private String providerType;
    private String email;
    private String displayName;
    private String imgUrl;
    /**
     * Stored as 1 for the default account and 0 otherwise. setIsDefault still accepts any int.
     */
    private int isDefault;
    private long lastUpdated;
    private String phoneNumber;

    @Override
    public boolean insert() {
        // True when insertUser returns a row id and not -1.
        return DbAdapter.getSingleInstance().insertUser(uid, providerType, email, phoneNumber, displayName, imgUrl, isDefault, lastUpdated) != -1;
    }

    @Override
    public boolean update() {
        // Matches rows by this object's uid, so changing uid first points the update at other
        // rows.
        return DbAdapter.getSingleInstance().updateUser(uid, providerType, email, phoneNumber, displayName, imgUrl, isDefault, lastUpdated) != -1;
    }

    @Override
    public boolean delete() {
        // Removes every row carrying this uid.
        return DbAdapter.getSingleInstance().deleteUserUid(uid) != -1;
    }

    @Override
    public boolean load(Cursor cursor) {
        try {
            // Reads the row the cursor is on now, so the caller must position it first, as the
            // DbAdapter queries do with moveToFirst or moveToNext.
            this.id = cursor.getInt(cursor.getColumnIndex(ID));
            this.uid = cursor.getString(cursor.getColumnIndex(UID));
            this.providerType = cursor.getString(cursor.getColumnIndex(PROVIDER_TYPE));
            this.email = cursor.getString(cursor.getColumnIndex(EMAIL));
            this.phoneNumber = cursor.getString(cursor.getColumnIndex(PHONE_NUMBER));
            this.displayName = cursor.getString(cursor.getColumnIndex(DISPLAY_NAME));
            this.imgUrl = cursor.getString(cursor.getColumnIndex(IMG_URL));
            this.isDefault = cursor.getInt(cursor.getColumnIndex(IS_DEFAULT));
            this.lastUpdated = cursor.getLong(cursor.getColumnIndex(LAST_UPDATED));
            return true;
        } catch (Exception e) {
            // Fields read before the failing column keep their new values, so a false return can
            // leave the object partly filled.
            e.printStackTrace();
        }
        return false;
    }


    public int getId() {
        return id;
    }

    public String getUid() {
        return uid;
    }

    public String getProviderType() {
        return providerType;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getIsDefault() {
        return this.isDefault;
    }

    private boolean getIsDefault_BOOLEAN() {
        // Only exactly 1 counts as true. A stored 2 reads as not default.
        return this.isDefault == 1;
    }

    public void setIsDefault_BOOLEAN(boolean isDefault) {
        // Writes 1 or 0, matching the "=1" filters in DbAdapter.
        this.isDefault = isDefault ? 1 : 0;
    }

    public long getLastUpdated() {
        return lastUpdated;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setProviderType(String providerType) {
        this.providerType = providerType;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    public void setLastUpdated(long lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
