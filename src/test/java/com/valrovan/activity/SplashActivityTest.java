/*
 * Exercises the splash flow. Launching shows an agreement dialog. Agreeing shows the splash image,
 * reports a "splash_screen" event to AppsFlyer and then starts the game activity carrying the
 * launch extras. Declining finishes the activity and calls System.exit(0). With the splash
 * activity's metadata emptied, agreeing ends in a "No entry for game" toast instead. The tests
 * read the latest dialog and toast from Robolectric's shadows.
 */
package com.valrovan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ImageView;

import com.appsflyer.AppsFlyerLib;
import com.valrovan.TestSupport;
import com.valrovan.example.ExampleGameActivity;
import com.valrovan.sdk.util.ResourcesUtil;

import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Launches with a "from" extra so the game intent can be checked for it. Idling the main
     * looper runs posted work, so the agreement dialog is showing before press is called.
     */
    private SplashActivity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).putExtra("from", "launcher");
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Clicks a button in the most recent dialog by its resource id name. It fails first if that
     * dialog is not showing.
     */
    private static void press(String id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(ResourcesUtil.get().getId(id)).performClick();
    }

    @Test
    public void agreeShowsSplashReportsItAndStartsTheGameWithTheExtras() {
        final SplashActivity activity = launch();
        press("ln_fusion_protocal_agree");

        ImageView splash = activity.findViewById(ResourcesUtil.get().getId("ln_fusion_splash_img"));
        assertNotNull(splash.getDrawable());
        // AppsFlyerLib.getInstance().events holds the event names logged so far.
        assertTrue(AppsFlyerLib.getInstance().events.contains("splash_screen"));
        // The game starts later, from posted or background work, so the test polls for up to 5000
        // ms.
        TestSupport.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null, 5000);
        Intent game = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExampleGameActivity.class.getName(), game.getComponent().getClassName());
        assertEquals("launcher", game.getStringExtra("from"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void declineFinishesAndExitsTheProcess() {
        SplashActivity activity = launch();
        SecurityManager previous = System.getSecurityManager();
        // This manager allows every permission but turns any exit into a SecurityException
        // carrying its status. The test process survives, and the status can be read from the
        // message.
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkPermission(Permission perm) { }
            @Override public void checkExit(int status) { throw new SecurityException("exit " + status); }
        });
        try {
            press("ln_fusion_protocal_cancel");
            // Reached only if declining did not exit.
            fail("no System.exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Restores the previous manager so later tests run under the usual exit rules.
            System.setSecurityManager(previous);
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void missingMainActivityShowsTheNoEntryToast() throws Exception {
        // Replaces the splash activity's metadata with an empty bundle. Re-registering it with the
        // package manager shadow makes the next launch read the empty bundle.
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        ComponentName splash = new ComponentName(RuntimeEnvironment.getApplication(), SplashActivity.class);
        ActivityInfo info = pm.getActivityInfo(splash, PackageManager.GET_META_DATA);
        info.metaData = new Bundle();
        shadowOf(pm).addOrUpdateActivity(info);

        launch();
        press("ln_fusion_protocal_agree");
        // The toast appears after background work, so the test polls for it for up to 5000 ms.
        TestSupport.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null, 5000);
        assertEquals("No entry for game", ShadowToast.getTextOfLatestToast());
    }
}
