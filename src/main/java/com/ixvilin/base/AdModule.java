/*
 * Describes what a pluggable module hands over: its strategy ids, its loader classes keyed by
 * integer id, a name, an integer version and an init step.
 */
package com.ixvilin.base;

import android.content.Context;

import com.ixvilin.base.campaign.LoadCallback;

import java.util.Map;

/**
 * A module that AdSdk starts; init throws when the module cannot run.
 */
public interface AdModule {
    int[] getStrategyFunIds();

    Map<Integer, Class<? extends LoadCallback>> getAdLoaders();

    void init(Context context, String appId) throws SdkException;

    int getSDKVersion();

    String getSDKName();
}
