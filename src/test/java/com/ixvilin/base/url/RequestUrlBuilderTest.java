package com.ixvilin.base.url;

import android.app.Application;

import com.ixvilin.TestSupport;
import com.ixvilin.base.Messages;
import com.ixvilin.base.config.ConfigReceiver;
import com.ixvilin.base.config.DeviceConfig;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class RequestUrlBuilderTest {

    @Test
    public void buildsUrlsFromTargetSdkThenFromReceivedConfig() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestSupport.startSdk(app);
        RequestUrlBuilder builder = RequestUrlBuilder.getInstance();

        // Without a config the scheme follows the target SDK.
        app.getApplicationInfo().targetSdkVersion = 27;
        assertEquals("http://config.ixvilin.example/v1/config/native", builder.buildUrl(ConfigType.NATIVE));
        app.getApplicationInfo().targetSdkVersion = 28;
        assertEquals("https://log.ixvilin.example/v1/log/upload", builder.buildUrl(LogType.UPLOAD));

        ConfigReceiver.getInstance().onConfigReceived(new DeviceConfig(new JSONObject()
                .put(Messages.UPLOAD_SUMMARY, "up.test").put(Messages.SOURCE_SUMMARY, "src.test").put("https", true)));
        assertEquals("https://up.test/v1/upload/batch", builder.buildUrl(UploadMode.BATCH));
        assertEquals("https://src.test/v1/source/native", builder.buildUrl(ConfigSource.NATIVE));
        // An empty domain falls back to the default; the config's https flag still decides.
        assertEquals("https://config.ixvilin.example/v1/config/oem", builder.buildUrl(ConfigType.OEM));

        ConfigReceiver.getInstance().onConfigReceived(new DeviceConfig(new JSONObject().put(Messages.LOG_TYPE_SUMMARY, "")));
        assertEquals("http://log.ixvilin.example/v1/log", builder.buildUrl(LogType.LOG));
    }
}
