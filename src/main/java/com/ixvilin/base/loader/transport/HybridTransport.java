package com.ixvilin.base.loader.transport;

import com.ixvilin.b.loader.RedirectFilter;

/**
 * Forwards every call to one of two transports, chosen by httpFirst and by whether reset has run.
 */
public class HybridTransport extends RedirectFilter {
    private HttpTransport httpTransport;
    private WebViewTransport webViewTransport;
    private boolean httpFirst;
    private boolean switched;

    public HybridTransport(boolean httpFirst) {
        this.httpFirst = httpFirst;
        httpTransport = new HttpTransport();
        webViewTransport = new WebViewTransport();
    }

    @Override
    public boolean accept(int statusCode, String url, String location) {
        return activeTransport().accept(statusCode, url, location);
    }

    @Override
    public String rewrite(int statusCode, String url, String location) {
        return activeTransport().rewrite(statusCode, url, location);
    }

    @Override
    public void reset() {
        super.reset();
        // switched is never cleared, so the first reset decides for the rest of this object's
        // life.
        switched = true;
    }

    // After a reset the other transport takes over.
    private RedirectFilter activeTransport() {
        // httpFirst starts with httpTransport, otherwise with webViewTransport.
        if (httpFirst) {
            return switched ? webViewTransport : httpTransport;
        }
        return switched ? httpTransport : webViewTransport;
    }
}
