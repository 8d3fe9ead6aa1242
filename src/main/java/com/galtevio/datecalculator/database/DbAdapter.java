/*
 * Runs every read and write against the two tables through one SQLiteDatabase handle taken from
 * MyApp when the adapter is built. The models call the shared instance from getSingleInstance to
 * insert, update and delete themselves, and load rows from the cursors queried here. User rows are
 * matched by uid. Calculation rows are matched by the pair of user uid and uuid, and a null user
 * uid is matched with IS NULL. Each query closes its cursor before returning, including when no
 * rows match.
 */
package com.galtevio.datecalculator.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galtevio.datecalculator.activities.MyApp;
import com.galtevio.datecalculator.database.models.AuthUser;
import com.galtevio.datecalculator.database.models.MemoryCalc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**The CRUD base class which make the mutation/Insert/Update/Edit/Delete interactions with the Database*/
public class DbAdapter {
    private static final String TAG = DbAdapter.class.getSimpleName();

    /**
     * Created lazily on the first getSingleInstance call and then shared by every model's insert,
     * update and delete.
     */
    private static DbAdapter dbAdapter;

    public static DbAdapter getSingleInstance() {
        if (dbAdapter == null) dbAdapter = new DbAdapter();
        return dbAdapter;
    }

    private SQLiteDatabase db;

    public DbAdapter() {
        // The handle is fetched once here, so every method of this instance works on that same
        // connection.
        this.db = MyApp.getWritableDatabase();
    }

    /////////////////////////////////////////////////////////////////////////////////////////
    /**Performs the insert of the user table by accepting and processing the arguments*/
    public long insertUser(String uid, String providerType, String email, String phone, String displayName, String imgUrl, int isDefault, long lastUpdated) {
        // SQLiteDatabase.insert returns the new row id, or -1 on failure. The schema has no unique
        // constraint on uid, so inserting the same uid twice leaves two rows.
        ContentValues contentValues = new ContentValues();

        contentValues.put(AuthUser.UID, uid);
        contentValues.put(AuthUser.PROVIDER_TYPE, providerType);
        contentValues.put(AuthUser.EMAIL, email);
        contentValues.put(AuthUser.PHONE_NUMBER, phone);
        contentValues.put(AuthUser.DISPLAY_NAME, displayName);
        contentValues.put(AuthUser.IMG_URL, imgUrl);
        contentValues.put(AuthUser.IS_DEFAULT, isDefault);
        contentValues.put(AuthUser.LAST_UPDATED, lastUpdated);

        return db.insert(AuthUser.TABLE_NAME, null, contentValues);
    }

    /**Performs the update of the user table by accepting and processing the arguments*/
    public int updateUser(String uid, String providerType, String email, String phone, String displayName, String imgUrl, int isDefault, long lastUpdated) {
        // The uid is left out of the values because it is the match key. db.update returns how
        // many rows changed, 0 when no row has this uid, and updates every row that shares the
        // uid.
        ContentValues dataToBeUpdate = new ContentValues();
        dataToBeUpdate.put(AuthUser.PROVIDER_TYPE, providerType);
        dataToBeUpdate.put(AuthUser.EMAIL, email);
        dataToBeUpdate.put(AuthUser.PHONE_NUMBER, phone);
        dataToBeUpdate.put(AuthUser.DISPLAY_NAME, displayName);
        dataToBeUpdate.put(AuthUser.IMG_URL, imgUrl);
        dataToBeUpdate.put(AuthUser.IS_DEFAULT, isDefault);
        dataToBeUpdate.put(AuthUser.LAST_UPDATED, lastUpdated);

        String whereClause = AuthUser.UID + " = ?";
        // String.valueOf turns a null uid into the text "null", so a null uid matches only rows
        // whose uid is that literal text.
        return db.update(AuthUser.TABLE_NAME, dataToBeUpdate, whereClause, new String[]{String.valueOf(uid)});
    }

    /**Performs the row deletion by the user uid*/
    public long deleteUserUid(String uid) {
        String where = AuthUser.UID + " = ?";
        // Returns the number of rows removed. Every row with this uid goes, duplicates included.
        return db.delete(AuthUser.TABLE_NAME, where, new String[]{String.valueOf(uid)});
    }

