/*
 * A lazily created singleton answers whether the device's country code is in a fixed list that is
 * split once from Messages.
 */
package com.ixvilin.base;

import android.content.Context;

import com.ixvilin.device.DeviceUtils;

import java.util.Arrays;
import java.util.List;

public final class GdprRegionChecker {
    /**
     * Holds 31 uppercase two-letter codes. contains compares exactly and is case-sensitive, so
     * "gb" or a null code gives false.
     */
    private static final List<String> COUNTRIES = Arrays.asList(Messages.GDPR_COUNTRIES.split(Messages.LIST_SEPARATOR));
    private static GdprRegionChecker instance;
    private final Context context;

    private GdprRegionChecker(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Synchronized so that two first callers do not build two instances; once the instance exists,
     * the context argument is ignored.
     */
    public static synchronized GdprRegionChecker getInstance(Context context) {
        if (instance == null) {
            instance = new GdprRegionChecker(context);
        }
        return instance;
    }

    /**
     * Whether the device's country is in the EEA or the UK.
     */
    public boolean isInGdprRegion() {
        return COUNTRIES.contains(DeviceUtils.getCountryCode(context));
    }
}
