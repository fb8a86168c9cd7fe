/*
 * Checks that init throws with the message of the first missing permission, checking INTERNET
 * before ACCESS_NETWORK_STATE, and succeeds once both are granted.
 */
package com.ixvilin.base;

import android.app.Application;

import com.ixvilin.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class AdSdkTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * fail() throws AssertionError, not SdkException, so it escapes the catch and fails the test
     * whenever init does not throw.
     */
    private void assertInitFails(String message) throws Exception {
        try {
            AdSdk.init(app, "test-app");
            fail();
        } catch (SdkException e) {
            assertEquals(message, e.getMessage());
        }
    }

    @Test
    public void initRequiresBothPermissions() throws Exception {
        assertInitFails(Messages.FIRST_PERMISSION_ERROR);
        TestSupport.grantPermissions(app, Messages.SECOND_REQUIRED_PERMISSION);
        // With only ACCESS_NETWORK_STATE granted, init still fails on INTERNET, so INTERNET is
        // checked first.
        assertInitFails(Messages.FIRST_PERMISSION_ERROR);
        TestSupport.grantPermissions(app, Messages.FIRST_REQUIRED_PERMISSION);
        // This grant replaced the earlier one, so ACCESS_NETWORK_STATE is now the missing
        // permission.
        assertInitFails(Messages.SECOND_PERMISSION_ERROR);
        TestSupport.grantPermissions(app, Messages.FIRST_REQUIRED_PERMISSION, Messages.SECOND_REQUIRED_PERMISSION);
        AdSdk.init(app, "test-app");
    }
}
