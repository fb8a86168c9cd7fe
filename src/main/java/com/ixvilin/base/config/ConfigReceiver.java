/*
 * A process-wide concurrent map keeps one config per exact runtime class, so a config stored on
 * one thread can be read on another with no further locking.
 */
package com.ixvilin.base.config;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the latest config object received for each config class.
 */
public final class ConfigReceiver {
    private static final ConfigReceiver INSTANCE = new ConfigReceiver();

    private final Map<Class<?>, Object> configs = new ConcurrentHashMap<Class<?>, Object>();

    private ConfigReceiver() {
    }

    public static ConfigReceiver getInstance() {
        return INSTANCE;
    }

    /**
     * Replaces the config of the same class.
     */
    public void onConfigReceived(Object config) {
        // Keyed by the exact runtime class, so asking for a superclass does not find a subclass
        // instance; a null config throws NullPointerException at getClass.
        configs.put(config.getClass(), config);
    }

    /**
     * Null until a config of that class has been received.
     */
    public <T> T getConfig(Class<T> type) {
        return type.cast(configs.get(type));
    }
}
