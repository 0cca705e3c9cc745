/*
 * Builds AssistSdkManager from the application context and checks that it maps "appsflyer" to a
 * ThirdAssistPlatformWrapper. Both its activity-level and application-level report calls must
 * reach the AppsFlyer instance, whose events list records each event name it is given.
 */
package com.valrovan.sdk.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.appsflyer.AppsFlyerLib;
import com.valrovan.sdk.common.ThirdAssistPlatformWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AssistSdkManagerTest {

    @Test
    public void loadsTheManifestsAssistPlatformsAndDispatchesToThem() {
        AssistSdkManager manager = new AssistSdkManager(RuntimeEnvironment.getApplication());
        // The exact class is compared, so a subclass of ThirdAssistPlatformWrapper would fail this
        // check.
        assertEquals(ThirdAssistPlatformWrapper.class, manager.getPlatform("appsflyer").getClass());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        manager.reportMethod(activity, "enter_game", "{\"roleid\":\"7\"}");
        manager.applicationReportMethod(activity.getApplicationContext(), "app_report", "{}");
        // Each event name reaching AppsFlyer shows that each of the two report paths dispatched to
        // the platform.
        assertTrue(AppsFlyerLib.getInstance().events.contains("enter_game"));
        assertTrue(AppsFlyerLib.getInstance().events.contains("app_report"));
    }
}
