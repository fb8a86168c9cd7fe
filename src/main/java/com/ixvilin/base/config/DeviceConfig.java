/*
 * Answers lookups on the config JSON with org.json's opt methods, so missing or mistyped values
 * give defaults instead of exceptions.
 */
package com.ixvilin.base.config;

import org.json.JSONObject;

import com.ixvilin.base.Messages;

/**
 * Domains and scheme for request URLs, from the received config JSON.
 */
public class DeviceConfig {
    private final JSONObject json;

    public DeviceConfig(JSONObject json) {
        this.json = json;
    }

    /**
     * The value under a ConfigKey's summary, "" when missing.
     */
    public String getString(String key) {
        return json.optString(key);
    }

    /**
     * Whether requests use https.
     */
    public boolean isAvailable() {
        // Gives false when the key is missing or not a boolean; the string "true" also counts as
        // true.
        return json.optBoolean(Messages.CONFIG_HTTPS_KEY);
    }
}
