/*
 * Checks how ServerUrls builds endpoint addresses. When the base-URL system property is set, each
 * endpoint sits under its host segment of that base; without it, the configured address is used.
 */
package com.lanrato.riversdk.host;

import static org.junit.Assert.assertEquals;

import com.lanrato.riversdk.core.model.SDKInformation;
import com.lanrato.riversdk.url.ServerUrls;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RiverTest {

    @After
    public void clear() {
        // System properties are global to the JVM, so this one is cleared after each test and the
        // other test sees only the configured address.
        System.clearProperty(SDKInformation.BASE_URL_PROPERTY);
    }

    @Test
    public void eachHostNumberStandsUnderItsHostOfTheSetBaseAddress() {
        System.setProperty(SDKInformation.BASE_URL_PROPERTY, "http://127.0.0.1:9/");
        assertEquals("http://127.0.0.1:9/startup/sdk/startup", ServerUrls.INSTANCE.getStartupUrl());
        assertEquals("http://127.0.0.1:9/passport/center/user_info/completion_url", ServerUrls.INSTANCE.getUserInfoCompletionUrl());
        assertEquals("http://127.0.0.1:9/sdk/gameButton/buttonList", ServerUrls.INSTANCE.getGameButtonListUrl());
    }

    @Test
    public void withoutTheSettingTheConfiguredAddressIsUsed() {
        assertEquals("http://127.0.0.1:8090/pay/google_play/submitAsync", ServerUrls.INSTANCE.getGooglePlaySubmitAsyncUrl());
    }
}
