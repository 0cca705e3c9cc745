/*
 * Shows the reward dialogs that a rebate check returns, and claims one.
 * RebateMangerTest.showRedBate opens the session and float, and an OkHttpAsyncTask sends a check
 * request built from the session token. Its answer creates one RedBateGetDialog per reward, each
 * passed to redBateGetDialogList so disRedBateDialogs can later close them all. The stub server
 * returns two rewards. Claiming the first closes that dialog, records one claim and shows the
 * float's red tips. A second claim of the same reward is refused with a toast, and the dialog
 * stays open.
 */
package com.valrovan.sdk.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.valrovan.TestSupport;
import com.valrovan.sdk.common.FusionSdkContext;
import com.valrovan.sdk.common.IResponse;
import com.valrovan.sdk.dto.CheckReBateResponse;
import com.valrovan.sdk.exception.ValroVanFusionException;
import com.valrovan.sdk.logic.RebateMangerTest;
import com.valrovan.sdk.oknet.NetMsgHandler;
import com.valrovan.sdk.oknet.OkHttpAsyncTask;
import com.valrovan.sdk.util.ResourcesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.FusionScreenRoutes;

@RunWith(RobolectricTestRunner.class)
public class RedBateGetDialogTest {

    @Test
    public void rewardsShowOneDialogEachAndClaimOnce() {
        final Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        final View floatView = RebateMangerTest.showRedBate(game);
        final List<RedBateGetDialog> dialogs = new ArrayList<>();
        // As SdkAgent's checkRebateFinish: close the open dialogs, ask, show one dialog a reward.
        new OkHttpAsyncTask<>(new IResponse<CheckReBateResponse>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onError(ValroVanFusionException e) {
            }

            @Override
            public void onComplete(CheckReBateResponse t) {
                for (CheckReBateResponse.RedContent content : t.data.getContent()) {
                    RedBateGetDialog dialog = new RedBateGetDialog(game, content.getDesc(), floatView, content.getTk(),
                            t.data.getType(), ResourcesUtil.get().getStyle("MyDialogStyle"));
                    dialog.show();
                    RedBateGetDialog.redBateGetDialogList(dialog);
                    dialogs.add(dialog);
                }
            }
        }, CheckReBateResponse.class, game).execute(NetMsgHandler.createCheckReBateRequest(FusionSdkContext.rebate_tk, "1", "30"));
        TestSupport.idleUntil(() -> !dialogs.isEmpty());
        assertEquals(2, dialogs.size());

        RedBateGetDialog first = dialogs.get(0);
        first.findViewById(ResourcesUtil.get().getId("get_redBate_btn")).performClick();
        // The claim is answered asynchronously, so the test waits for the dialog to close before
        // checking the server's claim list and the float.
        TestSupport.idleUntil(() -> !first.isShowing());
        assertEquals(1, FusionScreenRoutes.current.claimed.size());
        assertEquals(View.VISIBLE, floatView.findViewById(ResourcesUtil.get().getId("redbate_red_tips")).getVisibility());

        // The dialog is shown again by hand so the repeated click happens on a visible dialog; the
        // refusal must leave it open.
        first.show();
        first.findViewById(ResourcesUtil.get().getId("get_redBate_btn")).performClick();
        TestSupport.idleUntil(() -> "reward already claimed".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(first.isShowing());

        // The second dialog, never clicked, closes as well, so disRedBateDialogs covers every
        // dialog passed to redBateGetDialogList.
        RedBateGetDialog.disRedBateDialogs();
        assertFalse(first.isShowing());
        assertFalse(dialogs.get(1).isShowing());
    }
}