    /**Retrieves the user currently marked as default*/
    public AuthUser getDefaultUser() {
        AuthUser authUser = null;
        // Matches the 1 written by setIsDefault_BOOLEAN(true). Any other stored value counts as
        // not default.
        String whereClause = AuthUser.IS_DEFAULT + "=1";

        Cursor cursor = db.query(AuthUser.TABLE_NAME, AuthUser.PROJECTION, whereClause, null, null, null, null);

        // With no ORDER BY, if several rows are flagged only the first row SQLite returns is
        // loaded.
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();

            try {
                authUser = new AuthUser();
                authUser.load(cursor);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }
        // The finally above closes the cursor only in the non-empty branch, so this line closes it
        // when the query found no rows.
        if (cursor != null && !cursor.isClosed()) cursor.close();
        return authUser;
    }

    /**Retrieves the user by looking for the specific UID provided*/
    public AuthUser getUser(String uid) {
        AuthUser authUser = null;
        String whereClause = AuthUser.UID + " = ?";

        Cursor cursor = db.query(AuthUser.TABLE_NAME, AuthUser.PROJECTION, whereClause, new String[]{String.valueOf(uid)}, null, null, null);

        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();

            try {
                authUser = new AuthUser();
                authUser.load(cursor);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }
        if (cursor != null && !cursor.isClosed()) cursor.close();
        return authUser;
    }

    /**Clears the "is_default" flag on every user except the one with the given UID*/
    public void remove_IS_DEFAULT_VALUE_EXCEPT_UID(String uid) {
        // Rows with the given uid keep their flag, so a caller can set one user default and then
        // clear all others. Rows whose uid is NULL are not touched either, because "!=" against
        // NULL is never true in SQL.
        String query = "UPDATE " + AuthUser.TABLE_NAME + " SET " + AuthUser.IS_DEFAULT + " = 0" + " WHERE " + AuthUser.UID + " != ?";
        db.execSQL(query, new Object[]{String.valueOf(uid)});
    }

    /**Clears the "is_default" flag on all users*/
    public void remove_IS_DEFAULT_VALUE() {
        String query = "UPDATE " + AuthUser.TABLE_NAME + " SET " + AuthUser.IS_DEFAULT + " = 0";
        db.execSQL(query);
    }

    /**Used for looking for the user with a specific UID*/
    public boolean isExistUser(String uid) {
        String whereClause = AuthUser.UID + " = ?";

        // Only the uid column is requested, since the method needs just the row count.
        Cursor cursor = db.query(AuthUser.TABLE_NAME, new String[]{AuthUser.UID}, whereClause, new String[]{String.valueOf(uid)}, null, null, null);
        boolean isExist = cursor != null && cursor.getCount() > 0;
        if (cursor != null && !cursor.isClosed()) cursor.close();

        return isExist;
    }
    ///////////////////////////////////////////////////////////////////////////////////////////

    //////////////////////////////////////////////////////////////////////////////////////////
    /**Performs the insertion of the favorite calculations list*/
    public long insertFavoriteCalc(String uuid, String userUid, String title, String notes, int calcType, String json_data, long last_up) {
        // Returns the new row id, or -1 when the insert fails. The uuid is stored as given, so the
        // same uuid can be inserted more than once.
        ContentValues contentValues = new ContentValues();

        contentValues.put(MemoryCalc.UUID, uuid);
        contentValues.put(MemoryCalc.USER_UID, userUid);
        contentValues.put(MemoryCalc.TITLE, title);
        contentValues.put(MemoryCalc.NOTES, notes);
        contentValues.put(MemoryCalc.CALC_TYPE, calcType);
        contentValues.put(MemoryCalc.JSON_DATA, json_data);
        contentValues.put(MemoryCalc.LAST_UPDATED, last_up);

        return db.insert(MemoryCalc.TABLE_NAME, null, contentValues);
    }

