package com.ixvilin.device;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;

import com.ixvilin.base.Messages;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Static helpers that read device, app and network state. Most of them swallow failures and return
 * 0, "" or a default instead of throwing.
 */
public class DeviceUtils {

	public static final String WIFI_TYPE = Messages.NET_WIFI;
	public static final String UNKNOWN_NET_TYPE = Messages.NET_UNKNOWN;
	private static final String EMPTY_VALUE = Messages.DEFAULT_VALUE;
	private static String appHash;

	/** 获取应用的第一次安装时间，返回0表示失败 */
	public static long getInstallTime(Context context, String packageName) {
		// Any failure, including a package that is not found, gives 0, which callers read as
		// unknown.
		try {
			if (isPackageInstalled(context, packageName))
				return context.getApplicationContext().getPackageManager()
						.getPackageInfo(packageName, 0).firstInstallTime;
		} catch (Throwable th) {
		}
		return 0;
	}

	/** 获取应用安装天数 */
	public static long getInstallDays(Context context, String packageName) {
		if (TextUtils.isEmpty(packageName) || null == context)
			return 0;
		long installTime = getInstallTime(context, packageName);
		if (installTime < 1)
			return 0;
		// Counts whole days since first install, starting at 1. Installed 36 hours ago gives 1 + 1
		// = 2, and installed a minute ago gives 1. A clock set more than a day before the install
		// time gives 0 or less.
		return (System.currentTimeMillis() - installTime) / 24 / 60 / 60 / 1000
				+ 1;
	}

	/** 应用已安装天数 */
	public static long getAppInstallDays(Context context) {
		if (null == context)
			return 0;
		return getInstallDays(context, context.getPackageName());
	}

	/**
	 * This is not cached and gives 0 on any failure. getCachedVersionCode keeps the value after
	 * the first load.
	 */
	public static int getVersionCode(Context context) {
		int versionCode = 0;
		try {
			versionCode = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
		}
		return versionCode;
	}

	public static long getAppInstallTime(Context context) {
		// A null context throws here, because this line is outside the try.
		PackageManager packageManager = context.getPackageManager();
		long installTime = 0;
		try {
			PackageInfo p = packageManager.getPackageInfo(context
					.getPackageName(), 0);
			installTime = p.firstInstallTime;

		} catch (Exception e) {
		}
		return installTime;
	}

