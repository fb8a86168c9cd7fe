package com.ixvilin.device;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.ixvilin.base.AdSdk;
import com.ixvilin.base.GdprRegionChecker;
import com.ixvilin.base.Messages;
import com.ixvilin.base.config.ConfigReceiver;
import com.ixvilin.base.config.ModuleListConfig;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parses and opens links and keeps the cached device id.
 */
public class DeepLinkUtils {

    private static final String DEVICE_ID_PREFIX = Messages.DEVICE_ID_PREFIX;
    private static volatile String cachedDeviceId = null;
    private static Object deviceIdLock = new Object();
    private static final String DEVICE_ID_KEY = Messages.DEVICE_ID_PREF_KEY;

    public static final String TARGET_PACKAGE = Messages.TARGET_APP_PACKAGE;

    public static final String APP_SCHEME = Messages.APP_SCHEME;
    public static final String SCHEME_ALT = Messages.SCHEME_ALT;
    public static final String SCHEME_PREFIX = Messages.SCHEME_PREFIX;

    private static final Pattern PATTERN_PRIMARY = Pattern.compile(Messages.PRIMARY_LINK_REGEX, Pattern.CASE_INSENSITIVE);
    private static final Pattern PATTERN_SECONDARY = Pattern.compile(Messages.SECONDARY_LINK_REGEX, Pattern.CASE_INSENSITIVE);
    private static final Pattern PATTERN_TERTIARY = Pattern.compile(Messages.TERTIARY_LINK_REGEX, Pattern.CASE_INSENSITIVE);
    private static final Pattern PATTERN_QUATERNARY = Pattern.compile(Messages.QUATERNARY_LINK_REGEX, Pattern.CASE_INSENSITIVE);

    private static final String PREFIX_MARKER = Messages.PREFIX_MARKER;

    public static String stripLeadingPrefix(String url) {
        int idx = url.indexOf(PREFIX_MARKER);
        // Cuts the text before PREFIX_MARKER only when the marker starts at index 0 to 2. At index
        // 0 the string is unchanged. A null url throws.
        if (idx > -1 && idx < 3) {
            url = url.substring(url.indexOf(PREFIX_MARKER));
        }
        return url;
    }

    public static String resolveOrDefault(String raw, String fallback) {
        // The four patterns are tried in a fixed order, and the first non-empty group 1 wins. Each
        // pattern needs a capturing group 1, otherwise group(1) throws.
        String result = matchAnyPattern(new Pattern[]{PATTERN_PRIMARY, PATTERN_SECONDARY, PATTERN_TERTIARY, PATTERN_QUATERNARY}, raw);
        return TextUtils.isEmpty(result) ? fallback : result;
    }

    public static String matchFirstGroup(Pattern pat, String input) {
        Matcher m = pat.matcher(input);
        return m.find() ? m.group(1) : null;
    }

    public static String matchAnyPattern(Pattern[] patterns, String input) {
        for (Pattern p : patterns) {
            String matched = matchFirstGroup(p, input);
            if (!TextUtils.isEmpty(matched)) {
                return matched;
            }
        }
        return null;
    }

    public static boolean isSupportedScheme(String url) {
        if (url == null || url.trim().length() == 0) {
            return false;
        }
        // These prefix checks are case-sensitive, while the patterns are compiled
        // case-insensitive.
        return url.startsWith(Messages.SUPPORTED_PREFIX_PRIMARY) || url.startsWith(Messages.SUPPORTED_PREFIX_SECONDARY)
                || url.startsWith(Messages.SUPPORTED_PREFIX_TERTIARY) || url.startsWith(Messages.SUPPORTED_PREFIX_QUATERNARY)
                || url.startsWith(Messages.PREFIX_MARKER);
    }

    public static boolean isTargetAppInstalled(Context context) {
        return DeviceUtils.isPackageInstalled(context, TARGET_PACKAGE);
    }

