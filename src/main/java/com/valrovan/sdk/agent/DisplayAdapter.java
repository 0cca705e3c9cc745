package com.valrovan.sdk.agent;

import android.app.Activity;
import android.os.Build;
import android.view.WindowInsets;

/**
 * Display facts the game asks for.
 */
public class DisplayAdapter {

    /**
     * True when the activity's window reports a display cutout (a notch). Before Android 9 there
     * is no cutout API, and a window not yet attached reports none.
     */
    public static boolean hasNotch(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return false;
        }
        // getRootWindowInsets is null before the decor view is attached. Called from onCreate,
        // this gives false even on a notched screen.
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        return insets != null && insets.getDisplayCutout() != null;
    }
}
