/*
 * Reads and writes passwords in the user-info table through the same helper as AppLockDatabase.
 * open must come before any other call, since every query uses the database field it sets. Each
 * insert adds a row rather than replacing one, and reads look only at the row with the highest
 * _id, so the newest insert is the current password.
 */
package com.evreto.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class PasswordStore {
    private SQLiteDatabase database;
    private LockDatabaseHelper dbHelper;
    private String[] columns = {LockDatabaseHelper.COLUMN_ID, LockDatabaseHelper.USER_PASSWORD};

    public PasswordStore(Context context){
        dbHelper = new LockDatabaseHelper(context);
    }

    public long insertPassword(String password){
        ContentValues contentValues = new ContentValues();
        contentValues.put(LockDatabaseHelper.USER_PASSWORD, password);
        long insertId = database.insert(LockDatabaseHelper.USER_INFO_TABLE, null, contentValues);
        return insertId;
    }

    public void open() {
        database = dbHelper.getWritableDatabase();
    }

    public void close (){
        dbHelper.close();
    }

    /**
     * The query returns at most one row, so moveToLast lands on the newest; with an empty table it
     * returns false and the check fails.
     */
    public boolean checkPassword(String password){
        boolean checked = false;
        Cursor cursor = database.rawQuery("SELECT * FROM " + LockDatabaseHelper.USER_INFO_TABLE
                + " ORDER BY " + LockDatabaseHelper.COLUMN_ID + " DESC LIMIT 1", null);
        if (cursor.moveToLast()) {
            // Column 1 is the password, following the table's create order of _id then password.
            String passkey = cursor.getString(1);
            if(passkey.equals(password))
                checked = true;
        }
        cursor.close();
        return checked;
    }

    /**
     * Returns the fixed default string when no password row exists.
     */
    public String getPassword(){
        String passkey = "nothing";
        Cursor cursor = database.rawQuery("SELECT * FROM " + LockDatabaseHelper.USER_INFO_TABLE
                + " ORDER BY " + LockDatabaseHelper.COLUMN_ID + " DESC LIMIT 1", null);
        if (cursor.moveToLast()) {
            passkey = cursor.getString(1);
        }
        cursor.close();
        return passkey;
    }

}