    /**Performs the update of the favorite calculations list*/
    public long updateFavoriteCalc(String uuid, String userUid, String title, String notes, int calcType, String json_data, long last_up) {
        // The uuid is the match key and is not rewritten. The user uid is written back with the
        // same value it was matched on.
        ContentValues dataToBeUpdate = new ContentValues();

        dataToBeUpdate.put(MemoryCalc.USER_UID, userUid);
        dataToBeUpdate.put(MemoryCalc.TITLE, title);
        dataToBeUpdate.put(MemoryCalc.NOTES, notes);
        dataToBeUpdate.put(MemoryCalc.CALC_TYPE, calcType);
        dataToBeUpdate.put(MemoryCalc.JSON_DATA, json_data);
        dataToBeUpdate.put(MemoryCalc.LAST_UPDATED, last_up);

        String userUidWhere;
        // A null user uid cannot be matched with "= ?" because NULL never equals anything in SQL,
        // so rows saved without a user are found with IS NULL instead.
        if (userUid != null) userUidWhere = MemoryCalc.USER_UID + " = ?";
        else userUidWhere = MemoryCalc.USER_UID + " IS NULL";

        String whereClause = userUidWhere + " AND " + MemoryCalc.UUID + " = ?";
        // The argument count must equal the placeholders. With user "u1" and uuid "x" the clause
        // "user_uid = ? AND uuid = ?" takes {"u1","x"}. With a null user the clause "user_uid IS
        // NULL AND uuid = ?" takes only {"x"}.
        String[] whereArgs = userUid != null
                ? new String[]{userUid, String.valueOf(uuid)}
                : new String[]{String.valueOf(uuid)};

        return db.update(MemoryCalc.TABLE_NAME, dataToBeUpdate, whereClause, whereArgs);
    }

    /**Performs the removal of the favorite calculations list*/
    public long deleteFavoriteCalc(String uuid, String userUid) {
        String userUidWhere;
        if (userUid != null) userUidWhere = MemoryCalc.USER_UID + " = ?";
        else userUidWhere = MemoryCalc.USER_UID + " IS NULL";

        String whereClause = userUidWhere + " AND " + MemoryCalc.UUID + " = ?";
        String[] whereArgs = userUid != null
                ? new String[]{userUid, String.valueOf(uuid)}
                : new String[]{String.valueOf(uuid)};
        // Returns the number of rows removed, 0 when nothing matched.
        return db.delete(MemoryCalc.TABLE_NAME, whereClause, whereArgs);
    }

    /**Retrieves an item from databse for favorite calculation list*/
    public MemoryCalc getFavouriteCal(String userUid, String uuid) {
        MemoryCalc memoryCalc = null;

        String userUidWhere;
        if (userUid != null) userUidWhere = MemoryCalc.USER_UID + " = ?";
        else userUidWhere = MemoryCalc.USER_UID + " IS NULL";

        String whereClause = userUidWhere + " AND " + MemoryCalc.UUID + " = ?";
        String[] whereArgs = userUid != null
                ? new String[]{userUid, String.valueOf(uuid)}
                : new String[]{String.valueOf(uuid)};

        // If several rows share the user and uuid, only the first returned row is loaded below.
        Cursor cursor = db.query(MemoryCalc.TABLE_NAME, MemoryCalc.PROJECTION, whereClause, whereArgs, null, null, null);

        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();

            try {
                memoryCalc = new MemoryCalc();
                memoryCalc.load(cursor);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }
        if (cursor != null && !cursor.isClosed()) cursor.close();
        return memoryCalc;
    }

