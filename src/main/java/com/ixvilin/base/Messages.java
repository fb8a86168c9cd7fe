/*
 * Holds every literal as a public constant, grouped by the code that reads it. Changing a value
 * changes behaviour everywhere it is read, so each group has to stay consistent with its readers
 * and with the other constants that repeat it.
 */
package com.ixvilin.base;

/**
 * Every string literal of the library.
 */
public final class Messages {

    private Messages() {
    }

    // SDK
    public static final String SDK_VERSION_NAME = "4.0.6";
    /**
     * Each permission name pairs with the error text below it. AdSdkTest expects INTERNET's error
     * whenever INTERNET is missing, even when both permissions are missing.
     */
    public static final String FIRST_REQUIRED_PERMISSION = "android.permission.INTERNET";
    public static final String SECOND_REQUIRED_PERMISSION = "android.permission.ACCESS_NETWORK_STATE";
    public static final String FIRST_PERMISSION_ERROR = "android.permission.INTERNET is required";
    public static final String SECOND_PERMISSION_ERROR = "android.permission.ACCESS_NETWORK_STATE is required";

    // Local broadcasts
    public static final String ACTION_USER_PRESENT = "android.intent.action.USER_PRESENT";
    public static final String RECEIVER_ACTION_PREFIX = "com.ixvilin.action.";
    public static final String LOCAL_BROADCAST_TAG = "LocalBroadcastManager";
    /**
     * The spaces at the ends of these labels separate them from the values written between them in
     * log output.
     */
    public static final String LOG_TYPE_LABEL = "Resolving type ";
    public static final String LOG_SCHEME_LABEL = " scheme ";
    public static final String LOG_INTENT_LABEL = " of intent ";
    public static final String LOG_MATCHING_RECEIVERS = "Action list: ";
    public static final String LOG_CHECKING_FILTER = "Matching against filter ";
    public static final String LOG_SKIP_QUEUED = "  Filter's target already added";
    /**
     * Ends in "0x", so the match value follows in hexadecimal.
     */
    public static final String LOG_MATCH_RESULT = "  Filter matched!  match=0x";
    public static final String LOG_MATCH_ERROR_PREFIX = "  Filter did not match: ";
    public static final String MATCH_ERROR_ACTION = "action";
    public static final String MATCH_ERROR_CATEGORY = "category";
    public static final String MATCH_ERROR_DATA = "data";
    public static final String MATCH_ERROR_TYPE = "type";
    public static final String MATCH_ERROR_UNKNOWN = "unknown reason";
    /**
     * The four RECORD_ pieces frame a receiver record's text as Receiver{...}, with filter= and
     * DEAD inside.
     */
    public static final String RECORD_HEADER = "Receiver{";
    public static final String RECORD_FILTER_LABEL = " filter=";
    public static final String RECORD_ABORTED_LABEL = " DEAD";
    public static final String RECORD_FOOTER = "}";