    /**
     * Every failure is swallowed. When no activity resolves the link, the method just returns.
     */
    public static void openLink(final Context context, final String url) {
        try {
            if (context == null || TextUtils.isEmpty(url)) {
                return;
            }

            final String decoded = normalizeUrl(url);
            Uri uri = Uri.parse(decoded);
            List<ResolveInfo> list = queryViewActivities(context, uri);
            if (list == null || list.size() == 0) {
                return;
            }

            List<String> preferredPkgs = getPreferredPackages();
            // The first preferred package that is installed and resolves the link wins. If none
            // does, the resolver's first result is used.
            ActivityInfo ai = findMatchingActivity(context, preferredPkgs, list);
            if (ai == null) {
                ai = list.get(0).activityInfo;
            }
            String pkg = AdSdk.sdkName;
            String cls = AdSdk.sdkVersion;

            // When AdSdk.sdkName and AdSdk.sdkVersion are both non-empty and that package is
            // installed, they replace the chosen activity as package and class name.
            if (!TextUtils.isEmpty(pkg) && !TextUtils.isEmpty(cls) && DeviceUtils.isPackageInstalled(context, pkg)) {
                ai = new ActivityInfo();
                ai.packageName = pkg;
                ai.name = cls;
            }
            startViewIntent(context, ai, uri);
        } catch (Throwable th) {
        }
    }

    private static List<String> getPreferredPackages() {
        ModuleListConfig config = ConfigReceiver.getInstance().getConfig(ModuleListConfig.class);
        if (config == null) {
            // The default module list is used until a ModuleListConfig has been received.
            return ModuleListConfig.getDefaultModules();
        } else {
            return config.getModules();
        }
    }

