/*
 * Drives FusionSdkContext's battery receiver with synthetic ACTION_BATTERY_CHANGED broadcasts and
 * checks the percent and charging flag it stores. The receiver is registered by onCreate and the
 * test calls onDestroy once its assertions are done.
 */
package com.valrovan.sdk.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FusionSdkContextTest {

    /**
     * Sends one battery broadcast and then drains the main looper, because the receiver only runs
     * when the looper is idled; without the idle, the assertions would still see the old values.
     */
    private static void battery(Context context, int level, int scale, int status) {
        context.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, scale).putExtra(BatteryManager.EXTRA_STATUS, status));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test public void batteryReceiverKeepsPercentAndCharging() {
        Context context = RuntimeEnvironment.getApplication();
        FusionSdkContext.onCreate(context);

        // Level 45 on a scale of 50 gives 45 * 100 / 50 = 90 percent, and the CHARGING status sets
        // isCharge.
        battery(context, 45, 50, BatteryManager.BATTERY_STATUS_CHARGING);
        assertEquals(90, FusionSdkContext.batteryPercent);
        assertTrue(FusionSdkContext.isCharge);

        // A scale of 100 leaves the level unchanged at 10, and the FULL status counts as not
        // charging, so isCharge goes false.
        battery(context, 10, 100, BatteryManager.BATTERY_STATUS_FULL);
        assertEquals(10, FusionSdkContext.batteryPercent);
        assertFalse(FusionSdkContext.isCharge);
        FusionSdkContext.onDestroy(context);
    }
}
