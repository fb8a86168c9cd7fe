/*
 * Tests LocalBroadcastManager with recording receivers under Robolectric. Delivery waits for the
 * main looper and reaches only receivers that are registered and whose filters match. A receiver
 * unregistered before the looper runs gets nothing. After the SDK starts, a system user-present
 * broadcast reaches local receivers, and other actions passed to dispatch arrive unchanged.
 */
package com.ixvilin.base.broadcast;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.ixvilin.TestSupport;
import com.ixvilin.base.Messages;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BroadcastTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The manager is taken from the application context, the same way Example gets it.
     */
    private final LocalBroadcastManager manager = LocalBroadcastManager.getInstance(app);

    private static final class Recorder extends BroadcastReceiver {
        /**
         * Keeps intents in arrival order; an unsynchronized list is enough because delivery
         * happens on the main looper.
         */
        final List<Intent> received = new ArrayList<Intent>();

        @Override
        public void onReceive(Context context, Intent intent) {
            received.add(intent);
        }
    }

    /**
     * Runs everything queued on Robolectric's main looper, which is where local delivery happens.
     */
    private static void idleMainLooper() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void deliversOnMainLooperOnlyToMatchingRegisteredReceivers() throws Exception {
        Recorder matching = new Recorder();
        Recorder otherType = new Recorder();
        Recorder unregistered = new Recorder();
        manager.registerReceiver(matching, new IntentFilter("test.local.PING"));
        // A filter with a MIME type does not match an intent that has no type, so this receiver
        // must get nothing.
        manager.registerReceiver(otherType, new IntentFilter("test.local.PING", "image/png"));
        manager.registerReceiver(unregistered, new IntentFilter("test.local.PING"));
        manager.unregisterReceiver(unregistered);

        Intent ping = new Intent("test.local.PING");
        // Returns true because a matching receiver exists, even though no receiver has run yet.
        assertTrue(manager.sendBroadcast(ping));
        assertTrue(matching.received.isEmpty());
        idleMainLooper();

        assertEquals(1, matching.received.size());
        // assertSame shows the sent intent object itself is delivered, not a copy.
        assertSame(ping, matching.received.get(0));
        assertTrue(otherType.received.isEmpty());
        assertTrue(unregistered.received.isEmpty());
        // Returns false when no registered filter matches the action.
        assertFalse(manager.sendBroadcast(new Intent("test.local.NOBODY")));
    }

    @Test
    public void receiverUnregisteredAfterSendGetsNothing() {
        Recorder receiver = new Recorder();
        manager.registerReceiver(receiver, new IntentFilter("test.local.LATE"));
        assertTrue(manager.sendBroadcast(new Intent("test.local.LATE")));
        // Unregistering after the send but before the looper runs drops the delivery that was
        // still pending.
        manager.unregisterReceiver(receiver);
        idleMainLooper();

        assertTrue(receiver.received.isEmpty());
        assertFalse(manager.sendBroadcast(new Intent("test.local.LATE")));
    }

    @Test
    public void systemUserPresentIsRelayedAndOtherActionsPassUnchanged() throws Exception {
        // startSdk runs AdSdk.init, which registers the system receivers that the user-present
        // relay depends on.
        TestSupport.startSdk(app);
        Recorder userPresent = new Recorder();
        Recorder other = new Recorder();
        manager.registerReceiver(userPresent, new IntentFilter(Messages.ACTION_USER_PRESENT));
        manager.registerReceiver(other, new IntentFilter("test.local.OTHER"));

        // This is a system broadcast through the application context; it reaches the local
        // receiver only after the main looper is idled.
        app.sendBroadcast(new Intent(Messages.ACTION_USER_PRESENT));
        idleMainLooper();
        assertEquals(1, userPresent.received.size());

        Intent intent = new Intent("test.local.OTHER").putExtra("extra", 7);
        // Calls dispatch directly with an action other than user present; the same intent arrives,
        // its action unchanged, and the user-present count stays at one.
        ReceiverAction.dispatch(app, intent);
        idleMainLooper();
        assertEquals(1, other.received.size());
        assertSame(intent, other.received.get(0));
        assertEquals("test.local.OTHER", intent.getAction());
        assertEquals(1, userPresent.received.size());
    }
}
