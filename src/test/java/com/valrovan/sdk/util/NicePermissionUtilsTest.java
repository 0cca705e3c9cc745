/*
 * Drives NicePermissionUtils as the game does after init. With the two-argument init, no default
 * request is made. With the three-argument init given true, requestDefaultPermissions asks for the
 * manifest permissions that are still missing. The activity's answer is then passed back through
 * handleRequestPermissionsResult, and every callback answer is recorded as text in one list.
 */
package com.valrovan.sdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NicePermissionUtilsTest {

    /**
     * Each callback adds one string, such as "denied [" followed by the permission names and "]",
     * so the assertions compare the list's text and order.
     */
    private final List<String> answers = new ArrayList<>();
    private final NicePermissionUtils.PermissionCallBack callBack = new NicePermissionUtils.PermissionCallBack() {
        @Override
        public void granted(ArrayList<String> list) {
            answers.add("granted " + list);
        }

        @Override
        public void denied(ArrayList<String> list) {
            answers.add("denied " + list);
        }

        @Override
        public void success() {
            answers.add("success");
        }
    };

    /** As SdkAgent after init: the manifest's permissions not yet granted, the answer sorted. */
    @Test
    public void defaultPermissionsAskWhatIsNotGrantedAndSortTheAnswer() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        NicePermissionUtils.getInstance().init(game, false);
        NicePermissionUtils.getInstance().requestDefaultPermissions(game, callBack);
        assertNull("the two-argument init asks for no defaults", shadowOf(game).getLastRequestedPermission());

        // INTERNET is granted before the second request, so it must be left out of what is asked,
        // while CAMERA is still missing.
        shadowOf(game.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        NicePermissionUtils.getInstance().init(game, false, true);
        NicePermissionUtils.getInstance().requestDefaultPermissions(game, callBack);
        ShadowActivity.PermissionsRequest request = shadowOf(game).getLastRequestedPermission();
        List<String> asked = Arrays.asList(request.requestedPermissions);
        assertTrue(asked.contains(Manifest.permission.CAMERA));
        assertFalse(asked.contains(Manifest.permission.INTERNET));
        assertTrue(answers.isEmpty());

        int[] results = new int[asked.size()];
        for (int i = 0; i < results.length; i++) {
            // Every asked permission except CAMERA is granted, which yields exactly one denied
            // entry.
            results[i] = asked.get(i).equals(Manifest.permission.CAMERA) ? PackageManager.PERMISSION_DENIED : PackageManager.PERMISSION_GRANTED;
        }
        // A result under a different request code must be ignored; the code plus one cannot match
        // the pending request.
        NicePermissionUtils.getInstance().handleRequestPermissionsResult(request.requestCode + 1, request.requestedPermissions, results);
        assertTrue("another request's result is not ours", answers.isEmpty());
        NicePermissionUtils.getInstance().handleRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        assertEquals(2, answers.size());
        // The granted list starts with INTERNET, which was granted beforehand and never asked. So
        // the callback reports all granted permissions, not only those just answered. Since only
        // two answers arrive, success is not called when something is denied.
        assertTrue(answers.get(0), answers.get(0).startsWith("granted [" + Manifest.permission.INTERNET));
        assertEquals("denied [" + Manifest.permission.CAMERA + "]", answers.get(1));
    }
}
