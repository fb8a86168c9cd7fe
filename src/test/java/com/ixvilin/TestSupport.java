/*
 * Robolectric helpers that stand in for install-time setup: grantPermissions rewrites the app's
 * PackageInfo, and startSdk runs that step before AdSdk.init.
 */
package com.ixvilin;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.ixvilin.base.AdSdk;
import com.ixvilin.base.Messages;

import static org.robolectric.Shadows.shadowOf;

public final class TestSupport {

    private TestSupport() {
    }

    /**
     * Grants the given permissions to the app's package, as Android does at install.
     */
    public static void grantPermissions(Context context, String... permissions) throws Exception {
        PackageManager pm = context.getPackageManager();
        PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
        // Replaces the requested list rather than adding to it, so each call states the full set.
        // AdSdkTest relies on this when it grants only INTERNET after ACCESS_NETWORK_STATE.
        info.requestedPermissions = permissions;
        // One flag per permission, matched by index, all set to granted.
        info.requestedPermissionsFlags = new int[permissions.length];
        for (int i = 0; i < permissions.length; i++) {
            info.requestedPermissionsFlags[i] = PackageInfo.REQUESTED_PERMISSION_GRANTED;
        }
        // Registers the changed PackageInfo with the shadow package manager, so later permission
        // checks see the new list.
        shadowOf(pm).installPackage(info);
    }

    /**
     * Starts the SDK as a host app does once both required permissions are granted.
     */
    public static void startSdk(Context context) throws Exception {
        grantPermissions(context, Messages.FIRST_REQUIRED_PERMISSION, Messages.SECOND_REQUIRED_PERMISSION);
        AdSdk.init(context, "test-app");
    }
}
