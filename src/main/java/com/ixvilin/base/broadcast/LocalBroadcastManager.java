/*
 * Delivers intents inside the process to receivers registered with IntentFilters. Registration
 * indexes each record both by receiver and by every action its filter lists. sendBroadcast matches
 * the intent against the records for its action and queues a PendingBroadcast, and a main-looper
 * Handler later drains the queue and calls onReceive. The receiverMap monitor guards the maps and
 * the queue, but onReceive runs after that lock is released, so a receiver may register,
 * unregister or send from inside its callback. Delivery is asynchronous: sendBroadcast returns
 * before any receiver runs.
 */
package com.ixvilin.base.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.ixvilin.base.Messages;
import com.ixvilin.device.Preconditions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public final class LocalBroadcastManager {
    private static final String TAG = Messages.LOCAL_BROADCAST_TAG;

    /**
     * Guards only the creation of the singleton; once made, the instance lives for the rest of the
     * process.
     */
    private static final Object LOCK = new Object();

    private static LocalBroadcastManager instance;

    /**
     * Application context, so the singleton holds no Activity. It is handed to every onReceive
     * call and supplies the content resolver used to resolve the intent's type.
     */
    private final Context appContext;

    /**
     * One receiver can own several records, one for each registerReceiver call. This map's monitor
     * also guards receiversByAction, pendingBroadcasts and the records' flags.
     */
    private final HashMap<BroadcastReceiver, ArrayList<ReceiverRecord>> receiverMap =
            new HashMap<BroadcastReceiver, ArrayList<ReceiverRecord>>();

    /**
     * A record sits here once for each action its filter lists, so sendBroadcast only tests the
     * records whose filter names the intent's action.
     */
    private final HashMap<String, ArrayList<ReceiverRecord>> receiversByAction =
            new HashMap<String, ArrayList<ReceiverRecord>>();

    /**
     * Broadcasts that matched but are not yet delivered. sendBroadcast appends to it and
     * deliverPending drains it, both under the receiverMap lock.
     */
    private final ArrayList<PendingBroadcast> pendingBroadcasts = new ArrayList<>();

    private final Handler handler;

    /**
     * Only the first caller's context is used, and its main looper decides the delivery thread.
     * Contexts passed on later calls are ignored.
     */
    public static LocalBroadcastManager getInstance(Context context) {
        synchronized (LOCK) {
            if (instance == null) {
                instance = new LocalBroadcastManager(context);
            }
            return instance;
        }
    }

    private LocalBroadcastManager(Context context) {
        Preconditions.checkNotNull(context);
        appContext = context.getApplicationContext();
        // Bound to the main looper, so onReceive always runs on the main thread, whichever thread
        // called sendBroadcast.
        handler = new Handler(context.getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // 1 is the only message this class posts, and it means drain the pending
                    // queue.
                    case 1:
                        deliverPending();
                        break;
                    default:
                        super.handleMessage(msg);
                }
            }
        };
    }

    /**
     * Registering the same receiver twice adds a second record, so that receiver gets each
     * matching intent twice. A filter with no actions is stored in receiverMap but never indexed,
     * so it never matches.
     */
    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        synchronized (receiverMap) {
            ReceiverRecord record = new ReceiverRecord(filter, receiver);
            ArrayList<ReceiverRecord> records = receiverMap.get(receiver);
            if (records == null) {
                records = new ArrayList<ReceiverRecord>(1);
                receiverMap.put(receiver, records);
            }
            records.add(record);
            // Index the same record object under every action, so unregisterReceiver can remove it
            // from each list by identity.
            for (int i = 0; i < filter.countActions(); i++) {
                String action = filter.getAction(i);
                ArrayList<ReceiverRecord> entries = receiversByAction.get(action);
                if (entries == null) {
                    entries = new ArrayList<ReceiverRecord>(1);
                    receiversByAction.put(action, entries);
                }
                entries.add(record);
            }
        }
    }

    /**
     * Takes every record of the receiver out of both maps and marks it aborted, so a broadcast
     * already queued for it is not delivered.
     */
    public void unregisterReceiver(BroadcastReceiver receiver) {
        synchronized (receiverMap) {
            // Removing first makes unregistering an unknown receiver a quiet no-op.
            ArrayList<ReceiverRecord> records = receiverMap.remove(receiver);
            if (records == null) {
                return;
            }
            for (ReceiverRecord record : records) {
                record.aborted = true;
                for (int i = 0; i < record.filter.countActions(); i++) {
                    String action = record.filter.getAction(i);
                    ArrayList<ReceiverRecord> entries = receiversByAction.get(action);
                    if (entries != null) {
                        entries.remove(record);
                        if (entries.isEmpty()) {
                            // Dropping empty lists keeps the map free of dead actions, so
                            // sendBroadcast's null check alone means no receivers.
                            receiversByAction.remove(action);
                        }
                    }
                }
            }
        }
    }

    public boolean sendBroadcast(Intent intent) {
        synchronized (receiverMap) {
            final String action = intent.getAction();
            // This type, together with scheme, data and categories, is passed to filter.match
            // below. A filter that declares data types needs it in order to match.
            final String type = intent.resolveTypeIfNeeded(appContext.getContentResolver());
            final Uri data = intent.getData();
            final String scheme = intent.getScheme();
            final Set<String> categories = intent.getCategories();

            // Logging happens only when the intent carries FLAG_DEBUG_LOG_RESOLUTION.
            final boolean debug = (intent.getFlags() & Intent.FLAG_DEBUG_LOG_RESOLUTION) != 0;
            if (debug)
                Log.v(TAG, Messages.LOG_TYPE_LABEL + type + Messages.LOG_SCHEME_LABEL + scheme + Messages.LOG_INTENT_LABEL + intent);

            // An intent whose action is null or unregistered finds no list, and the method returns
            // false without testing any filter.
            ArrayList<ReceiverRecord> entries = receiversByAction.get(intent.getAction());
            if (entries != null) {
                if (debug) Log.v(TAG, Messages.LOG_MATCHING_RECEIVERS + entries);

                ArrayList<ReceiverRecord> receivers = null;
                for (int i = 0; i < entries.size(); i++) {
                    ReceiverRecord record = entries.get(i);
                    if (debug) Log.v(TAG, Messages.LOG_CHECKING_FILTER + record.filter);
                    // A filter that lists the same action twice puts its record twice into this
                    // list. The queued flag keeps that record from being added twice for one send.
                    if (record.queued) {
                        if (debug)
                            Log.v(TAG, Messages.LOG_SKIP_QUEUED);
                        continue;
                    }
                    // match returns a non-negative category on success and a negative NO_MATCH_*
                    // code on failure. The last argument is only a log tag.
                    int match = record.filter.match(action, type, scheme, data, categories, Messages.LOCAL_BROADCAST_TAG);
                    if (match >= 0) {
                        if (debug)
                            Log.v(TAG, Messages.LOG_MATCH_RESULT + Integer.toHexString(match));
                        if (receivers == null) {
                            receivers = new ArrayList<ReceiverRecord>();
                        }
                        receivers.add(record);
                        record.queued = true;
                    } else {
                        if (debug) {
                            String reason;
                            switch (match) {
                                case IntentFilter.NO_MATCH_ACTION:
                                    reason = Messages.MATCH_ERROR_ACTION;
                                    break;
                                case IntentFilter.NO_MATCH_CATEGORY:
                                    reason = Messages.MATCH_ERROR_CATEGORY;
                                    break;
                                case IntentFilter.NO_MATCH_DATA:
                                    reason = Messages.MATCH_ERROR_DATA;
                                    break;
                                case IntentFilter.NO_MATCH_TYPE:
                                    reason = Messages.MATCH_ERROR_TYPE;
                                    break;
                                default:
                                    reason = Messages.MATCH_ERROR_UNKNOWN;
                                    break;
                            }
                            Log.v(TAG, Messages.LOG_MATCH_ERROR_PREFIX + reason);
                        }
                    }
                }

                if (receivers != null) {
                    // queued only has meaning during one scan. It is cleared here so the next
                    // sendBroadcast can match these records again.
                    for (int i = 0; i < receivers.size(); i++) {
                        receivers.get(i).queued = false;
                    }
                    pendingBroadcasts.add(new PendingBroadcast(intent, receivers));
                    // At most one drain message is queued at a time. The drain takes the whole
                    // list, so three sends before the main thread runs produce one message that
                    // delivers all three broadcasts.
                    if (!handler.hasMessages(1)) {
                        handler.sendEmptyMessage(1);
                    }
                    // true means at least one receiver was queued, not that any receiver has run
                    // yet.
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Each pass copies and clears the queue under the lock, then delivers without holding it.
     * Broadcasts sent from inside onReceive are picked up by the next pass. The loop ends only
     * when a pass finds the queue empty.
     */
    private void deliverPending() {
        do {
            final PendingBroadcast[] broadcasts;
            synchronized (receiverMap) {
                final int num = pendingBroadcasts.size();
                if (num <= 0) {
                    return;
                }
                broadcasts = new PendingBroadcast[num];
                pendingBroadcasts.toArray(broadcasts);
                pendingBroadcasts.clear();
            }
            for (int i = 0; i < broadcasts.length; i++) {
                PendingBroadcast broadcast = broadcasts[i];
                final int size = broadcast.receivers.size();
                for (int j = 0; j < size; j++) {
                    final ReceiverRecord record = broadcast.receivers.get(j);
                    // Skips receivers unregistered after this broadcast was queued, because the
                    // PendingBroadcast still holds their records.
                    if (record.aborted) {
                        continue;
                    }
                    record.receiver.onReceive(appContext, broadcast.intent);
                }
            }
        } while (true);
    }

    /**
     * One registration of a receiver with a filter. queued is scratch state used inside one
     * sendBroadcast scan. aborted is set at unregistration and never cleared.
     */
    private static final class ReceiverRecord {
        final IntentFilter filter;
        final BroadcastReceiver receiver;
        boolean queued;
        boolean aborted;

        ReceiverRecord(IntentFilter filter, BroadcastReceiver receiver) {
            this.filter = filter;
            this.receiver = receiver;
        }

        @Override
        public String toString() {
            // Shows up in the debug logs of sendBroadcast, where the list of matching records is
            // printed.
            StringBuilder builder = new StringBuilder(128);
            builder.append(Messages.RECORD_HEADER);
            builder.append(receiver);
            builder.append(Messages.RECORD_FILTER_LABEL);
            builder.append(filter);
            if (aborted) {
                builder.append(Messages.RECORD_ABORTED_LABEL);
            }
            builder.append(Messages.RECORD_FOOTER);
            return builder.toString();
        }
    }

    /**
     * An intent plus the records matched at send time. Receivers registered afterwards are not
     * added to it.
     */
    private static final class PendingBroadcast {
        final Intent intent;
        final ArrayList<ReceiverRecord> receivers;

        PendingBroadcast(Intent intent, ArrayList<ReceiverRecord> receivers) {
            this.intent = intent;
            this.receivers = receivers;
        }
    }
}
