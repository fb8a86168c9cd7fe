/*
 * Exposes the cache table and column names so that queries and DatabaseHelper's schema use the
 * same strings.
 */
package com.ixvilin.base.cache.db;

import com.ixvilin.base.Messages;

public final class CacheTable {
    public static final String TABLE_NAME = Messages.CACHE_TABLE_NAME;
    /**
     * The schema makes this column UNIQUE and NOT NULL, so a second plain insert with the same key
     * fails, and so does a null key.
     */
    public static final String COLUMN_KEY = Messages.CACHE_COLUMN_KEY;
    public static final String COLUMN_VALUE = Messages.CACHE_COLUMN_VALUE;
    public static final String COLUMN_REQUEST_TIME = Messages.CACHE_COLUMN_REQUEST_TIME;
    public static final String COLUMN_REQUEST_ID = Messages.CACHE_COLUMN_REQUEST_ID;
    // One row per encoded key.
    public static final String CREATE_TABLE = Messages.CACHE_CREATE_TABLE;

    private CacheTable() {
    }
}
