package com.ixvilin.base.loader.transport;

import com.ixvilin.b.loader.LoaderType;
import com.ixvilin.b.loader.RedirectFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TransportFactoryTest {
    private static final String MARKET = "market://details?id=com.app";
    private static final String APK = "https://cdn.example.com/files/app.apk?v=2";
    private static final String PAGE = "https://tracker.example.com/next";
    private static final String CLICK_URL = "https://tracker.example.com/click?to=" + MARKET;

    private static void assertHttp(RedirectFilter filter) {
        assertTrue(filter.accept(302, CLICK_URL, MARKET));
        assertTrue(filter.accept(302, CLICK_URL, APK));
        assertFalse(filter.accept(302, CLICK_URL, PAGE));
        assertEquals("https://tracker.example.com/next?a=1&b=2", filter.rewrite(302, CLICK_URL, " https://tracker.example.com/next?a=1&amp;b=2 "));
        assertEquals(MARKET, filter.rewrite(200, CLICK_URL, PAGE));
        assertEquals(PAGE, filter.rewrite(200, PAGE, PAGE));
        assertEquals(MARKET, filter.rewrite(404, CLICK_URL, "\"" + MARKET));
    }

    private static void assertWebView(RedirectFilter filter) {
        assertTrue(filter.accept(302, CLICK_URL, MARKET));
        assertFalse(filter.accept(302, CLICK_URL, APK));
        assertEquals(" " + PAGE, filter.rewrite(302, CLICK_URL, " " + PAGE));
    }

    @Test
    public void eachLoaderTypeAnswersWithItsTransport() {
        assertHttp(TransportFactory.create(LoaderType.HTTP));
        assertWebView(TransportFactory.create(LoaderType.WEBVIEW));

        RedirectFilter webFirst = TransportFactory.create(LoaderType.WEBVIEW_HTTP);
        assertWebView(webFirst);
        webFirst.reset();
        assertHttp(webFirst);

        RedirectFilter httpFirst = TransportFactory.create(LoaderType.HTTP_WEB);
        assertHttp(httpFirst);
        httpFirst.reset();
        assertWebView(httpFirst);
    }
}
