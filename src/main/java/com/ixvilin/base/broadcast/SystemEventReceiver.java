/*
 * One shared receiver passes each system broadcast it gets straight to ReceiverAction.dispatch,
 * with no filtering of its own.
 */
package com.ixvilin.base.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the system broadcasts that ReceiverAction registers and relays them locally.
 */
public final class SystemEventReceiver extends BroadcastReceiver {
    /**
     * Created once per class load, so every caller of getInstance gets this same object.
     */
    private static final SystemEventReceiver INSTANCE = new SystemEventReceiver();

    public static SystemEventReceiver getInstance() {
        return INSTANCE;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ReceiverAction.dispatch(context, intent);
    }
}
