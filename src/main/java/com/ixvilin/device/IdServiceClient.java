/*
 * Wraps one blocking call to Play services' advertising-id client into an IdInfo holding the id
 * and the limit-tracking flag.
 */
package com.ixvilin.device;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

/**
 * Reads the advertising id from Google Play services.
 */
public final class IdServiceClient {

    private IdServiceClient() {
    }

    /**
     * Must run off the main thread, since getAdvertisingIdInfo blocks and throws
     * IllegalStateException there. Its exceptions pass to the caller;
     * DeviceIdStore.isLimitTracking turns them into false.
     */
    public static IdInfo fetchIdInfo(Context context) throws Exception {
        AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
        return new IdInfo(info.getId(), info.isLimitAdTrackingEnabled());
    }

    public static final class IdInfo {
        private final String deviceId;
        private final boolean limitTracking;

        /**
         * Package-private, so only this package builds IdInfo values.
         */
        IdInfo(String deviceId, boolean limitTracking) {
            this.deviceId = deviceId;
            this.limitTracking = limitTracking;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public boolean isLimitTracking() {
            return limitTracking;
        }
    }
}
