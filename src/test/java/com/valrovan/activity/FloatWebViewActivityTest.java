/*
 * Checks that FloatWebViewActivity.start, called from a bare host activity, yields an intent that
 * loads the given URL in the page's WebView. It also checks that the page's back button finishes
 * the page.
 */
package com.valrovan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FloatWebViewActivityTest {

    @Test
    public void webPageOpensTheUrl() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        FloatWebViewActivity.start(game, "https://game.example/page");
        // The start call only records an intent on the host's shadow. Building the activity from
        // that intent is what actually runs the page.
        Intent intent = shadowOf(game).getNextStartedActivity();
        FloatWebViewActivity page = Robolectric.buildActivity(FloatWebViewActivity.class, intent).setup().get();
        // Resource ids are resolved by name through the helper in FusionNoticeDialogActivityTest,
        // since the test has no generated R ids to use.
        WebView web = page.findViewById(FusionNoticeDialogActivityTest.id(page, "ln_fusion_floatmenu_webView"));
        assertEquals("https://game.example/page", shadowOf(web).getLastLoadedUrl());
        page.findViewById(FusionNoticeDialogActivityTest.id(page, "ln_fusion_floatmenu_back_btn")).performClick();
        assertTrue(page.isFinishing());
    }
}
