/*
 * Turns system broadcasts into local ones. dispatch looks for the constant whose action equals the
 * incoming intent's action and lets that constant forward the intent; otherwise the intent goes
 * unchanged to LocalBroadcastManager. registerAll calls register on each constant, and
 * USER_PRESENT registers the shared SystemEventReceiver with the platform for its action.
 */
package com.ixvilin.base.broadcast;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.ixvilin.base.Messages;

public enum ReceiverAction {
    USER_PRESENT(Messages.ACTION_USER_PRESENT) {
        @Override
        protected void dispatchIntent(Context context, Intent intent) {
            // setAction changes the passed intent itself and returns it, so the caller's intent
            // now carries this constant's action.
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent.setAction(action));
        }

        @Override
        public void register(Context context) {
            try {
                // Registration failures are swallowed, so registerAll never throws from this
                // constant.
                context.registerReceiver(SystemEventReceiver.getInstance(), new IntentFilter(ReceiverAction.ACTION_NAME));
            } catch (Throwable ignore) {
            }
        }
    };

    private static final String ACTION_PREFIX = Messages.RECEIVER_ACTION_PREFIX;
    private static final String ACTION_NAME = Messages.ACTION_USER_PRESENT;

    protected String action;

    ReceiverAction(String action) {
        this.action = action;
    }

    public static void dispatch(Context context, Intent intent) {
        // A null action matches no constant, because equals(null) is false, so such an intent is
        // sent as-is.
        ReceiverAction action = fromAction(intent.getAction());
        if (action != null) {
            action.dispatchIntent(context, intent);
        } else {
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    /**
     * Linear scan over values(). It returns null when no constant's action equals the argument.
     */
    private static ReceiverAction fromAction(String action) {
        for (ReceiverAction value : values()) {
            if (value.getAction().equals(action)) {
                return value;
            }
        }
        return null;
    }

    public static void registerAll(Context context) {
        for (ReceiverAction value : values()) {
            value.register(context);
        }
    }

    public String getAction() {
        return action;
    }

    protected abstract void dispatchIntent(Context context, Intent intent);

    public abstract void register(Context context);
}
