/*
 * Checks that the application Robolectric builds for the test starts AppsFlyer with the
 * af_appToken key from the channel.properties asset and the device's unique id. It also checks
 * that AppsFlyer logs "launch", that Kakao gets the kakao_key, and that once the main looper idles
 * an "afReport" event follows.
 */
package com.valrovan.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.appsflyer.AppsFlyerLib;
import com.kakao.sdk.common.KakaoSdk;
import com.valrovan.sdk.util.AndroidUtil;

import java.io.InputStream;
import java.util.Properties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AfApplicationTest {

    @Test
    public void startGivesAppsFlyerAndKakaoTheirKeysAndReportsTheConversion() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // RuntimeEnvironment.getApplication() is the manifest's application, so the test fails
        // early if that is not AfApplication.
        assertTrue(app instanceof AfApplication);
        // The expected keys are read from the channel.properties asset rather than written as
        // literals, so the test holds for whatever values ship.
        Properties props = new Properties();
        InputStream in = app.getAssets().open("channel.properties");
        props.load(in);
        in.close();

        AppsFlyerLib appsFlyer = AppsFlyerLib.getInstance();
        assertEquals(props.getProperty("af_appToken"), appsFlyer.devKey);
        // The customer user id must equal AndroidUtil.getUniqueID for the same application.
        assertEquals(AndroidUtil.getUniqueID(app), appsFlyer.customerUserId);
        assertTrue(appsFlyer.started);
        assertTrue(appsFlyer.events.contains("launch"));
        assertEquals(props.getProperty("kakao_key"), KakaoSdk.INSTANCE.getApplicationContextInfo().getAppKey());

        // The conversion answer arrives on the main looper and goes out as an "afReport" report.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(appsFlyer.events.contains("afReport"));
    }
}
