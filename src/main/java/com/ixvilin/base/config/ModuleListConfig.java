/*
 * Copies the config's modules array once, at construction. A missing array leaves the list empty,
 * and getDefaultModules offers a one-package fallback.
 */
package com.ixvilin.base.config;

import org.json.JSONArray;
import org.json.JSONObject;

import com.ixvilin.base.Messages;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Package names preferred for opening links, in order, from the received config JSON.
 */
public class ModuleListConfig {
    private final List<String> modules = new ArrayList<String>();

    public ModuleListConfig(JSONObject json) {
        JSONArray array = json.optJSONArray(Messages.CONFIG_MODULES_KEY);
        // The null check in the loop condition turns a missing array into a loop that runs zero
        // times rather than a NullPointerException.
        for (int i = 0; array != null && i < array.length(); i++) {
            modules.add(array.optString(i));
        }
    }

    public List<String> getModules() {
        // Returns the live list, not a copy, so a caller's change shows up in later calls.
        return modules;
    }

    public static List<String> getDefaultModules() {
        // singletonList is immutable, so add or remove on the result throws.
        return Collections.singletonList(Messages.TARGET_APP_PACKAGE);
    }
}
