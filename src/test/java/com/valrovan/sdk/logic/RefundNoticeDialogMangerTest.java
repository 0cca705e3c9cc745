/*
 * Follows a refund warning from the server to the screen and back. The stub server is told that
 * user u2 has a refund for an order, and OnlineTimeManager.upload sends the online-time report.
 * When the answer's is_refund_popup is 1, the callback asks RefundNoticeDialogManger for the
 * warning dialog. The test reads the dialog's message and closes it, then checks that the close
 * callback ran once. It then asks again and expects only a second close, with no new dialog.
 */
package com.valrovan.sdk.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.valrovan.TestSupport;
import com.valrovan.sdk.common.FusionSdkContext;
import com.valrovan.sdk.common.IResponse;
import com.valrovan.sdk.dto.UploadOnlineResponse;
import com.valrovan.sdk.exception.ValroVanFusionException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.FusionScreenRoutes;

@RunWith(RobolectricTestRunner.class)
public class RefundNoticeDialogMangerTest {

    @Test
    public void refundWarningShowsOnceAndCloses() {
        TestSupport.server();
        final Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        FusionSdkContext.curUserId = "u2";
        FusionScreenRoutes.current.refund("u2", "F100001");
        // This is an array so the anonymous callback can raise the count; a captured local int
        // must be effectively final and could not change.
        final int[] closed = {0};
        final RefundNoticeDialogManger.ShowCallback callback = new RefundNoticeDialogManger.ShowCallback() {
            @Override
            public void close() {
                closed[0]++;
            }
        };
        // As SdkAgent's online-time upload: its answer asks for the warning.
        OnlineTimeManager.getInstance().upload(game, new IResponse<UploadOnlineResponse>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onError(ValroVanFusionException e) {
            }

            @Override
            public void onComplete(UploadOnlineResponse t) {
                if (1 == t.data.is_refund_popup) {
                    RefundNoticeDialogManger.getInstance().refundWarnNotice(game, callback);
                }
            }
        }, "r1", "s1", "google", 60);
        TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The message and close button are found by resource name through getIdentifier, so the
        // test depends on those two names existing in the layout.
        String text = ((TextView) dialog.findViewById(game.getResources().getIdentifier("tv_image_view_message", "id", game.getPackageName()))).getText().toString();
        assertTrue(text, text.contains("F100001"));
        dialog.findViewById(game.getResources().getIdentifier("btn_image_view_close", "id", game.getPackageName())).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(1, closed[0]);

        // Warned once: the server has nothing more, and the game goes on.
        RefundNoticeDialogManger.getInstance().refundWarnNotice(game, callback);
        // The second request has to end in close() without a dialog. The wait is for the count to
        // reach 2, and the latest dialog still being the first one shows that nothing new was
        // shown.
        TestSupport.idleUntil(() -> closed[0] == 2);
        assertEquals(dialog, ShadowDialog.getLatestDialog());
    }
}