	/**
	 * Upper-case hex digest of the installed APK file, computed once per process. A null context
	 * or any failure returns "", and that result is not cached, so the next call tries again.
	 */
	public static String getAppHash(Context context) {
		if(!TextUtils.isEmpty(appHash)){
			return appHash;
		}
		synchronized (DeviceUtils.class) {
			// Second check under the lock, so two threads that both saw an empty cache hash the
			// file only once.
			if(!TextUtils.isEmpty(appHash)){
				return appHash;
			}
			InputStream is = null;
			try {
				if (context == null) {
					return "";
				}
				MessageDigest md = MessageDigest.getInstance(Messages.HASH_ALGORITHM);
				File file = new File(context.getApplicationInfo().sourceDir);
				is = new FileInputStream(file);
				byte[] buffer = new byte[4096];
				long fs = file.length();
				int read = 0;
				long offset = 0;
				// An interrupt stops the loop and stays set; a partly read file is a failure.
				while (offset < fs && !Thread.currentThread().isInterrupted()) {
					read = is.read(buffer);
					offset += read;
					md.update(buffer, 0, read);
				}
				if (offset < fs) {
					return "";
				}
				String s = bytesToHex(md.digest());
				if (s == null) {
					return "";
				}
				appHash = s.toUpperCase();
				return appHash;
			} catch (Exception ex) {
				return "";
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
					}
				}
			}
		}
	}

	/**
	 * Two lowercase hex digits per byte, high nibble first, so 0xA5 gives "a5". Null or empty
	 * input returns null, not "".
	 */
	public static String bytesToHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder("");
		if (null != bytes && bytes.length > 0) {
			for (int i = 0; i < bytes.length; i++) {
				// The mask drops the sign bits that >> copies in for negative bytes. For example,
				// (byte) 0xA5 is -91, -91 >> 4 is -6, and -6 & 0xF is 10, which gives "a".
				sb.append(Integer.toHexString(bytes[i] >> 4 & 0xF));
				sb.append(Integer.toHexString(bytes[i] & 0xF));
			}
		} else {
			return null;
		}
		return sb.toString();
	}

	/** 判断是否安装指定应用 */
	public static boolean isPackageInstalled(Context context, String pck) {
		if (null == context || TextUtils.isEmpty(pck))
			return false;
		boolean installed = false;
		// Any exception, not only NameNotFoundException, counts as not installed.
		try {
			context.getPackageManager().getPackageInfo(pck,
					PackageManager.GET_SHARED_LIBRARY_FILES);
			installed = true;
		} catch (Exception e) {
			installed = false;
		}
		return installed;
	}

	/** 是否有指定的权限 */
	public static boolean hasPermission(Context context, final String permission) {
		// Stays false on any failure, including a null context.
		boolean hasPermission = false;
		try {
			hasPermission = (PackageManager.PERMISSION_GRANTED == context
					.getPackageManager().checkPermission(permission,
							context.getPackageName()));
		} catch (Throwable ignored) {
		}
		return hasPermission;
	}

	private static String userAgent;

	/**
	 * Returns the cached value if there is one. Otherwise it starts a background lookup and
	 * returns the VM version property for now, without caching it. Each call made before the
	 * lookup finishes starts another background task.
	 */
	public static String getUserAgent(final Context context) {
		if (!TextUtils.isEmpty(userAgent)) {
			return userAgent;
		}
		// 在子线程中获取
		ThreadUtils.runInBackground(new Runnable() {

			@Override
			public void run() {
				if (!TextUtils.isEmpty(userAgent)) {
					return;
				}
				try {
					// From API 17 there is a public static getter. Older releases go through
					// reflection using names taken from Messages.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
						userAgent = WebSettings.getDefaultUserAgent(context);
					} else {
						try {
							Class webSettingsClass = Class
									.forName(Messages.USER_AGENT_CLASS);
							Class webViewClass = Class
									.forName(Messages.USER_AGENT_CTOR_ARG_CLASS);
							Constructor constructor = webSettingsClass
									.getDeclaredConstructor(Context.class,
											webViewClass);
							constructor.setAccessible(true);
							Method getUA = webSettingsClass
									.getMethod(Messages.USER_AGENT_METHOD);
							userAgent = (String) getUA.invoke(constructor
									.newInstance(context, null));
						} catch (Throwable t1) {
							// Any reflection failure falls back to the VM version property, so the
							// cache is filled even then.
							userAgent = getVmVersion(context);
						}
					}
				} catch (Throwable t) {
					userAgent = getVmVersion(context);
				}
			}
		});
		// 子线程尚未取得时，返回系统属性值（不缓存）
		if (TextUtils.isEmpty(userAgent)) {
			try {
				return getVmVersion(context);
			} catch (Exception e) {
			}
		}
		return userAgent;
	}

	public static String getDeviceId(Context context) {
		return DeepLinkUtils.getDeviceId(context);
	}

	public static String getAppChannel(Context context) {
		return DeviceIdStore.getDeviceId(context);
	}

	/**
	 * 国家码
	 */
	public static String getCountryCode(Context context) {
		String countryCode = "";
		try {
			TelephonyManager telephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			if (telephonyManager != null) {
				// The SIM country comes first. The default locale's country is used only when the
				// SIM gives nothing. Both can be empty, and then "" is returned.
				countryCode = telephonyManager.getSimCountryIso().toUpperCase();
			}
		} catch (Throwable t) {
		}

		if (TextUtils.isEmpty(countryCode)) {
			countryCode = Locale.getDefault().getCountry().toUpperCase();
		}
		return countryCode;
	}
	
	/**
	 * 机型名称
	 */
	private static String deviceModel = "";

	/**
	 * 返回设备型号
	 */
	public static String getDeviceModel() {
		// The value is cached only once it is non-empty. An empty property falls back to
		// Build.MODEL.
		if (TextUtils.isEmpty(deviceModel)) {
			deviceModel =  getSystemProperty(Messages.MODEL_PROPERTY_KEY);
			if(TextUtils.isEmpty(deviceModel)){
				deviceModel = Build.MODEL;
			}
		}
		return deviceModel;
	}
	
	/**
	 * 获取系统默认信息
	 */
	public static String getSystemProperty(String propName) {
		try {
			Class clazz = Class.forName(Messages.SYSTEM_PROPERTIES_CLASS);
			Method method = clazz.getDeclaredMethod(Messages.SYSTEM_PROPERTIES_GETTER,String.class, String.class);
			// Passes "" as the default, so an unset property and a failed lookup both give "".
			return (String) method.invoke(null, propName, "");
		} catch (Throwable th) {
		}
		return "";
	}
	
	/**
	 * 获取内存大小
	 */
	public static long getTotalMemory() {
		// Reads the first line at MEMORY_INFO_PATH, takes the second field split by
		// MEMORY_INFO_SEPARATOR and divides it by 1024. A field of 3906250 gives 3814. Any read or
		// parse failure gives 0.
		String memInfoPath = Messages.MEMORY_INFO_PATH;
		String firstLine;
		String[] parts;
		long initial_memory = 0;
		BufferedReader reader = null;
		try {
			FileReader fileReader = new FileReader(memInfoPath);
			reader = new BufferedReader(fileReader, 8192);
			firstLine = reader.readLine();
			parts = firstLine.split(Messages.MEMORY_INFO_SEPARATOR);
			// Integer.valueOf limits the field to the int range. A larger value throws and ends as
			// 0.
			initial_memory = Integer.valueOf(parts[1]).intValue();
			reader.close();
		} catch (Exception e) {
		} finally {
			if (null != reader) {
				try {
					reader.close();
				} catch (IOException e) {
				}
			}
		}
		return initial_memory / 1024L;
	}
	
	/**
	 * 获取cpu core 数
	 */
	public static int getCpuCount() {
		// 3 is returned only if availableProcessors throws.
		int n = 3;
		try {
			n = Runtime.getRuntime().availableProcessors();
		} catch (Throwable t) {
		}
		return n;
	}
	
	/**
	 * Return device storage info, unit: MB
	 */
	public static String getStorageSizeMb(Context context) {
		try {
			File path = Environment.getDataDirectory();
			StatFs stat = new StatFs(path.getPath());
			long blockCount = stat.getBlockCount();
			long blockSize = stat.getBlockSize();
			// Total size of the data partition, not free space. The counts are widened to long
			// before multiplying, so the product cannot overflow int. For example, 1,000,000
			// blocks of 4096 bytes gives 4,096,000,000 / 1,048,576 = 3906.
			long mem = blockCount * blockSize / 1024L / 1024L;
			return "" + mem;

		} catch (Exception e) {
		}
		return "";
	}
	
	/**
	 * 获取设备分辨率
	 */
	public static String getScreenSize(Context context) {
		if (null == context) return "";
		WindowManager win = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		int width = win.getDefaultDisplay().getWidth();
		int height = win.getDefaultDisplay().getHeight();
		return width + Messages.SCREEN_SIZE_SEPARATOR + height;
	}
	
	/**
	 * 是否连接网络
	 **/

	public static boolean isNetworkConnected(Context context) {
		if (context == null) {
			return false;
		}
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo ni = cm.getActiveNetworkInfo();
			if (ni != null && ni.isConnected()) {
				return true;
			}
		}
		return false;
	}
	/**
	 * 获取网络类型
	 **/
	public static String getNetworkType(Context context) {
		try {
			ConnectivityManager connectivityManager = ((ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE));
			if (null != connectivityManager) {
				NetworkInfo networkInfo = connectivityManager
						.getActiveNetworkInfo();
				// Only an available, connected active network is classified. Every other type,
				// including non-Wi-Fi and non-mobile networks, falls out as UNKNOWN_NET_TYPE.
				if (null != networkInfo && networkInfo.isAvailable()
						&& networkInfo.getState() == NetworkInfo.State.CONNECTED) {
					switch (networkInfo.getType()) {
					case ConnectivityManager.TYPE_WIFI:
						return WIFI_TYPE;
					case ConnectivityManager.TYPE_MOBILE:
						switch (networkInfo.getSubtype()) {
						case TelephonyManager.NETWORK_TYPE_GPRS:
							return Messages.NET_GPRS;
						case TelephonyManager.NETWORK_TYPE_EDGE:
							return Messages.NET_EDGE;
						case TelephonyManager.NETWORK_TYPE_UMTS:
							return Messages.NET_UMTS;
						case TelephonyManager.NETWORK_TYPE_CDMA:
							return Messages.NET_CDMA;
						case TelephonyManager.NETWORK_TYPE_EVDO_0:
							return Messages.NET_EVDO_0;
						case TelephonyManager.NETWORK_TYPE_EVDO_A:
							return Messages.NET_EVDO_A;
						case TelephonyManager.NETWORK_TYPE_1xRTT:
							return Messages.NET_1XRTT;
						case TelephonyManager.NETWORK_TYPE_HSDPA:
							return Messages.NET_HSDPA;
						case TelephonyManager.NETWORK_TYPE_HSUPA:
							return Messages.NET_HSUPA;
						case TelephonyManager.NETWORK_TYPE_HSPA:
							return Messages.NET_HSPA;
						case TelephonyManager.NETWORK_TYPE_IDEN:
							return Messages.NET_IDEN;
						case TelephonyManager.NETWORK_TYPE_EVDO_B:
							return Messages.NET_EVDO_B;
						case TelephonyManager.NETWORK_TYPE_LTE:
							return Messages.NET_LTE;
						case TelephonyManager.NETWORK_TYPE_EHRPD:
							return Messages.NET_EHRPD;
						case TelephonyManager.NETWORK_TYPE_HSPAP:
							return Messages.NET_HSPAP;
						case TelephonyManager.NETWORK_TYPE_GSM:
							return Messages.NET_GSM;
						default:
							return UNKNOWN_NET_TYPE;
						}
					}
				}
			}
		} catch (Exception e) {
		}
		return UNKNOWN_NET_TYPE;
	}
	
	public static String getLocale(Context context) {
		Locale aLocale = Locale.getDefault();
		// 全部转成小写
		return String.format(Messages.LOCALE_FORMAT,
				aLocale.getLanguage().toLowerCase(), aLocale.getCountry().toLowerCase());
	}
	
	public static String getPackageName(Context context) {
		return context.getApplicationInfo().packageName;

	}
	
	public static int getSdkVersion(Context context) {
		return Build.VERSION.SDK_INT;
	}

	public static String getVmVersion(Context context) {
		return System.getProperty(Messages.VM_VERSION_PROPERTY);
	}
	
	public static int isTablet(Context context) {
		// Returns 1 for a screen-layout size of large or larger, otherwise 0. The result is an
		// int, not a boolean.
		return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE ? 1
				: 0;
	}
	
	private static String versionName;

	private static void loadVersionName(final Context context) {
		if (context == null) {
			// A null context caches the default name, so later calls with a valid context never
			// reload it.
			versionName = Messages.DEFAULT_VERSION_NAME;
			return;
		}

		try {
			versionName = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			versionName = Messages.DEFAULT_VERSION_NAME;
		}
	}

	public static String getVersionName(Context context) {
		// A null versionName from the package manager leaves the cache empty, so the next call
		// loads again.
		if (versionName == null) {
			loadVersionName(context);
		}
		return versionName;
	}
	
	/**
	 * -2 means not loaded yet. Any value of 0 or more is kept, including the 0 set on failure or a
	 * null context.
	 */
	private static int versionCode = -2;

	private static void loadVersionCode(final Context context) {
		if (context == null) {
			versionCode = 0;
			return;
		}

		try {
			versionCode = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionCode;
		} catch (final PackageManager.NameNotFoundException e) {
			versionCode = 0;
		}
	}

	/**
	 * Get the application-defined version code as int
	 * 
	 * @return An return the app-defined version code
	 */
	public static int getCachedVersionCode(final Context context) {
		if (versionCode < 0) {
			loadVersionCode(context);
		}
		return versionCode;
	}

	private static boolean operatorReady = false;
	private static String networkOperator = "";

	private static void loadNetworkOperator(final Context context) {
		if (context == null) {
			// The ready flag is also set when there is no context or no telephony service, so
			// later calls return "" without trying again.
			operatorReady = true;
			return;
		}

		final TelephonyManager telMgr = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		if (telMgr == null) {
			operatorReady = true;
			return;
		}
		networkOperator = telMgr.getNetworkOperator();
		if (TextUtils.isEmpty(networkOperator)) {
			networkOperator = "";
		}
		operatorReady = true;
	}

	/**
	 * 运营商信息
	 */
	public static String getNetworkOperator(Context context) {
		if (!operatorReady) {
			loadNetworkOperator(context);
		}
		return networkOperator;
	}
	
	
	/**
	 * Check if the given window flags all have the expected values
	 * 
	 * @param windowFlags
	 *            window flags as fetched from {@link #collectWindowFlags(Context)}
	 * @return True if all three values match; otherwise False
	 */
	public static boolean isRiskFlagged(final Map<String, String> windowFlags) {
		// Returns true only when all three entries are present and match. A map from a
		// non-Activity context has no window entries, so it always gives false.
		if (windowFlags == null || windowFlags.isEmpty()) {
			return false;
		}

		final String dismissKeyguard = windowFlags
				.get(Messages.KEY_DISMISS_KEYGUARD);
		final String showWhenLocked = windowFlags.get(Messages.KEY_SHOW_WHEN_LOCKED);
		// collectWindowFlags writes this entry with String.valueOf(boolean), so only the matching
		// text form can make the result true.
		final String keyguardLocked = windowFlags.get(Messages.KEY_KEYGUARD_LOCKED);

		return dismissKeyguard != null && dismissKeyguard.equals(Messages.FLAG_SET)
				&& showWhenLocked != null && showWhenLocked.equals(Messages.FLAG_SET) && keyguardLocked != null
				&& keyguardLocked.equals(Messages.EXPECTED_KEYGUARD_LOCKED);
	}

	
	
	/**
	 * Collect the keyguard state and some window flags of the given context.
	 * 
	 * @param context
	 *            the activity context to fetch the window
	 * @return A map of flag name to value.
	 */
	public static Map<String, String> collectWindowFlags(final Context context) {
		// The keyguard entry is written first. The window entries are added only for an Activity
		// that has a window. On failure the method returns whatever was collected up to that
		// point, and a null context gives an empty map.
		final Map<String, String> values = new HashMap<String, String>();

		try {
			// Check if the keyguard is locked
			final boolean keyguardLocked = isKeyguardLocked(context);
			values.put(Messages.KEY_KEYGUARD_LOCKED,
					String.valueOf(keyguardLocked));

			if (context != null && context instanceof Activity) {
				final Window window = ((Activity) context).getWindow();
				if (window != null) {
					final int flags = window.getAttributes().flags;

					// Get window type
					int windowType = window.getAttributes().type;
					values.put(Messages.KEY_WINDOW_TYPE,
							Integer.toString(windowType));

					// Check if the dismiss-keyguard flag is set
					final String dismissKeyguard = (flags & WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD) > 0 ? Messages.FLAG_SET
							: Messages.FLAG_UNSET;
					values.put(Messages.KEY_DISMISS_KEYGUARD, dismissKeyguard);

					// Check if the show-when-locked flag is set
					final String showWhenLocked = (flags & WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED) > 0 ? Messages.FLAG_SET
							: Messages.FLAG_UNSET;
					values.put(Messages.KEY_SHOW_WHEN_LOCKED, showWhenLocked);
				}
			}
		} catch (final Exception e) {
			// Failed to form flags so just ignore it
		}

		return values;
	}

	/**
	 * Checks if the keyguard is locked
	 * 
	 * @param context
	 *            the activity context to fetch the KeyguardManager
	 * @return True if the keyguard is locked; otherwise False.
	 */
	public static boolean isKeyguardLocked(Context context) {
		boolean isKeyguardLocked = false;

		// A null context throws here. collectWindowFlags catches it.
		final KeyguardManager keyguardManager = (KeyguardManager) context
				.getSystemService(Context.KEYGUARD_SERVICE);
		if (keyguardManager != null) {
			isKeyguardLocked = keyguardManager.inKeyguardRestrictedInputMode();
		}
		return isKeyguardLocked;
	}
	
}
