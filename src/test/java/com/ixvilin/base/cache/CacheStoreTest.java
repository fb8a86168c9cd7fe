package com.ixvilin.base.cache;

import android.app.Application;
import android.database.Cursor;
import android.util.Base64;

import com.ixvilin.base.cache.db.CacheTable;
import com.ixvilin.base.db.DatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class CacheStoreTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final CacheStore cache = CacheStore.getInstance(app);

    private String read(String key) throws InterruptedException {
        final BlockingQueue<String[]> result = new ArrayBlockingQueue<String[]>(1);
        cache.getAsync(key, new CacheStore.Callback<String>() {
            @Override
            public void onResult(String value) {
                result.add(new String[]{value});
            }
        });
        return result.poll(10, TimeUnit.SECONDS)[0];
    }

    // Neither the stored text nor the bytes it carries hold the plain text.
    private static void assertHidden(String plain, String stored) {
        assertFalse(stored.contains(plain));
        assertFalse(new String(Base64.decode(stored, Base64.NO_WRAP), StandardCharsets.UTF_8).contains(plain));
    }

    @Test
    public void putGetReplaceRemoveStoresEncodedRows() throws Exception {
        cache.put("user", "{\"name\":\"Ada\"}");
        assertEquals("{\"name\":\"Ada\"}", read("user"));
        cache.put("user", "{\"name\":\"Grace\"}");
        assertEquals("{\"name\":\"Grace\"}", read("user"));

        Cursor cursor = DatabaseHelper.getInstance(app).getReadableDatabase()
                .query(CacheTable.TABLE_NAME, new String[]{CacheTable.COLUMN_KEY, CacheTable.COLUMN_VALUE}, null, null, null, null, null);
        try {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            assertHidden("user", cursor.getString(0));
            assertHidden("Grace", cursor.getString(1));
            assertEquals("{\"name\":\"Grace\"}", CacheStore.decrypt(cursor.getString(1)));
        } finally {
            cursor.close();
        }

        final BlockingQueue<Boolean> removed = new ArrayBlockingQueue<Boolean>(1);
        new Thread(new Runnable() {
            @Override
            public void run() {
                cache.remove("user");
                removed.add(true);
            }
        }).start();
        assertTrue(removed.poll(10, TimeUnit.SECONDS));
        assertNull(read("user"));
    }

    @Test
    public void refusesEmptyKeyAndMainThreadReads() {
        try {
            cache.put("", "{}");
            fail();
        } catch (IllegalArgumentException expected) {
        }
        try {
            cache.getValue("user");
            fail();
        } catch (IllegalStateException expected) {
        }
    }
}
