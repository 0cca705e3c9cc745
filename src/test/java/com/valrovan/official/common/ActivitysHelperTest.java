/*
 * Tests that ActivitysHelper's close finishes only the screens still added to it. A screen removed
 * before close stays open, and so does one never added.
 */
package com.valrovan.official.common;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivitysHelperTest {

    @Test
    public void closeFinishesOnlyTheTrackedScreens() {
        Activity login = Robolectric.buildActivity(Activity.class).setup().get();
        Activity closedEarlier = Robolectric.buildActivity(Activity.class).setup().get();
        // The game screen is never added; it stands for screens the helper must leave alone.
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        ActivitysHelper.getInstance().addActivity(login);
        ActivitysHelper.getInstance().addActivity(closedEarlier);
        ActivitysHelper.getInstance().removeActivity(closedEarlier);
        ActivitysHelper.getInstance().close();
        assertTrue(login.isFinishing());
        assertFalse(closedEarlier.isFinishing());
        assertFalse(game.isFinishing());
    }
}
