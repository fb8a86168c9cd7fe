package com.ixvilin.base.loader.transport;

import com.ixvilin.b.loader.RedirectFilter;

/**
 * Forwards every call to one of two transports, chosen by webFirst and by whether reset has run.
 */
public class HybridTransport extends RedirectFilter {
    private HttpTransport httpTransport;
    private WebViewTransport webViewTransport;
    private boolean webFirst;
    private boolean switched;

    public HybridTransport(boolean webFirst) {
        this.webFirst = webFirst;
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
        // webFirst true starts with httpTransport; false starts with webViewTransport.
        if (webFirst) {
            return switched ? webViewTransport : httpTransport;
        }
        return switched ? httpTransport : webViewTransport;
    }
}
