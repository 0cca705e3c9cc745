/*
 * Tests the rebate float. showRedBate opens a rebate session for user u1 and waits for
 * RebateManger's float view. The test then checks the session the stub server recorded, where the
 * float sits on the window, the page its click opens and what removal clears. showRedBate is
 * public and static so RedBateGetDialogTest can reuse it.
 */
package com.valrovan.sdk.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.valrovan.TestSupport;
import com.valrovan.sdk.common.FusionSdkContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.FusionScreenRoutes;

@RunWith(RobolectricTestRunner.class)
public class RebateMangerTest {

    /** As the game's "show_redbate" command does: a rebate session, then its float. */
    public static View showRedBate(Activity game) {
        TestSupport.server();
        // Without destroy() first, a float view still held from an earlier call would end the wait
        // below at once, before the new session's float exists.
        RebateManger.getInstance().destroy();
        FusionSdkContext.initContext = game;
        FusionSdkContext.curUserId = "u1";
        RebateManger.getInstance().showRedBate();
        TestSupport.idleUntil(() -> RebateManger.getInstance().getReBateFloatView() != null);
        return RebateManger.getInstance().getReBateFloatView();
    }

    @Test
    public void showRedBateOpensTheSessionAndItsPage() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        View floatView = showRedBate(game);
        // The stub server maps each rebate token to its user, so the token now in the SDK context
        // must map to u1.
        assertEquals("u1", FusionScreenRoutes.current.rebateSessions.get(FusionSdkContext.rebate_tk));
        assertSame(game.getWindow().getDecorView(), floatView.getParent());

        floatView.performClick();
        String url = shadowOf(game).getNextStartedActivity().getStringExtra("url");
        assertTrue(url, url.endsWith("rebate_tk=" + FusionSdkContext.rebate_tk));

        RebateManger.getInstance().removeRebateView(game);
        assertNull(floatView.getParent());
        assertNull(RebateManger.getInstance().getReBateFloatView());
        assertNull(FusionSdkContext.rebate_tk);
    }
}
