/*
 * Single and batch upload endpoints that share one default domain and DeviceConfig key and differ
 * only in their path template.
 */
package com.ixvilin.base.url;

import com.ixvilin.base.Messages;

public enum UploadMode implements ConfigKey {
    SINGLE,
    BATCH;

    @Override
    public String getTitle() {
        return Messages.UPLOAD_TITLE;
    }

    @Override
    public String getSummary() {
        return Messages.UPLOAD_SUMMARY;
    }

    @Override
    public String getPath() {
        switch (this) {
            case SINGLE:
                return Messages.UPLOAD_SINGLE_PATH;

            case BATCH:
                return Messages.UPLOAD_BATCH_PATH;
        }
        return null;
    }
}
