/*
 * Subclasses answer accept and rewrite for each status code, URL and location, and override reset
 * only when they keep state across one loading run.
 */
package com.ixvilin.b.loader;

/**
 * Decides for each redirect or loaded page whether its location is taken, and in what form.
 */
public abstract class RedirectFilter {

    public abstract boolean accept(int statusCode, String url, String location);

    public abstract String rewrite(int statusCode, String url, String location);

    /**
     * Called when loading starts over; a filter without state has nothing to reset.
     */
    public void reset() {
    }
}
