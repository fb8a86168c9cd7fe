/*
 * Single-constant endpoint. The title is the default domain, and the summary names the
 * DeviceConfig field that can override it.
 */
package com.ixvilin.base.url;

import com.ixvilin.base.Messages;

public enum ConfigSource implements ConfigKey {
    NATIVE;

    @Override
    public String getTitle() {
        return Messages.SOURCE_TITLE;
    }

    @Override
    public String getSummary() {
        return Messages.SOURCE_SUMMARY;
    }

    @Override
    public String getPath() {
        switch (this) {
            case NATIVE:
                return Messages.SOURCE_NATIVE_PATH;
        }
        // Unreachable for the one constant, but needed because the compiler does not treat an enum
        // switch as exhaustive.
        return null;
    }
}