    // Cache
    public static final String DATABASE_NAME = "ixvilin.db";
    public static final String CACHE_TABLE_NAME = "cache";
    /**
     * These column names are repeated as literals inside CACHE_CREATE_TABLE, so renaming one means
     * changing both places.
     */
    public static final String CACHE_COLUMN_KEY = "key";
    public static final String CACHE_COLUMN_VALUE = "value";
    public static final String CACHE_COLUMN_REQUEST_TIME = "request_time";
    public static final String CACHE_COLUMN_REQUEST_ID = "request_id";
    /**
     * _id is the row id. key is UNIQUE and NOT NULL, so each key has at most one row, and IF NOT
     * EXISTS leaves an existing table as it is when the statement runs again.
     */
    public static final String CACHE_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS cache (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "key TEXT NOT NULL UNIQUE, value TEXT, request_time INTEGER, request_id TEXT)";
    public static final String CACHE_KEY = "ixvilin.cache.key";
    /**
     * With HttpUtils.joinWith these build selections: joinWith("=?", {"key", "request_id"}) gives
     * "key=? AND request_id=?".
     */
    public static final String SQL_EQUALS_PLACEHOLDER = "=?";
    public static final String SQL_AND = " AND ";
    /**
     * The next four are exception messages: three for a missing key and one for a call made on the
     * main thread, which ThreadUtils.assertNotMainThread throws.
     */
    public static final String GET_KEY_REQUIRED = "A key is required to get a value";
    public static final String PUT_KEY_REQUIRED = "A key is required to put a value";
    public static final String REMOVE_KEY_REQUIRED = "A key is required to remove a value";
    public static final String MAIN_THREAD_ERROR = "Must not be called on the main thread";
    /**
     * Name of the single preferences file that SharedPrefs opens in private mode.
     */
    public static final String PREFS_NAME = "ixvilin_prefs";

    // Redirect transports
    public static final String HTTP_TAG = "HttpTransport";
    public static final String UNKNOWN_LOADER_TYPE = "Unknown loader type";
    /**
     * Both are plain text tests. HttpUtils.hasPathSuffix checks the suffix against the URL's path
     * only.
     */
    public static final String EXCLUDED_SUBSTRING = "details?id=";
    public static final String DOWNLOAD_SUFFIX = ".apk";
    /**
     * HttpUtils.toHttpsScheme swaps the first for the second at the start of a URL. Both are
     * lowercase and the match is case-sensitive.
     */
    public static final String HTTP_SCHEME = "http://";
    public static final String HTTPS_SCHEME = "https://";
    /**
     * HttpUtils.normalizeUrl replaces every "&amp;" with "&".
     */
    public static final String ENCODED_AMPERSAND = "&amp;";
    public static final String AMPERSAND = "&";

    // Request URLs: each path has one %s for the domain, each title is the default domain and
    // each summary the config key holding the domain.
    public static final String REQUEST_URL_FORMAT = "http://%s/%s";
    /**
     * Read by DeviceConfig.isAvailable, where a missing key counts as false.
     */
    public static final String CONFIG_HTTPS_KEY = "https";
    /**
     * Read by ModuleListConfig as a JSON array of package names.
     */
    public static final String CONFIG_MODULES_KEY = "modules";
    public static final String TYPE_TITLE = "config.ixvilin.example";
    /**
     * Summary keys like this one are looked up in the config JSON through DeviceConfig.getString.
     */
    public static final String TYPE_SUMMARY = "config_domain";
    public static final String TYPE_NATIVE_PATH = "http://%s/v1/config/native";
    public static final String TYPE_REALTIME_PATH = "http://%s/v1/config/realtime";
    public static final String TYPE_OEM_PATH = "http://%s/v1/config/oem";
    public static final String TYPE_SCENECONFIG_PATH = "http://%s/v1/config/scene";
    public static final String TYPE_LOCALRECOMEND_PATH = "http://%s/v1/config/recommend";
    public static final String TYPE_NATIVE_NEW_PATH = "http://%s/v2/config/native";
    public static final String TYPE_CHECK_PLACEMENT_ID_PATH = "http://%s/v1/config/placement";
    public static final String LOG_TYPE_TITLE = "log.ixvilin.example";
    public static final String LOG_TYPE_SUMMARY = "log_domain";
    public static final String LOG_TYPE_LOG_PATH = "http://%s/v1/log";
    public static final String LOG_TYPE_UPLOAD_PATH = "http://%s/v1/log/upload";
    public static final String LOG_TYPE_COMMON_PATH = "http://%s/v1/log/common";
    public static final String UPLOAD_TITLE = "upload.ixvilin.example";
    public static final String UPLOAD_SUMMARY = "upload_domain";
    public static final String UPLOAD_SINGLE_PATH = "http://%s/v1/upload/single";
    public static final String UPLOAD_BATCH_PATH = "http://%s/v1/upload/batch";
    public static final String SOURCE_TITLE = "source.ixvilin.example";
    public static final String SOURCE_SUMMARY = "source_domain";
    public static final String SOURCE_NATIVE_PATH = "http://%s/v1/source/native";

    // Deep links
    public static final String TARGET_APP_PACKAGE = "com.android.vending";
    public static final String APP_SCHEME = "market://details?";
    public static final String APP_SCHEME_REPLACEMENT = "";
    public static final String SCHEME_ALT = "http://play.google.com/store/apps/details?";
    public static final String SCHEME_PREFIX = "https://play.google.com/store/apps/details?";
    /**
     * The market, http and https forms above all contain this marker just before their query part.
     */
    public static final String LINK_BODY_MARKER = "details?";
    public static final String DIRECT_LINK_PREFIX = "http://";
    public static final String DIRECT_LINK_PREFIX_ALT = "https://";
    public static final String PREFIX_MARKER = "market://";
    public static final String SUPPORTED_PREFIX_PRIMARY = "https://play.google.com/";
    public static final String SUPPORTED_PREFIX_SECONDARY = "http://play.google.com/";
    public static final String SUPPORTED_PREFIX_TERTIARY = "intent://";
    public static final String SUPPORTED_PREFIX_QUATERNARY = "appmarket://";
    /**
     * Each of the first three regexes captures a link in group 1 that runs until whitespace, a
     * quote or an angle bracket, so a link embedded in HTML or JSON stops at its delimiter.
     */
    public static final String PRIMARY_LINK_REGEX = "(market://details\\?[^\\s\"'<>]+)";
    public static final String SECONDARY_LINK_REGEX = "(https?://play\\.google\\.com/store/apps/details\\?[^\\s\"'<>]+)";
    public static final String TERTIARY_LINK_REGEX = "(intent://[^\\s\"'<>]+)";
    /**
     * Captures the value of a url parameter that follows ? or &, ending at the next &:
     * "?a=1&url=xyz&b=2" yields "xyz".
     */
    public static final String QUATERNARY_LINK_REGEX = "[?&]url=([^&\\s\"'<>]+)";
    /**
     * Used as a split pattern; String.split treats it as a regex, and this text has no special
     * characters.
     */
    public static final String PARAM_SPLIT_REGEX = "referrer=";
    /**
     * Percent-encoded pairs: %3D stands for = and %26 for &, so "id%3Dx%26y" becomes "id=x&y"
     * after both replacements.
     */
    public static final String ENCODED_TOKEN = "%3D";
    public static final String DECODED_TOKEN = "=";
    public static final String ENCODED_TOKEN_ALT = "%26";
    public static final String DECODED_TOKEN_ALT = "&";

    // Device id
    public static final String DEVICE_ID_PREFIX = "did_";
    /**
     * Key under which DeviceIdStore.getDeviceId reads the stored id.
     */
    public static final String DEVICE_ID_PREF_KEY = "device_id";
    public static final String DEFAULT_DEVICE_ID = "00000000-0000-0000-0000-000000000000";
    /**
     * GdprRegionChecker splits GDPR_COUNTRIES on this separator, so any space next to a comma
     * would become part of a code and stop it matching.
     */
    public static final String LIST_SEPARATOR = ",";
    public static final String GDPR_COUNTRIES = "AT,BE,BG,HR,CY,CZ,DK,EE,FI,FR,DE,GR,HU,IS,IE,IT,LV,LI,LT,LU,"
            + "MT,NL,NO,PL,PT,RO,SK,SI,ES,SE,GB";

    // Device and app info
    public static final String DEFAULT_VALUE = "";
    public static final String DEFAULT_VERSION_NAME = "1.0";
    /**
     * An algorithm name in the form java.security.MessageDigest.getInstance accepts.
     */
    public static final String HASH_ALGORITHM = "MD5";
    /**
     * The class, argument class and method are given as strings for lookup by name: WebSettings,
     * WebView and getUserAgentString.
     */
    public static final String USER_AGENT_CLASS = "android.webkit.WebSettings";
    public static final String USER_AGENT_CTOR_ARG_CLASS = "android.webkit.WebView";
    public static final String USER_AGENT_METHOD = "getUserAgentString";
    public static final String VM_VERSION_PROPERTY = "java.vm.version";
    public static final String MODEL_PROPERTY_KEY = "ro.product.model";
    /**
     * Together with SYSTEM_PROPERTIES_GETTER and MODEL_PROPERTY_KEY, this names the
     * android.os.SystemProperties get method and the model property passed to it.
     */
    public static final String SYSTEM_PROPERTIES_CLASS = "android.os.SystemProperties";
    public static final String SYSTEM_PROPERTIES_GETTER = "get";
    /**
     * Lines of /proc/meminfo look like "MemTotal:  3906644 kB"; splitting on MEMORY_INFO_SEPARATOR
     * gives "MemTotal:", "3906644" and "kB".
     */
    public static final String MEMORY_INFO_PATH = "/proc/meminfo";
    public static final String MEMORY_INFO_SEPARATOR = "\\s+";
    /**
     * Joins two screen dimensions, as in "1080x1920"; LOCALE_FORMAT joins two parts with an
     * underscore, as in "en_US".
     */
    public static final String SCREEN_SIZE_SEPARATOR = "x";
    public static final String LOCALE_FORMAT = "%s_%s";
    /**
     * Network labels: WIFI and UNKNOWN, plus mobile technology names as TelephonyManager spells
     * them, including the lowercase x in 1xRTT.
     */
    public static final String NET_WIFI = "WIFI";
    public static final String NET_UNKNOWN = "UNKNOWN";
    public static final String NET_GPRS = "GPRS";
    public static final String NET_EDGE = "EDGE";
    public static final String NET_UMTS = "UMTS";
    public static final String NET_CDMA = "CDMA";
    public static final String NET_EVDO_0 = "EVDO_0";
    public static final String NET_EVDO_A = "EVDO_A";
    public static final String NET_EVDO_B = "EVDO_B";
    public static final String NET_1XRTT = "1xRTT";
    public static final String NET_HSDPA = "HSDPA";
    public static final String NET_HSUPA = "HSUPA";
    public static final String NET_HSPA = "HSPA";
    public static final String NET_HSPAP = "HSPAP";
    public static final String NET_IDEN = "IDEN";
    public static final String NET_LTE = "LTE";
    public static final String NET_EHRPD = "EHRPD";
    public static final String NET_GSM = "GSM";

    // Window flags
    public static final String KEY_KEYGUARD_LOCKED = "keyguardLocked";
    public static final String KEY_WINDOW_TYPE = "windowType";
    public static final String KEY_DISMISS_KEYGUARD = "dismissKeyguard";
    public static final String KEY_SHOW_WHEN_LOCKED = "showWhenLocked";
    public static final String FLAG_SET = "1";
    public static final String FLAG_UNSET = "0";
    public static final String EXPECTED_KEYGUARD_LOCKED = "true";
}
