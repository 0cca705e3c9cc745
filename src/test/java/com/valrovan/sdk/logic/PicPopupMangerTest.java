/*
 * Walks PicPopupManger through repeated server entries against a stub popup with id 7. The stub
 * counts behaviours per "id/action" key: action 1 is recorded on each show and action 2 on the
 * picture click. The first entry shows the popup and follows its link. The second shows it again
 * and the user picks the not-today box before closing. The third shows nothing but still calls
 * close. After unRegisterOrStop, close is called without waiting on the looper.
 */
package com.valrovan.sdk.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.CheckBox;

import com.valrovan.TestSupport;
import com.valrovan.sdk.common.FusionSdkContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.FusionScreenRoutes;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PicPopupMangerTest {

    /**
     * A one-element array, so that the anonymous callback can increment a counter held by the
     * test.
     */
    private final int[] closed = {0};

    /** As SdkAgent does when the role enters a server (type "3"). */
    private void enterServer(Activity game) {
        PicPopupManger.getInstance().getPicInfo(game, new PicPopupManger.ShowCallback() {
            @Override
            public void close() {
                closed[0]++;
            }
        });
    }

    private static int id(Activity activity, String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    @Test
    public void popupShowsReportsAndKeepsNotToday() {
        TestSupport.server();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        FusionSdkContext.curUserId = "u1";
        FusionScreenRoutes.current.popup = StubServer.map("id", "7", "img", "", "url", "https://game.example/event");
        PicPopupManger.getInstance().register();

        enterServer(game);
        TestSupport.idleUntil(() -> FusionScreenRoutes.current.behaviors.containsKey("7/1"));
        Dialog first = ShadowDialog.getLatestDialog();
        // Clicking the picture records action 2, opens the popup URL as the "url" extra of a
        // started activity, and calls close once.
        first.findViewById(id(game, "img_picpopup_pic")).performClick();
        TestSupport.idleUntil(() -> FusionScreenRoutes.current.behaviors.containsKey("7/2"));
        assertEquals("https://game.example/event", shadowOf(game).getNextStartedActivity().getStringExtra("url"));
        assertEquals(1, closed[0]);

        enterServer(game);
        TestSupport.idleUntil(() -> Integer.valueOf(2).equals(FusionScreenRoutes.current.behaviors.get("7/1")));
        Dialog second = ShadowDialog.getLatestDialog();
        ((CheckBox) second.findViewById(id(game, "checkbox_picpopup_pic"))).setChecked(true);
        second.findViewById(id(game, "img_picpopup_close")).performClick();
        assertFalse(second.isShowing());

        // No new dialog appears and the show count stays at 2, yet close still fires, bringing
        // closed to 3.
        enterServer(game);
        TestSupport.idleUntil(() -> closed[0] == 3);
        assertSame(second, ShadowDialog.getLatestDialog());
        assertEquals(2, (int) FusionScreenRoutes.current.behaviors.get("7/1"));

        PicPopupManger.getInstance().unRegisterOrStop();
        enterServer(game);
        // No idling happens here, so close must have run synchronously inside getPicInfo.
        assertEquals("stopped popups ask nothing", 4, closed[0]);
    }
}
