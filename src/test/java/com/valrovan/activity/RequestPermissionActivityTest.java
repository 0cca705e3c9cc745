/*
 * Drives RequestPermissionActivity through both answers to its camera request. When granted, a QR
 * picture of a known text is written to the activity's camera folder and the scanner is started
 * once. The scanner is then run and its result handed back, and the activity finishes with code
 * 1005 and the text. When denied, the explanation dialog's settings button opens the app details
 * screen without a new task. Once the user returns holding the permission, the scanner starts and
 * the activity stays open.
 */
package com.valrovan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.ln.client.CaptureActivity;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class RequestPermissionActivityTest {

    /**
     * The single permission that both tests pass back to onRequestPermissionsResult.
     */
    private static final String[] CAMERA = {Manifest.permission.CAMERA};

    /** The activity as SdkAgent.scan starts it, after Android asked for the camera. */
    private ActivityController<RequestPermissionActivity> askCamera() {
        // setup() runs the lifecycle through resume, and the activity must have requested the
        // camera by then, or the assertion below fails.
        ActivityController<RequestPermissionActivity> controller = Robolectric.buildActivity(RequestPermissionActivity.class).setup();
        ShadowActivity.PermissionsRequest request = shadowOf(controller.get()).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        return controller;
    }

    @Test
    public void grantedCameraScansThePictureAndReturnsItsText() throws Exception {
        ActivityController<RequestPermissionActivity> controller = askCamera();
        RequestPermissionActivity activity = controller.get();
        // Echoed back below so the result matches the request the activity actually made.
        int requestCode = shadowOf(activity).getLastRequestedPermission().requestCode;
        // Encodes the text into a 200 by 200 matrix. The loops paint set modules black (0) and the
        // rest white (0xFFFFFF) into an RGB image of the same size.
        BitMatrix matrix = new QRCodeWriter().encode("qr-login-42", BarcodeFormat.QR_CODE, 200, 200);
        BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0 : 0xFFFFFF);
            }
        }
        // Saved as shot.png under the activity's external camera files folder before the
        // permission is granted, so the file already exists when the scanner runs.
        File camera = activity.getExternalFilesDir("camera");
        ImageIO.write(image, "png", new File(camera, "shot.png"));

        // Granting on the application shadow makes later permission checks pass. The callback on
        // the next line only reports the answer.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        activity.onRequestPermissionsResult(requestCode, CAMERA, new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        // The scanner's return runs onStart again before its result: no second scanner.
        ShadowActivity.IntentForResult earlier = shadowOf(activity).peekNextStartedActivityForResult();
        // Pause, stop and restart replay what returning from the scanner does to the activity
        // before its result arrives.
        controller.pause().stop().restart();
        assertSame(earlier, shadowOf(activity).peekNextStartedActivityForResult());

        // setup() runs the scanner fully, and it must end with RESULT_OK.
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan.intent).setup().get();
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        // Hands the scanner's code and intent to the activity as the result of its original start.
        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK, shadowOf(capture).getResultIntent());

        assertEquals(1005, shadowOf(activity).getResultCode());
        assertEquals("qr-login-42", shadowOf(activity).getResultIntent().getStringExtra("scan_result"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deniedCameraShowsQuitAndSettingsWhereGrantingGoesOnToTheScanner() {
        ActivityController<RequestPermissionActivity> controller = askCamera();
        RequestPermissionActivity activity = controller.get();
        // Answers with the request code the activity used, but with the camera denied.
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode, CAMERA,
                new int[]{PackageManager.PERMISSION_DENIED});

        // The most recent dialog is the one the denial opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        int content = activity.getResources().getIdentifier("tv_per_content", "id", activity.getPackageName());
        assertEquals("扫描二维码需要您开启相机权限", ((TextView) dialog.findViewById(content)).getText().toString());
        dialog.findViewById(activity.getResources().getIdentifier("btn_per_setting", "id", activity.getPackageName())).performClick();
        // The settings intent must point at this app through a package: URI.
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals("package:com.valrovan", settings.getData().toString());
        // Not a new task, whose result would come back at once; granted there, the user returns.
        assertEquals(0, settings.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        // Granted while the user is away in settings, then the restart plays the return.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        controller.pause().stop().restart();
        // The result carries RESULT_CANCELED and no data, yet the activity goes on to the scanner
        // because the permission is now held.
        activity.onActivityResult(10015, Activity.RESULT_CANCELED, null);
        assertEquals(CaptureActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(activity.isFinishing());
    }
}
