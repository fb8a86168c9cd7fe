/*
 * Redirect filter for HTTP loading. accept returns true for a location whose scheme DeepLinkUtils
 * supports, that contains a fixed substring, or that HttpUtils reports as having a path suffix.
 * rewrite reshapes the location depending on the response status.
 */
package com.ixvilin.base.loader.transport;

import com.ixvilin.base.Messages;
import com.ixvilin.device.DeepLinkUtils;
import com.ixvilin.device.HttpUtils;
import com.ixvilin.b.loader.RedirectFilter;

import java.net.HttpURLConnection;

public class HttpTransport extends RedirectFilter {
    private static final String TAG = Messages.HTTP_TAG;

    @Override
    public boolean accept(int statusCode, String url, String location) {
        return isExcluded(location);
    }

    @Override
    public String rewrite(int statusCode, String url, String location) {
        String result = location;
        // For 3xx the location is normalized, for 200 it is resolved against the request url, and
        // any other status keeps it as given. All three cases then have a leading prefix stripped.
        if (statusCode >= 300 && statusCode < 400) {
            result = HttpUtils.normalizeUrl(location);
        } else if (statusCode == HttpURLConnection.HTTP_OK) {
            result = DeepLinkUtils.resolveOrDefault(url, location);
        }
        return DeepLinkUtils.stripLeadingPrefix(result);
    }

    protected boolean isExcluded(String location) {
        return DeepLinkUtils.isSupportedScheme(location)
                || location.contains(Messages.EXCLUDED_SUBSTRING)
                || HttpUtils.hasPathSuffix(location);
    }
}
