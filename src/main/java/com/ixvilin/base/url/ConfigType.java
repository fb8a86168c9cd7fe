/*
 * Seven endpoints that share one default domain (title) and one DeviceConfig override key
 * (summary) and differ only in their path template. RequestUrlBuilder formats the path returned
 * here with the chosen domain.
 */
package com.ixvilin.base.url;

import com.ixvilin.base.Messages;

public enum ConfigType implements ConfigKey {
    NATIVE,
    REALTIME,
    OEM,
    SCENECONFIG,
    LOCALRECOMEND,
    NATIVE_NEW,
    CHECK_PLACEMENT_ID;

    @Override
    public String getTitle() {
        return Messages.TYPE_TITLE;
    }

    @Override
    public String getSummary() {
        return Messages.TYPE_SUMMARY;
    }

    @Override
    public String getPath() {
        switch (this) {
            case NATIVE:
                return Messages.TYPE_NATIVE_PATH;

            case REALTIME:
                return Messages.TYPE_REALTIME_PATH;

            case OEM:
                return Messages.TYPE_OEM_PATH;

            case SCENECONFIG:
                return Messages.TYPE_SCENECONFIG_PATH;

            case LOCALRECOMEND:
                return Messages.TYPE_LOCALRECOMEND_PATH;

            case NATIVE_NEW:
                return Messages.TYPE_NATIVE_NEW_PATH;

            case CHECK_PLACEMENT_ID:
                return Messages.TYPE_CHECK_PLACEMENT_ID_PATH;
        }
        // A new constant needs its own case. Without one the path is null, and String.format in
        // RequestUrlBuilder throws NullPointerException.
        return null;
    }
}
