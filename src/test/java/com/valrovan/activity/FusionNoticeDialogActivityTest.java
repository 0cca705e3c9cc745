/*
 * Verifies that the notice screen shows the title and content it was started with. It also checks
 * that the listener is called when the notice is closed by its close button, and again when it is
 * closed by back. Each round builds the screen from the intent that showNoticeDialog records on
 * the host.
 */
package com.valrovan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FusionNoticeDialogActivityTest {

    /**
     * Resolves a view id from its resource name within the activity's package. getIdentifier
     * returns 0 when no such id exists. FloatWebViewActivityTest shares this helper.
     */
    static int id(Activity activity, String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    @Test
    public void noticeShowsAndItsCloseOrBackContinues() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the listener, first an anonymous class and later a lambda, set
        // a flag that the test can read.
        final boolean[] closed = {false};
        FusionNoticeDialogActivity.showNoticeDialog(game, "Notice", "Maintenance at 5", new FusionNoticeDialogActivity.OnNoticeListener() {
            @Override
            public void onClose() {
                closed[0] = true;
            }
        });
        Intent intent = shadowOf(game).getNextStartedActivity();
        FusionNoticeDialogActivity notice = Robolectric.buildActivity(FusionNoticeDialogActivity.class, intent).setup().get();
        assertEquals("Notice", ((TextView) notice.findViewById(id(notice, "ln_fusion_bulletin_title_txt"))).getText().toString());
        assertEquals("Maintenance at 5", ((TextView) notice.findViewById(id(notice, "ln_fusion_bulletin_content_txt"))).getText().toString());
        // Showing the notice alone must not call the listener.
        assertFalse(closed[0]);

        notice.findViewById(id(notice, "ln_fusion_bulletin_ibtn_close")).performClick();
        assertTrue(closed[0]);
        assertTrue(notice.isFinishing());

        // Reset so that the second round proves the back press alone calls the listener.
        closed[0] = false;
        FusionNoticeDialogActivity.showNoticeDialog(game, "Notice", "Maintenance at 5", () -> closed[0] = true);
        Robolectric.buildActivity(FusionNoticeDialogActivity.class, shadowOf(game).getNextStartedActivity()).setup().get().onBackPressed();
        assertTrue(closed[0]);
    }
}