    /**Returns the row id of the matching favorite calculation, or -1 if there is none*/
    public int getFavouriteCalID(String userUid, String uuid) {
        String userUidWhere;
        if (userUid != null) userUidWhere = MemoryCalc.USER_UID + " = ?";
        else userUidWhere = MemoryCalc.USER_UID + " IS NULL";

        String whereClause = userUidWhere + " AND " + MemoryCalc.UUID + " = ?";
        String[] whereArgs = userUid != null
                ? new String[]{userUid, String.valueOf(uuid)}
                : new String[]{String.valueOf(uuid)};

        // Only column names and placeholders are concatenated here. The user uid and uuid are
        // bound through whereArgs.
        String query = "SELECT " + MemoryCalc.ID + " FROM " + MemoryCalc.TABLE_NAME + " WHERE " + whereClause;

        Cursor cursor = db.rawQuery(query, whereArgs);

        // Stays -1 when no row matches. The first match's id is used otherwise.
        int ID = -1;
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            ID = cursor.getInt(cursor.getColumnIndex(MemoryCalc.ID));
        }
        if (cursor != null && !cursor.isClosed()) cursor.close();
        return ID;
    }

    public int countFavoriteCalcList(String userUid) {
        String userUidWhere;
        if (userUid != null) userUidWhere = MemoryCalc.USER_UID + " = ?";
        else userUidWhere = MemoryCalc.USER_UID + " IS NULL";

        String whereClause = userUidWhere;
        // The IS NULL form has no placeholder, so no arguments are passed for it.
        String[] whereArgs = userUid != null ? new String[]{userUid} : null;

        String orderBy = MemoryCalc.LAST_UPDATED + " DESC ";

        List<MemoryCalc> memoryCalcList = new ArrayList<>();
        Cursor cursor = db.query(MemoryCalc.TABLE_NAME, MemoryCalc.PROJECTION, whereClause, whereArgs, null, null, orderBy);

        int count = 0;
        if (cursor != null && cursor.getCount() > 0) {
            // The count comes from the cursor, so the whole result is queried to read it. The
            // ordering does not change the number.
            count = cursor.getCount();
        }
        if (cursor != null && !cursor.isClosed()) cursor.close();
        return count;
    }

    /**Returns the favorite calculations list retrives from the database*/
    public List<MemoryCalc> getFavoriteCalcList(String userUid) {
        String userUidWhere;
        if (userUid != null) userUidWhere = MemoryCalc.USER_UID + " = ?";
        else userUidWhere = MemoryCalc.USER_UID + " IS NULL";

        String whereClause = userUidWhere;
        String[] whereArgs = userUid != null ? new String[]{userUid} : null;

        // Newest first by last_updated.
        String orderBy = MemoryCalc.LAST_UPDATED + " DESC ";

        List<MemoryCalc> memoryCalcList = new ArrayList<>();
        Cursor cursor = db.query(MemoryCalc.TABLE_NAME, MemoryCalc.PROJECTION, whereClause, whereArgs, null, null, orderBy);

        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();

            try {
                // If load throws partway, the loop stops and the rows read so far are still
                // returned.
                while (!cursor.isAfterLast()) {
                    MemoryCalc memoryCalc = new MemoryCalc();
                    memoryCalc.load(cursor);
                    memoryCalcList.add(memoryCalc);
                    cursor.moveToNext();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }
        if (cursor != null && !cursor.isClosed()) cursor.close();
        // Collections.emptyList is immutable, so a caller that gets no rows cannot add to the
        // returned list.
        return !memoryCalcList.isEmpty() ? memoryCalcList : Collections.emptyList();
    }

    /**Returns all stored users, oldest update first*/
    public List<AuthUser> getAuthUserList() {
        String whereClause = null;
        // Oldest update first, the reverse of the calculations list.
        String orderBy = AuthUser.LAST_UPDATED + " ASC ";

        List<AuthUser> authUserList = new ArrayList<>();
        Cursor cursor = db.query(AuthUser.TABLE_NAME, AuthUser.PROJECTION, whereClause, null, null, null, orderBy);

        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();

            try {
                while (!cursor.isAfterLast()) {
                    AuthUser authUser = new AuthUser();
                    authUser.load(cursor);
                    authUserList.add(authUser);
                    cursor.moveToNext();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }
        if (cursor != null && !cursor.isClosed()) cursor.close();
        return !authUserList.isEmpty() ? authUserList : Collections.emptyList();
    }

    public boolean isDefaultAccountByUserUid(String uid) {
        // A null uid returns false before any query runs.
        if (uid == null) return false;

        // True only when a row has both this uid and the flag set to 1.
        String whereClause = AuthUser.IS_DEFAULT + "=1 AND " + AuthUser.UID + " = ?";
        boolean ret = false;

        Cursor cursor = db.query(AuthUser.TABLE_NAME, AuthUser.PROJECTION, whereClause, new String[]{uid}, null, null, null);

        if (cursor != null && cursor.getCount() > 0) ret = true;
        if (cursor != null && !cursor.isClosed()) cursor.close();
        return ret;
    }
}
