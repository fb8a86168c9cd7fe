/*
 * Redirect filter for WebView loading: accept is true only for schemes DeepLinkUtils supports, and
 * rewrite returns the location unchanged.
 */
package com.ixvilin.base.loader.transport;

import com.ixvilin.device.DeepLinkUtils;
import com.ixvilin.b.loader.RedirectFilter;

public class WebViewTransport extends RedirectFilter {

    @Override
    public boolean accept(int statusCode, String url, String location) {
        return DeepLinkUtils.isSupportedScheme(location);
    }

    @Override
    public String rewrite(int statusCode, String url, String location) {
        return location;
    }
}
