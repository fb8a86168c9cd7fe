/*
 * Key-value cache stored in one SQLite table. Keys and values pass through XorCodec before
 * storage, so a lookup encrypts the key and compares it with the stored form, and reads decrypt
 * the value. Every database method asserts it is off the main thread, and getAsync and putAsync
 * move work to a background thread. Database errors are swallowed: a failed read returns null, and
 * a failed write or delete leaves the table unchanged.
 */
package com.ixvilin.base.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.ixvilin.base.Messages;
import com.ixvilin.base.cache.db.CacheTable;
import com.ixvilin.base.db.DatabaseHelper;
import com.ixvilin.device.HttpUtils;
import com.ixvilin.device.Preconditions;
import com.ixvilin.device.ThreadUtils;
import com.ixvilin.b.crypto.XorCodec;

public class CacheStore {
    private static final String TABLE_NAME = Messages.CACHE_TABLE_NAME;
    /**
     * volatile so double-checked locking in getInstance publishes a fully built instance to other
     * threads.
     */
    protected static volatile CacheStore instance;
    protected Context context;
    protected DatabaseHelper dbHelper;

    protected CacheStore(Context context) {
        Preconditions.checkNotNull(context);
        this.context = context.getApplicationContext();
        dbHelper = DatabaseHelper.getInstance(context);
    }

    public static CacheStore getInstance(Context context) {
        if (instance == null) {
            synchronized (CacheStore.class) {
                if (instance == null) {
                    instance = new CacheStore(context);
                }
            }
        }
        return instance;
    }

    /**
     * Null and empty input are returned unchanged, so a missing row comes back as null rather than
     * failing in the codec.
     */
    public static String decrypt(String encrypted) {
        if (TextUtils.isEmpty(encrypted)) {
            return encrypted;
        }
        return XorCodec.decryptString(encrypted, Messages.CACHE_KEY);
    }

    /**
     * A lookup finds a row only if encrypting the same key gives the same text every time, because
     * queries compare the stored encrypted key column.
     */
    public static String encrypt(String decrypted) {
        if (TextUtils.isEmpty(decrypted)) {
            return decrypted;
        }
        return XorCodec.encryptString(decrypted, Messages.CACHE_KEY);
    }

    /**
     * The callback runs on the background thread, not on the caller's thread.
     */
    public void getAsync(final String key, final Callback<String> callback) {
        ThreadUtils.runInBackground(new Runnable() {
            public void run() {
                callback.onResult(CacheStore.this.getValue(key));
            }
        });
    }

    public String getValue(String key) {
        Preconditions.checkArgument(!TextUtils.isEmpty(key), Messages.GET_KEY_REQUIRED);
        // Selection on the key column with the encrypted key as its only argument.
        return queryValue(HttpUtils.joinWith(Messages.SQL_EQUALS_PLACEHOLDER, new String[]{CacheTable.COLUMN_KEY}), new String[]{encrypt(key)}, null, null, null);
    }

    public String queryValue(String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
        ThreadUtils.assertNotMainThread();
        String value = null;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            // Only the value column is read. If several rows matched, just the first one is used,
            // with no ordering unless orderBy is given.
            cursor = db.query(CacheTable.TABLE_NAME, new String[]{CacheTable.COLUMN_VALUE}, selection, selectionArgs, groupBy, having, orderBy);
            if (hasRows(cursor)) {
                cursor.moveToFirst();
                value = cursor.getString(cursor.getColumnIndex(CacheTable.COLUMN_VALUE));
            }
        } catch (Throwable ignore) {
        } finally {
            closeQuietly(cursor);
        }
        // A null value decrypts to null, so both an absent key and a swallowed error return null.
        return decrypt(value);
    }

    public void put(String key, String jsonValue) {
        // Fire and forget: stamps the current time and an empty request id.
        putAsync(key, jsonValue, System.currentTimeMillis(), "");
    }

    public void putAsync(final String key, final String jsonValue, final long requestTime, final String requestId) {
        Preconditions.checkArgument(!TextUtils.isEmpty(key), Messages.PUT_KEY_REQUIRED);
        ThreadUtils.runInBackground(new Runnable() {
            public void run() {
                // Locking on the interned key makes concurrent puts for equal keys run one at a
                // time. Without it, the query-then-insert in save could create two rows for one
                // key. Different keys do not block each other.
                synchronized (key.intern()) {
                    CacheStore.this.save(key, jsonValue, requestTime, requestId);
                }
            }
        });
    }

    public void save(String key, String jsonValue, long requestTime, String requestId) {
        ThreadUtils.assertNotMainThread();
        Cursor cursor = null;
        try {
            ContentValues values = new ContentValues();
            values.put(CacheTable.COLUMN_KEY, encrypt(key));
            values.put(CacheTable.COLUMN_VALUE, encrypt(jsonValue));
            values.put(CacheTable.COLUMN_REQUEST_TIME, Long.valueOf(requestTime));
            values.put(CacheTable.COLUMN_REQUEST_ID, requestId);
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            cursor = db.query(CacheTable.TABLE_NAME, new String[]{CacheTable.COLUMN_VALUE}, HttpUtils.joinWith(Messages.SQL_EQUALS_PLACEHOLDER, new String[]{CacheTable.COLUMN_KEY}), new String[]{encrypt(key)}, null, null, null);
            // Upsert: update the row when the encrypted key exists, otherwise insert a new one.
            if (hasRows(cursor)) {
                db.update(CacheTable.TABLE_NAME, values, HttpUtils.joinWith(Messages.SQL_EQUALS_PLACEHOLDER, new String[]{CacheTable.COLUMN_KEY}), new String[]{encrypt(key)});
            } else {
                db.insert(CacheTable.TABLE_NAME, CacheTable.COLUMN_VALUE, values);
            }
        } catch (Exception e) {
        } finally {
            closeQuietly(cursor);
        }
    }

    public void remove(String key) {
        Preconditions.checkArgument(!TextUtils.isEmpty(key), Messages.REMOVE_KEY_REQUIRED);
        // Runs on the calling thread, unlike put, so callers must already be off the main thread
        // because delete asserts it.
        delete(HttpUtils.joinWith(Messages.SQL_EQUALS_PLACEHOLDER, new String[]{CacheTable.COLUMN_KEY}), new String[]{encrypt(key)});
    }

    public void delete(String whereClause, String[] whereArgs) {
        ThreadUtils.assertNotMainThread();
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            db.delete(CacheTable.TABLE_NAME, whereClause, whereArgs);
        } catch (Throwable ignore) {
        }
    }

    /**
     * Ignores null and any exception thrown on close, so finally blocks cannot throw.
     */
    public static void closeQuietly(Cursor cursor) {
        try {
            if (cursor != null) cursor.close();
        } catch (Exception ignore) {
        }
    }

    /**
     * false for a null cursor as well as an empty one.
     */
    public static boolean hasRows(Cursor cursor) {
        return cursor != null && cursor.getCount() > 0;
    }

    public interface Callback<T> {
        void onResult(T t);
    }
}
