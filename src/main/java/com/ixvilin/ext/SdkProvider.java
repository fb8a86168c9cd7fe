/*
 * Implements AdModule with fixed metadata: four strategy ids, a numeric version, and a name taken
 * from SDKConfig. No loader map is supplied. Initialisation only checks that two permissions are
 * granted, throwing SdkException otherwise.
 */
package com.ixvilin.ext;

import android.content.Context;

import com.ixvilin.device.DeviceUtils;
import com.ixvilin.base.SDKConfig;
import com.ixvilin.base.campaign.LoadCallback;
import com.ixvilin.base.Messages;
import com.ixvilin.base.SdkException;
import com.ixvilin.base.AdModule;

import java.util.Map;

public final class SdkProvider implements AdModule {

    @Override
    public int[] getStrategyFunIds() {
        // Strategy function ids handled by this module
        return new int[]{24, 42, 72, 89};
    }

    @Override
    public Map<Integer, Class<? extends LoadCallback>> getAdLoaders() {
        // Returns null rather than an empty map.
        return null;
    }

    @Override
    public void init(Context context, String appId) throws SdkException {
        checkPermissionConfig(context);
    }

    /**
     * The checks run in order, so the second permission is tested only once the first is granted,
     * and only the first missing permission is reported.
     */
    private void checkPermissionConfig(Context context) throws SdkException {
        if (!DeviceUtils.hasPermission(context, Messages.FIRST_REQUIRED_PERMISSION)) {
            throw new SdkException(Messages.FIRST_PERMISSION_ERROR);
        }

        if (!DeviceUtils.hasPermission(context, Messages.SECOND_REQUIRED_PERMISSION)) {
            throw new SdkException(Messages.SECOND_PERMISSION_ERROR);
        }
    }

    @Override
    public int getSDKVersion() {
        return 406;
    }

    @Override
    public String getSDKName() {
        return SDKConfig.SDK_VERSION_NAME;
    }
}
