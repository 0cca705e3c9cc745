/*
 * Lets a test see what a screen started for a result would answer, without delivering that answer
 * back. It takes the next pending start-for-result from the activity's shadow, builds that screen
 * with create() only, and keeps the request code together with the result code and intent the
 * screen set.
 */
package com.valrovan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** The answer of the screen an activity last started for a result: the screen is run, its result read. */
public final class StartedScreen {

    public final int requestCode;
    public final int resultCode;
    public final Intent data;

    private StartedScreen(int requestCode, int resultCode, Intent data) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }

    public static StartedScreen answer(Activity activity) {
        // This call consumes the queued entry, so each call reads the next start-for-result that
        // is still pending.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        try {
            Class<? extends Activity> screenClass = Class.forName(started.intent.getComponent().getClassName()).asSubclass(Activity.class);
            // Only create() runs, so the screen must set its result during onCreate for it to show
            // up here.
            Activity screen = Robolectric.buildActivity(screenClass, started.intent).create().get();
            return new StartedScreen(started.requestCode, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
