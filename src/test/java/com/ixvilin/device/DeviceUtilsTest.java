package com.ixvilin.device;

import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeviceUtilsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static NetworkInfo mobile(int subtype) {
        return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, subtype, true, NetworkInfo.State.CONNECTED);
    }

    @Test
    public void computesDeviceAndAppInfo() throws Exception {
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        info.firstInstallTime = System.currentTimeMillis() - 36 * 60 * 60 * 1000L;
        info.versionName = "2.5";
        info.versionCode = 25;
        shadowOf(app.getPackageManager()).installPackage(info);
        assertEquals(2, DeviceUtils.getAppInstallDays(app));
        assertEquals(0, DeviceUtils.getInstallDays(app, "com.not.installed"));
        assertEquals("2.5", DeviceUtils.getVersionName(app));
        assertEquals(25, DeviceUtils.getCachedVersionCode(app));

        assertEquals("a50f", DeviceUtils.bytesToHex(new byte[]{(byte) 0xA5, 0x0F}));
        assertNull(DeviceUtils.bytesToHex(new byte[0]));

        ShadowConnectivityManager connectivity = shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
        connectivity.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals("WIFI", DeviceUtils.getNetworkType(app));
        connectivity.setActiveNetworkInfo(mobile(TelephonyManager.NETWORK_TYPE_LTE));
        assertEquals("LTE", DeviceUtils.getNetworkType(app));
        connectivity.setActiveNetworkInfo(mobile(TelephonyManager.NETWORK_TYPE_HSUPA));
        assertEquals("HSUPA", DeviceUtils.getNetworkType(app));
        connectivity.setActiveNetworkInfo(null);
        assertEquals("UNKNOWN", DeviceUtils.getNetworkType(app));

        assertTrue(DeviceUtils.getTotalMemory() > 0);

        assertEquals(0, DeviceUtils.isTablet(app));
        RuntimeEnvironment.setQualifiers("large");
        assertEquals(1, DeviceUtils.isTablet(app));

        Locale locale = Locale.getDefault();
        try {
            Locale.setDefault(Locale.GERMANY);
            assertEquals("de_de", DeviceUtils.getLocale(app));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void interruptedAppHashFailsUncachedAndKeepsTheInterrupt() throws Exception {
        File apk = File.createTempFile("app", ".apk");
        apk.deleteOnExit();
        Files.write(apk.toPath(), "abc".getBytes("UTF-8"));
        app.getApplicationInfo().sourceDir = apk.getPath();
        Thread.currentThread().interrupt();
        assertEquals("", DeviceUtils.getAppHash(app));
        assertTrue(Thread.interrupted());
        assertEquals("900150983CD24FB0D6963F7D28E17F72", DeviceUtils.getAppHash(app));
    }

    @Test
    public void activityShowingOverLockedKeyguardIsRiskFlagged() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        assertFalse(DeviceUtils.isRiskFlagged(DeviceUtils.collectWindowFlags(activity)));

        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setinRestrictedInputMode(true);
        assertTrue(DeviceUtils.isRiskFlagged(DeviceUtils.collectWindowFlags(activity)));
        assertFalse(DeviceUtils.isRiskFlagged(DeviceUtils.collectWindowFlags(app)));
    }
}
