/*
 * Provides one shared background thread for off-main work and a check for whether the current
 * thread is the main thread.
 */
package com.ixvilin.device;

import android.os.Looper;

import com.ixvilin.base.Messages;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ThreadUtils {
    // One shared background thread, so tasks run in the order they were handed in.
    private static final ExecutorService BACKGROUND = Executors.newSingleThreadExecutor();

    private ThreadUtils() {
    }

    public static void runInBackground(Runnable runnable) {
        // Tasks queue behind each other, so a long or blocking task delays every later one.
        BACKGROUND.execute(runnable);
    }

    public static boolean isMainThread() {
        // Compares Thread objects, so the check works from any thread, including one without a
        // Looper.
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    public static void assertNotMainThread() {
        if (isMainThread()) {
            throw new IllegalStateException(Messages.MAIN_THREAD_ERROR);
        }
    }
}
