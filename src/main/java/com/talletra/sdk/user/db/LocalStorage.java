/*
 * Key/value store on SQLite with one table, whose text _id column is the primary key and whose
 * value column holds non-null text. getInstance hands out one shared helper built on the
 * application context. The platform calls onCreate when the database file is first created and
 * onUpgrade when DATABASE_VERSION is raised.
 */
package com.talletra.sdk.user.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class LocalStorage extends SQLiteOpenHelper {

    public static final String LOCALSTORAGE_TABLE_NAME = "local_storage_table";
    public static final String LOCALSTORAGE_ID = "_id";
    public static final String LOCALSTORAGE_VALUE = "value";

    private static final String DICTIONARY_TABLE_CREATE =
                "CREATE TABLE " + LOCALSTORAGE_TABLE_NAME + " (" +
                LOCALSTORAGE_ID + " TEXT PRIMARY KEY, " +
                LOCALSTORAGE_VALUE + " TEXT NOT NULL);";

    private static LocalStorage mInstance = null;
    private static final String DATABASE_NAME = "local_storage.db";
    private static final int DATABASE_VERSION = 2;
    
    public static LocalStorage getInstance(Context ctx) {
        if (mInstance == null) {
            // The application context keeps the shared instance from holding on to the activity
            // that first asked for it.
            mInstance = new LocalStorage(ctx.getApplicationContext());
        }
        return mInstance;
    }
    
    private LocalStorage(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(DICTIONARY_TABLE_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w(LocalStorage.class.getName(),
                "Upgrading database from version " + oldVersion + " to "
                        + newVersion + ", which will destroy all old data");
        // The table must be dropped before onCreate runs, because the CREATE TABLE statement has
        // no IF NOT EXISTS clause and would fail on the old table. Every stored pair is lost in
        // the process.
        db.execSQL("DROP TABLE IF EXISTS " + LOCALSTORAGE_TABLE_NAME);
        onCreate(db);
    }

}
