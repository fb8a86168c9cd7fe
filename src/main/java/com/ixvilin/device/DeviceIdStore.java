/*
 * Makes two lookups: the limit-tracking flag, fetched live through IdServiceClient, and the id
 * saved in SharedPrefs under the device-id key.
 */
package com.ixvilin.device;

import android.content.Context;

import com.ixvilin.base.Messages;

public final class DeviceIdStore {

    private DeviceIdStore() {
    }

    /**
     * The limit-ad-tracking flag of the advertising-id service, false when it cannot be read.
     */
    public static boolean isLimitTracking(Context context) {
        try {
            return IdServiceClient.fetchIdInfo(context).isLimitTracking();
        } catch (Throwable th) {
            return false;
        }
    }

    /**
     * The stored id, "" before one is stored.
     */
    public static String getDeviceId(Context context) {
        return SharedPrefs.getValue(context, Messages.DEVICE_ID_PREF_KEY, Messages.DEFAULT_VALUE);
    }
}
