/*
 * Runs InitialManager's init against the stub server twice, and checks what
 * AppCompatUpdateManager.checkState decides from the compat-update answer that init stores in
 * FusionSdkContext. With no update, login goes on and no dialog appears. With a forced update,
 * login stops, a dialog shows the server's text, and its yes button opens the update URL.
 */
package com.valrovan.sdk.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.valrovan.TestSupport;
import com.valrovan.sdk.common.FusionSdkContext;
import com.valrovan.sdk.common.IResponse;
import com.valrovan.sdk.exception.ValroVanFusionException;
import com.valrovan.sdk.vo.InitResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.FusionRoutes;

@RunWith(RobolectricTestRunner.class)
public class AppCompatUpdateManagerTest {

    /**
     * Both static fields are nulled before init so that idleUntil waits for this call's compat
     * response, not one left from the previous init.
     */
    private static void init(Activity activity) {
        FusionSdkContext.initResult = null;
        FusionSdkContext.checkCompatUpdateRsp = null;
        InitialManager.getInstance(activity).init(activity, "", new IResponse<InitResult>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onError(ValroVanFusionException e) {
            }

            @Override
            public void onComplete(InitResult t) {
            }
        });
        // Init answers asynchronously, so this idles until the compat-update response has been
        // stored; checkState reads that field.
        TestSupport.idleUntil(() -> FusionSdkContext.checkCompatUpdateRsp != null);
    }

    @Test
    public void forcedUpdateStopsLoginWithItsDialog() {
        TestSupport.server();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        FusionSdkContext.fusionAppId = "1001";
        FusionSdkContext.fusionAppKey = "fusion-key";

        // The stub routes carry no compat URL yet, so this first init yields the no-update case.
        init(game);
        assertTrue("no update: login goes on", AppCompatUpdateManager.getInstance().checkState(game));
        assertNull(ShadowDialog.getLatestDialog());

        // The route fields are changed before the second init so that the next initialize response
        // carries a forced update with this URL and text.
        FusionRoutes.current.compatUrl = "https://game.example/compat.apk";
        FusionRoutes.current.compatForce = true;
        FusionRoutes.current.compatContent = "Install version 2 to play";
        init(game);
        // A forced update makes checkState return false, and it shows the dialog as a side effect.
        assertFalse(AppCompatUpdateManager.getInstance().checkState(game));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // View ids are looked up by name at runtime through getIdentifier rather than through a
        // generated R constant.
        int content = game.getResources().getIdentifier("ln_fusion_update_content_txt", "id", game.getPackageName());
        assertEquals("Install version 2 to play", ((TextView) dialog.findViewById(content)).getText().toString());
        dialog.findViewById(game.getResources().getIdentifier("ln_fusion_update_yes_btn", "id", game.getPackageName())).performClick();
        // Pressing yes starts an activity whose data string is the compat URL from the server.
        assertEquals("https://game.example/compat.apk", shadowOf(game).getNextStartedActivity().getDataString());
    }
}
