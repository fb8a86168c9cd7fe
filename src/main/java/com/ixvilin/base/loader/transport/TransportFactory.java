/*
 * Maps a loader type to its RedirectFilter. HTTP and WEBVIEW get a single transport. WEBVIEW_HTTP
 * gets a HybridTransport that starts with WebView, and HTTP_WEB one that starts with HTTP. Any
 * other type throws IllegalStateException.
 */
package com.ixvilin.base.loader.transport;

import com.ixvilin.base.Messages;
import com.ixvilin.b.loader.LoaderType;
import com.ixvilin.b.loader.RedirectFilter;

public class TransportFactory {
    public static RedirectFilter create(LoaderType type) {
        switch (type) {
            case HTTP:
                return new HttpTransport();
            case WEBVIEW:
                return new WebViewTransport();
            case WEBVIEW_HTTP:
                return new HybridTransport(false);
            case HTTP_WEB:
                return new HybridTransport(true);
            default:
                throw new IllegalStateException(Messages.UNKNOWN_LOADER_TYPE);
        }
    }
}
