/*
 * String helpers: joinWith builds SQL selections, toHttpsScheme and normalizeUrl rewrite URLs, and
 * hasPathSuffix tests a URL's path.
 */
package com.ixvilin.device;

import android.net.Uri;
import android.text.TextUtils;

import com.ixvilin.base.Messages;

public final class HttpUtils {

    private HttpUtils() {
    }

    /**
     * Each column followed by suffix, joined with AND: "key=?" for one column.
     */
    public static String joinWith(String suffix, String[] columns) {
        StringBuilder builder = new StringBuilder();
        // Puts AND only between entries: {"key"} gives "key=?", {"key", "request_id"} gives "key=?
        // AND request_id=?", and an empty array gives "".
        for (int i = 0; i < columns.length; i++) {
            if (i > 0) {
                builder.append(Messages.SQL_AND);
            }
            builder.append(columns[i]).append(suffix);
        }
        return builder.toString();
    }

    public static String toHttpsScheme(String url) {
        if (url.startsWith(Messages.HTTP_SCHEME)) {
            return Messages.HTTPS_SCHEME + url.substring(Messages.HTTP_SCHEME.length());
        }
        return url;
    }

    /**
     * A redirect Location as a browser would follow it: trimmed, with HTML-escaped ampersands
     * turned back.
     */
    public static String normalizeUrl(String url) {
        // Example: "  a?x=1&amp;y=2 " becomes "a?x=1&y=2".
        return url.trim().replace(Messages.ENCODED_AMPERSAND, Messages.AMPERSAND);
    }

    /**
     * Whether the URL's path ends in a download suffix.
     */
    public static boolean hasPathSuffix(String url) {
        String path = Uri.parse(url).getPath();
        return !TextUtils.isEmpty(path) && path.endsWith(Messages.DOWNLOAD_SUFFIX);
    }
}
