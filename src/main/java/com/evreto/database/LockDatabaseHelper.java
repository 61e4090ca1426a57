/*
 * Defines the one SQLite file shared by AppLockDatabase and PasswordStore, holding a table of
 * locked package names and a table of passwords, each keyed by an autoincrement _id. Both tables
 * are created together on first use.
 */
package com.evreto.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class LockDatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "tdapplock.db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on a device that already has the file.
     */
    public static final int DATABASE_VERSION = 1;

    public static final String LOCKED_APPS_TABLE = "table_locked_apps";
    public static final String USER_INFO_TABLE = "table_user_info";

    public static final String COLUMN_ID = "_id";
    public static final String LOCKED_PACKAGE = "app_package_name";
    public static final String USER_PASSWORD = "user_password";

    /**
     * Column order here sets the indexes readers use: _id is column 0 and the value column is 1.
     */
    private static final String DATABASE_CREATE_APPS = "create table "
            + LOCKED_APPS_TABLE
            + "("
            + COLUMN_ID
            + " integer primary key autoincrement, "
            + LOCKED_PACKAGE
            + " text not null);";

    private static final String DATABASE_CREATE_USER_INFO = "create table "
            + USER_INFO_TABLE
            + "("
            + COLUMN_ID
            + " integer primary key autoincrement, "
            + USER_PASSWORD
            + " text not null);";

    public LockDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL(DATABASE_CREATE_APPS);
        database.execSQL(DATABASE_CREATE_USER_INFO);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + LOCKED_APPS_TABLE);
        db.execSQL("DROP TABLE IF EXISTS " + USER_INFO_TABLE);
        onCreate(db);
    }

}
