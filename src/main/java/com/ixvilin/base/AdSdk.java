/*
 * Keeps the application context from init for later lookups. init registers the broadcast
 * receivers before SdkProvider starts, and getTargetSdkVersion reads the kept context.
 */
package com.ixvilin.base;

import android.content.Context;

import com.ixvilin.base.broadcast.ReceiverAction;
import com.ixvilin.ext.SdkProvider;

/**
 * The library's start: the host app calls init once with its context.
 */
public final class AdSdk {
    /**
     * Package and activity class that DeepLinkUtils.openLink uses instead of the resolved one when
     * both are set by the host app and that package is installed.
     */
    public static String sdkName;
    public static String sdkVersion;

    private static Context appContext;

    private AdSdk() {
    }

    /**
     * As AdSdkTest shows, this throws SdkException naming INTERNET, then ACCESS_NETWORK_STATE,
     * when either is not granted, and a failed call can be made again.
     */
    public static void init(Context context, String appId) throws SdkException {
        // Stores the application context rather than the caller's, so an activity passed in is not
        // held, and the field stays set even if a later step throws.
        appContext = context.getApplicationContext();
        ReceiverAction.registerAll(appContext);
        new SdkProvider().init(appContext, appId);
    }

    /**
     * The host app's targetSdkVersion, or 0 before init.
     */
    public static int getTargetSdkVersion() {
        return appContext == null ? 0 : appContext.getApplicationInfo().targetSdkVersion;
    }
}
