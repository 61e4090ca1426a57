/*
 * Stores locked package names in a SQLite table through LockDatabaseHelper. Callers must call open
 * before any insert, remove or query, since those use the database field it sets, and close
 * afterward; AppListAdapter follows this open, work, close pattern for each operation.
 */
package com.evreto.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class AppLockDatabase {
    private SQLiteDatabase database;
    private LockDatabaseHelper dbHelper;
    private String[] columns = {LockDatabaseHelper.COLUMN_ID, LockDatabaseHelper.LOCKED_PACKAGE};

    public AppLockDatabase(Context context){
        dbHelper = new LockDatabaseHelper(context);
    }

    /**
     * Reads by column index, so it depends on columns listing the id first and the package name
     * second.
     */
    private LockedApp cursorToApp(Cursor cursor) {
        LockedApp lockedApp = new LockedApp();
        lockedApp.setId(cursor.getLong(0));
        lockedApp.setPackageName(cursor.getString(1));
        return lockedApp;
    }

    /**
     * Returns the new row id, or -1 if the insert fails; the same package can be inserted more
     * than once.
     */
    public long insertPackage(String packageName){
        ContentValues contentValues = new ContentValues();
        contentValues.put(LockDatabaseHelper.LOCKED_PACKAGE, packageName);
        long insertId = database.insert(LockDatabaseHelper.LOCKED_APPS_TABLE, null, contentValues);
        return insertId;
    }

    public void open() {
        database = dbHelper.getWritableDatabase();
    }

    public void close (){
        dbHelper.close();
    }

    /**
     * Deletes every row with that name, so duplicate entries are all removed at once.
     */
    public void removePackage(String packageName){
        database.delete(LockDatabaseHelper.LOCKED_APPS_TABLE, LockDatabaseHelper.LOCKED_PACKAGE
                + " = ?", new String[]{packageName});
    }

    /**
     * Deletes all rows except those whose package matches the literal in the where clause.
     */
    public void removeAllOthers(){
        database.delete(LockDatabaseHelper.LOCKED_APPS_TABLE, LockDatabaseHelper.LOCKED_PACKAGE
                + " != " + "'" + "com.evreto.tdapplock" + "'", null);
    }

    /**
     * Names come back in query order; an empty table yields an empty list because moveToFirst
     * leaves the cursor past the last row.
     */
    public ArrayList getLockedPackages(){
        ArrayList packages = new ArrayList();
        Cursor cursor = database.query(LockDatabaseHelper.LOCKED_APPS_TABLE, columns, null,
                null, null, null, null);
        cursor.moveToFirst();
        while (cursor.isAfterLast() == false){
            LockedApp app = cursorToApp(cursor);
            packages.add(app.getPackageName());
            cursor.moveToNext();
        }
        cursor.close();
        return packages;
    }

}
