/*
 * Republishes the version name from Messages under SDKConfig.
 */
package com.ixvilin.base;

public final class SDKConfig {
    // Matches the 406 that SdkProvider.getSDKVersion reports.
    public static final String SDK_VERSION_NAME = Messages.SDK_VERSION_NAME;

    private SDKConfig() {
    }
}
