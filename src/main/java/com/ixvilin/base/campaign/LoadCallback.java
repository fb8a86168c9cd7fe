package com.ixvilin.base.campaign;

/**
 * Callback type of an ad loader that a module registers.
 */
public interface LoadCallback {
}
