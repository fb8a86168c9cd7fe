/*
 * Runs the host-app start under Robolectric and prints a cache round trip, a request URL and a
 * local broadcast delivery. Permissions are granted first because init throws without them, and
 * the main looper is idled last so that the broadcast is delivered.
 */
package com.ixvilin;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.ixvilin.base.AdSdk;
import com.ixvilin.base.Messages;
import com.ixvilin.base.broadcast.LocalBroadcastManager;
import com.ixvilin.base.cache.CacheStore;
import com.ixvilin.base.url.ConfigType;
import com.ixvilin.base.url.RequestUrlBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The library's start as a host app uses it, run by Robolectric: mvn -q -B test -Dtest=Example
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Android grants the manifest's permissions at install.
        TestSupport.grantPermissions(app, Messages.FIRST_REQUIRED_PERMISSION, Messages.SECOND_REQUIRED_PERMISSION);
        // Has to come after the grant; with either permission missing, this throws SdkException
        // and the test stops.
        AdSdk.init(app, "example-app");

        // Capacity one suffices for the single value; if a second value arrived, add would throw
        // IllegalStateException because the queue is full.
        final BlockingQueue<String> values = new ArrayBlockingQueue<String>(1);
        CacheStore cache = CacheStore.getInstance(app);
        cache.put("greeting", "{\"text\":\"hello\"}");
        // getAsync hands its result to the callback instead of returning it, so the test waits on
        // the queue.
        cache.getAsync("greeting", new CacheStore.Callback<String>() {
            @Override
            public void onResult(String value) {
                values.add(value);
            }
        });
        // poll waits up to 10 seconds and returns null if nothing arrived, so a missing value
        // prints null instead of hanging the test.
        System.out.println("cache value: " + values.poll(10, TimeUnit.SECONDS));

        System.out.println("request url: " + RequestUrlBuilder.getInstance().buildUrl(ConfigType.NATIVE));

        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(app);
        broadcasts.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                System.out.println("broadcast received: " + intent.getAction());
            }
        }, new IntentFilter("com.ixvilin.example.PING"));
        // Prints whether any registered filter matched; as BroadcastTest shows, delivery itself
        // waits for the main looper.
        System.out.println("broadcast scheduled: " + broadcasts.sendBroadcast(new Intent("com.ixvilin.example.PING")));
        // Robolectric runs work queued on the main looper only when the looper is idled, so the
        // receiver prints here.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
