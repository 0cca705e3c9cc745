package com.valrovan.official.jsbridge.filechoose;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Runtime permission checks and requests for the file chooser; the result comes back to the
 * activity's onRequestPermissionsResult with the request code.
 */
public class PermissionUtil {

    /** True when every given permission is granted. */
    public static boolean isPermissionValid(Activity activity, String... permissions) {
        // With no permissions given the loop is skipped and the answer is true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void requestPermissions(Activity activity, int requestCode, String... permissions) {
        // The answer comes later in onRequestPermissionsResult with requestCode, never as a return
        // value.
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
}
