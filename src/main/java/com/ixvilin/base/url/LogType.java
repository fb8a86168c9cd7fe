/*
 * Three logging endpoints that share one default domain and one DeviceConfig key and differ only
 * in their path template. Each new constant needs a case in getPath; otherwise the null path
 * breaks URL formatting.
 */
package com.ixvilin.base.url;

import com.ixvilin.base.Messages;

public enum LogType implements ConfigKey {
    LOG,
    UPLOAD,
    COMMON;

    @Override
    public String getTitle() {
        return Messages.LOG_TYPE_TITLE;
    }

    @Override
    public String getSummary() {
        return Messages.LOG_TYPE_SUMMARY;
    }

    @Override
    public String getPath() {
        switch (this) {
            case LOG:
                return Messages.LOG_TYPE_LOG_PATH;

            case UPLOAD:
                return Messages.LOG_TYPE_UPLOAD_PATH;

            case COMMON:
                return Messages.LOG_TYPE_COMMON_PATH;
        }
        return null;
    }
}
