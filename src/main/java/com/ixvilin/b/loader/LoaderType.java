/*
 * Four loader kinds, declared in a fixed order that sets each constant's ordinal.
 */
package com.ixvilin.b.loader;

public enum LoaderType {
    HTTP,
    WEBVIEW,
    WEBVIEW_HTTP,
    HTTP_WEB
}
