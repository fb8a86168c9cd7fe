/*
 * Builds endpoint URLs. The key's path template is formatted with a domain read from the current
 * DeviceConfig under the key's summary name, or with the key's title when that value is null or
 * empty. The result is switched to https when the config reports isAvailable, or, without a
 * config, when both the app's target SDK and the device are at P or above.
 */
package com.ixvilin.base.url;

import android.os.Build;
import android.text.TextUtils;

import com.ixvilin.base.AdSdk;
import com.ixvilin.base.Messages;
import com.ixvilin.base.config.ConfigReceiver;
import com.ixvilin.base.config.DeviceConfig;
import com.ixvilin.device.HttpUtils;

public final class RequestUrlBuilder {
    private static final String URL_FORMAT = Messages.REQUEST_URL_FORMAT;
    private static RequestUrlBuilder instance;

    private RequestUrlBuilder() {
    }

    public static RequestUrlBuilder getInstance() {
        if (instance == null) {
            synchronized (RequestUrlBuilder.class) {
                if (instance == null) {
                    instance = new RequestUrlBuilder();
                }
            }
        }
        return instance;
    }

    public String buildUrl(ConfigKey key) {
        DeviceConfig config = getDeviceConfig();
        String domain = "";
        boolean secure;
        // With a config present, isAvailable alone decides the scheme and the SDK levels are not
        // checked.
        if (config != null) {
            domain = config.getString(key.getSummary());
            secure = config.isAvailable();
        } else {
            // Without a config, secure URLs are used when both target and device SDK are at least P (28).
            secure = AdSdk.getTargetSdkVersion() >= Build.VERSION_CODES.P && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
        }
        if (secure) {
            return HttpUtils.toHttpsScheme(format(key.getPath(), valueOrDefault(domain, key.getTitle())));
        }
        return format(key.getPath(), valueOrDefault(domain, key.getTitle()));
    }

    private DeviceConfig getDeviceConfig() {
        return ConfigReceiver.getInstance().getConfig(DeviceConfig.class);
    }

    /**
     * Both null and empty values fall back to the default.
     */
    private String valueOrDefault(String val, String defaultValue) {
        if (TextUtils.isEmpty(val)) {
            val = defaultValue;
        }
        return val;
    }

    private String format(String template, String arg) {
        // Uses the default locale. The template is expected to hold one slot for the domain, and
        // surplus arguments are ignored.
        return String.format(template, arg);
    }
}
