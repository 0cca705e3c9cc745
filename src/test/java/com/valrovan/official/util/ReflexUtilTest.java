/*
 * Calls ReflexUtil.reportMethod from a live Activity and checks that the AppsFlyerLib instance's
 * recorded events then include the reported event name.
 */
package com.valrovan.official.util;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.appsflyer.AppsFlyerLib;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReflexUtilTest {

    @Test
    public void reportReachesTheAssistPlatformsTheManifestNames() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ReflexUtil.getInstance(activity).reportMethod("registerOptIn", "{\"type\":\"0\"}");
        assertTrue(AppsFlyerLib.getInstance().events.contains("registerOptIn"));
    }
}
