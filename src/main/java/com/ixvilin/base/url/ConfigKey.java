/*
 * Endpoint description read by RequestUrlBuilder: path template, default domain and config key.
 */
package com.ixvilin.base.url;

public interface ConfigKey {
    String getPath();

    String getTitle();

    String getSummary();
}
