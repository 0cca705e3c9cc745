/*
 * Checks ProtocolManager's agreement flow. At a fresh install the dialog is shown and agreeing
 * calls onAgree. Once the server's agreement version is saved, that earlier agreement counts for
 * version "1", so showProtocol calls onAgree without a dialog. A newer server version shows a
 * fresh dialog with the new URL.
 */
package com.valrovan.sdk.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.valrovan.sdk.common.FusionSdkContext;
import com.valrovan.sdk.util.ResourcesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ProtocolManagerTest {
    /**
     * Counts onAgree calls. The assertions use it to tell an automatic agreement from a pending
     * dialog.
     */
    private int agreed;

    private final ProtocolManager.OnCloseListener listener = new ProtocolManager.OnCloseListener() {
        public void onClose() {
        }

        public void onAgree() {
            agreed++;
        }
    };

    @Test
    public void agreementAtAFreshInstallCountsForTheFirstServerVersion_aNewVersionIsAskedAgain() {
        FusionSdkContext.fusionAppId = "1001";
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ProtocolManager manager = ProtocolManager.getInstance();
        manager.showProtocol(activity, "1001", "1.0.0", listener);
        Dialog first = ShadowDialog.getLatestDialog();
        // The agree button is found through ResourcesUtil's lookup by id name, and the looper is
        // idled so that the click's effects run before the count is read.
        first.findViewById(ResourcesUtil.get().getId("ln_fusion_protocal_agree")).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, agreed);

        // The game's init tells the server's version; the next launch asks nothing.
        manager.saveRemoteVersion(activity, "1", "https://agreement.example/v1");
        // Version "1" is treated as already agreed, so onAgree fires directly: agreed becomes 2
        // and no new dialog replaces the first one.
        manager.showProtocol(activity, "1001", "1.0.0", listener);
        assertEquals(2, agreed);
        assertFalse(first.isShowing());
        assertEquals(first, ShadowDialog.getLatestDialog());

        manager.saveRemoteVersion(activity, "2", "https://agreement.example/v2");
        // Version "2" has not been agreed, so a new dialog is shown, agreed stays at 2, and the
        // dialog's URL text is the one saved with version "2".
        manager.showProtocol(activity, "1001", "1.0.0", listener);
        Dialog second = ShadowDialog.getLatestDialog();
        assertTrue(second.isShowing());
        assertEquals(2, agreed);
        TextView url = second.findViewById(ResourcesUtil.get().getId("ln_fusion_protocal_url"));
        assertEquals("https://agreement.example/v2", url.getText().toString());
    }
}
