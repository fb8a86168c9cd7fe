package com.ixvilin.device;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;

import com.ixvilin.base.Messages;
import com.ixvilin.base.config.ConfigReceiver;
import com.ixvilin.base.config.ModuleListConfig;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowPackageManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkUtilsTest {
    private static final String PLAY_LINK = "https://play.google.com/store/apps/details?id=com.app";
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowPackageManager packages = shadowOf(app.getPackageManager());
    private final ShadowApplication shadowApp = shadowOf(app);

    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        packages.installPackage(info);
    }

    private void resolvesTo(String url, String... packageNames) {
        Intent intent = new Intent(Intent.ACTION_VIEW).addCategory(Intent.CATEGORY_DEFAULT).setData(Uri.parse(url));
        for (String packageName : packageNames) {
            ResolveInfo resolveInfo = new ResolveInfo();
            resolveInfo.activityInfo = new ActivityInfo();
            resolveInfo.activityInfo.packageName = packageName;
            resolveInfo.activityInfo.name = packageName + ".ViewActivity";
            packages.addResolveInfoForIntent(intent, resolveInfo);
        }
    }

    @Test
    public void parsesLinks() {
        assertEquals("market://details?id=a", DeepLinkUtils.stripLeadingPrefix("\"'market://details?id=a"));
        assertEquals("abcmarket://details?id=a", DeepLinkUtils.stripLeadingPrefix("abcmarket://details?id=a"));
        assertEquals("market://details?id=a", DeepLinkUtils.resolveOrDefault("https://t.example/c?to=market://details?id=a", "x"));
        assertEquals("https://dl.example/app", DeepLinkUtils.resolveOrDefault("https://t.example/c?url=https://dl.example/app&s=1", "x"));
        assertEquals("x", DeepLinkUtils.resolveOrDefault("https://t.example/c", "x"));
        assertTrue(DeepLinkUtils.isSupportedScheme(PLAY_LINK));
        assertTrue(DeepLinkUtils.isSupportedScheme("market://details?id=a"));
        assertFalse(DeepLinkUtils.isSupportedScheme("MARKET://details?id=a"));
        assertFalse(DeepLinkUtils.isSupportedScheme(" "));
        assertTrue(DeepLinkUtils.containsText(PLAY_LINK, "id=com.app"));
        assertFalse(DeepLinkUtils.containsText(PLAY_LINK, ""));
        assertEquals("utm=a&b=c", DeepLinkUtils.extractParam("market://details?id=a&referrer=utm%3Da%26b%3Dc"));
        assertNull(DeepLinkUtils.extractParam("market://details?id=a"));
    }

    @Test
    public void openLinkPrefersFirstInstalledPreferredPackageThenResolversFirst() throws Exception {
        install("com.browser");
        install("com.preferred");
        resolvesTo("https://example.com/page", "com.browser", "com.preferred");
        ConfigReceiver.getInstance().onConfigReceived(new ModuleListConfig(new JSONObject()
                .put("modules", new JSONArray().put("com.missing").put("com.preferred"))));

        DeepLinkUtils.openLink(app, "https://example.com/page");
        Intent started = shadowApp.getNextStartedActivity();
        assertEquals("com.preferred", started.getComponent().getPackageName());
        assertEquals(Uri.parse("https://example.com/page"), started.getData());

        ConfigReceiver.getInstance().onConfigReceived(new ModuleListConfig(new JSONObject()));
        DeepLinkUtils.openLink(app, "https://example.com/page");
        assertEquals("com.browser", shadowApp.getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void openUriUsesTargetAppOrOpensOrdinarilyOnlyWhenAsked() {
        resolvesTo(PLAY_LINK, "com.browser");
        DeepLinkUtils.openUri(app, PLAY_LINK, false);
        assertNull(shadowApp.getNextStartedActivity());
        DeepLinkUtils.openUri(app, PLAY_LINK, true);
        assertEquals(PLAY_LINK, shadowApp.getNextStartedActivity().getDataString());

        install(Messages.TARGET_APP_PACKAGE);
        DeepLinkUtils.openUri(app, PLAY_LINK, false);
        Intent started = shadowApp.getNextStartedActivity();
        assertEquals(Messages.TARGET_APP_PACKAGE, started.getPackage());
        assertEquals("market://details?id=com.app", started.getDataString());
    }

    @Test
    public void deviceIdIsStoredIdOutsideGdprRegionAndDefaultInside() throws Exception {
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setSimCountryIso("us");
        // Stored as by an earlier fetch; without Play services, as here, no fetch succeeds.
        String id = "38400000-8cf0-11bd-b23e-10b96e40000d";
        SharedPrefs.put(app, Messages.DEVICE_ID_PREF_KEY, id);
        assertEquals(id, DeepLinkUtils.getDeviceId(app));

        shadowOf(telephony).setSimCountryIso("de");
        assertEquals(Messages.DEFAULT_DEVICE_ID, DeepLinkUtils.getDeviceId(app));
    }
}
