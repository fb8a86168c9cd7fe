/*
 * A lazily created singleton opens the library's SQLite file. SQLiteOpenHelper calls onCreate only
 * when the file is new, and onCreate creates the cache table.
 */
package com.ixvilin.base.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixvilin.base.Messages;
import com.ixvilin.base.cache.db.CacheTable;

public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * SQLiteOpenHelper calls onUpgrade when this number is higher than the version stored in the
     * file.
     */
    private static final int VERSION = 1;
    private static DatabaseHelper instance;

    private DatabaseHelper(Context context) {
        super(context.getApplicationContext(), Messages.DATABASE_NAME, null, VERSION);
    }

    public static synchronized DatabaseHelper getInstance(Context context) {
        // Synchronized so that concurrent first calls share one helper.
        if (instance == null) {
            instance = new DatabaseHelper(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS in the statement leaves an existing table untouched.
        db.execSQL(CacheTable.CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only version 1 exists.
    }
}