    private static void startViewIntent(Context context, ActivityInfo activityInfo, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setClassName(activityInfo.packageName, activityInfo.name);
        if (context instanceof Activity) {
            // Starting an activity from a non-Activity context needs NEW_TASK. CLEAR_TASK only
            // takes effect together with NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }

        context.startActivity(intent);
    }

    private static List<ResolveInfo> queryViewActivities(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setData(uri);
        // MATCH_DEFAULT_ONLY keeps only activities that accept CATEGORY_DEFAULT, the same set an
        // implicit startActivity can reach.
        return context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
    }

    private static String normalizeUrl(String url) {
        // URLs already starting with SCHEME_ALT or SCHEME_PREFIX, and direct links that do not
        // start with APP_SCHEME, are returned unchanged. Everything else gets SCHEME_PREFIX in
        // front.
        if (!url.startsWith(SCHEME_ALT) && !url.startsWith(SCHEME_PREFIX)) {
            if (!url.startsWith(APP_SCHEME) && (url.startsWith(Messages.DIRECT_LINK_PREFIX) || url.startsWith(Messages.DIRECT_LINK_PREFIX_ALT))) {
            } else {
                if (url.startsWith(APP_SCHEME)) {
                    // String.replace swaps every occurrence of APP_SCHEME, not only the leading
                    // one.
                    url = url.replace(APP_SCHEME, Messages.APP_SCHEME_REPLACEMENT);
                }
                url = SCHEME_PREFIX + url;
            }
            return url;
        }
        return url;
    }

    private static ActivityInfo findMatchingActivity(Context context, List<String> packageNames, List<ResolveInfo> list) {
        if (packageNames == null) {
            return null;
        }
        // The outer loop runs over the preferred packages, so the configured order decides
        // priority, not the resolver's order.
        for (String targetPkg : packageNames) {
            if (!DeviceUtils.isPackageInstalled(context, targetPkg)) {
                continue;
            }

            for (ResolveInfo r : list) {
                if (r == null || r.activityInfo == null) {
                    continue;
                }

                ActivityInfo ai = r.activityInfo;
                if (TextUtils.isEmpty(ai.packageName) || TextUtils.isEmpty(ai.name)) {
                    continue;
                }

                if (ai.packageName.equals(targetPkg)) {
                    return ai;
                }
            }
        }
        return null;
    }

    public static void openUri(Context context, String url, boolean directOpenIfNoExistApp) {
        // When the target app is missing or the input is empty, the link is opened the ordinary
        // way only if directOpenIfNoExistApp is set.
        if (context == null || TextUtils.isEmpty(url) || !isTargetAppInstalled(context)) {
            if (directOpenIfNoExistApp) {
                openLink(context, url);
            }
            return;
        }

        try {
            if (!url.startsWith(APP_SCHEME)) {
                // 其它形式的链接转换成 APP_SCHEME 开头

                if (url.startsWith(SCHEME_ALT)) {
                    int pos = url.indexOf(Messages.LINK_BODY_MARKER);
                    url = url.substring(pos + Messages.LINK_BODY_MARKER.length());
                } else if (url.startsWith(SCHEME_PREFIX)) {
                    int pos = url.indexOf(Messages.LINK_BODY_MARKER);
                    url = url.substring(pos + Messages.LINK_BODY_MARKER.length());
                } else if (url.startsWith(Messages.DIRECT_LINK_PREFIX) || url.startsWith(Messages.DIRECT_LINK_PREFIX_ALT)) {
                    openLink(context, url);
                    return;
                }
                // Links from the alt scheme or prefix keep only the text after LINK_BODY_MARKER.
                // Any link not caught by the branches above is prefixed as-is.
                url = APP_SCHEME + url;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // Restricts the intent to TARGET_PACKAGE, so no other app can receive it.
            intent.setPackage(TARGET_PACKAGE);

            if (context instanceof Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            // 打开失败时按普通链接处理
            openLink(context, url);
        }
    }

    public static boolean containsText(String url, String text) {
        if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(url)) {
            return url.contains(text);
        }
        return false;
    }

    public static String extractParam(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        // The split argument is a regex. Only the second piece is kept, and fewer than two pieces
        // gives null.
        String[] parts = url.split(Messages.PARAM_SPLIT_REGEX);
        if (parts.length < 2 || parts[1] == null) {
            return null;
        }
        String param = parts[1].replace(Messages.ENCODED_TOKEN, Messages.DECODED_TOKEN);
        param = param.replace(Messages.ENCODED_TOKEN_ALT, Messages.DECODED_TOKEN_ALT);
        return param;
    }

    public static String getDeviceId(final Context context) {
        if (DeviceIdStore.isLimitTracking(context) || GdprRegionChecker.getInstance(context).isInGdprRegion()) {
            return Messages.DEFAULT_DEVICE_ID;
        }

        // The stored value from SharedPrefs is read first, so an id fetched in an earlier process
        // start is reused.
        if (TextUtils.isEmpty(cachedDeviceId)) {
            try {
                cachedDeviceId = SharedPrefs.getValue(context, DEVICE_ID_KEY, "");

                if (TextUtils.isEmpty(cachedDeviceId)) {
                    // On the main thread the fetch runs in the background, and this call returns
                    // DEFAULT_DEVICE_ID. Later calls see the cached id.
                    if (ThreadUtils.isMainThread()) {
                        ThreadUtils.runInBackground(new Runnable() {
                            @Override
                            public void run() {
                                cachedDeviceId = generateDeviceId(context);
                            }
                        });
                    } else {
                        cachedDeviceId = generateDeviceId(context);
                    }
                }
            } catch (Throwable e) {
            }
        }

        if (TextUtils.isEmpty(cachedDeviceId)) {
            return Messages.DEFAULT_DEVICE_ID;
        } else {
            return cachedDeviceId;
        }
    }

    // 同步执行
    private static String generateDeviceId(final Context context) {
        // Must run off the main thread. The lock and the re-check make concurrent callers fetch
        // only once. A failed fetch leaves the cache empty, so the next call tries again.
        ThreadUtils.assertNotMainThread();
        synchronized (deviceIdLock) {
            if (!TextUtils.isEmpty(cachedDeviceId)) {
                return cachedDeviceId;
            }
            try {
                cachedDeviceId = IdServiceClient.fetchIdInfo(context).getDeviceId();
                SharedPrefs.put(context, DEVICE_ID_KEY, cachedDeviceId);
            } catch (Exception e) {
            }
        }
        return cachedDeviceId;
    }
}
