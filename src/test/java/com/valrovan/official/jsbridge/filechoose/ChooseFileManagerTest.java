/*
 * Drives ChooseFileManager as a page's file input would. The WebView's ReWebChromeClient gets
 * onShowFileChooser, and the test plays the dialog, the permission answer and the picker result by
 * calling the manager's onRequestPermissionsResult and onActivityResult itself. Every value handed
 * to the page's ValueCallback is kept in answers, so a test checks both what the page received and
 * how often. In these tests a single-file request goes through a chooser dialog and a media
 * permission before ACTION_PICK, while a multiple-file request goes straight to
 * ACTION_GET_CONTENT.
 */
package com.valrovan.official.jsbridge.filechoose;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.valrovan.official.jsbridge.view.OverSeaWebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChooseFileManagerTest {

    private Activity activity;
    private ChooseFileManager manager;
    private OverSeaWebView webView;
    /**
     * One entry per onReceiveValue call. Null entries are kept too, so size counts refusals as
     * answers.
     */
    private final List<Uri[]> answers = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        manager = new ChooseFileManager(activity);
        webView = new OverSeaWebView(activity);
        // Putting the manager inside the chrome client is how file requests from the WebView reach
        // it.
        webView.setWebChromeClient(new ReWebChromeClient(manager));
    }

    /** The page's file input: the chrome client the WebView has gets the request. */
    private void pageAsksForFile() {
        pageAsksForFiles(WebChromeClient.FileChooserParams.MODE_OPEN);
    }

    private void pageAsksForFiles(final int mode) {
        WebChromeClient.FileChooserParams params = new WebChromeClient.FileChooserParams() {
            public int getMode() { return mode; }
            public String[] getAcceptTypes() { return new String[]{"image/*"}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return null; }
        };
        // Goes through the client the WebView actually holds, as a page request would, rather than
        // a direct reference.
        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, new ValueCallback<Uri[]>() {
            @Override
            public void onReceiveValue(Uri[] value) {
                answers.add(value);
            }
        }, params);
    }

    /**
     * Clicks the first item of the newest dialog, which these tests use as the picture choice. It
     * then idles the main looper so the click's follow-up work is done before the test goes on.
     */
    private void choosePicture() {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        shadowOf(dialog).clickOnItem(0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pickedPictureAfterPermissionGoesToPage() {
        pageAsksForFile();
        choosePicture();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Choosing a picture must first request READ_MEDIA_IMAGES.
        assertEquals(Manifest.permission.READ_MEDIA_IMAGES, request.requestedPermissions[0]);

        // Grants the permission in the shadow application and also reports it as granted, so the
        // platform's state and the result callback agree.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        manager.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        Uri picked = Uri.parse("content://media/external/images/media/7");
        // Request code 1 answers the single-picture pick; the single URI comes from getData and
        // must reach the page alone.
        manager.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(1, answers.size());
        assertArrayEquals(new Uri[]{picked}, answers.get(0));
    }

    @Test
    public void severalFilesAreChosenAtOnceWithoutAStoragePermission() {
        pageAsksForFiles(WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertTrue(pick.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));

        Uri first = Uri.parse("content://docs/1");
        Uri second = Uri.parse("content://docs/2");
        ClipData chosen = ClipData.newRawUri("files", first);
        chosen.addItem(new ClipData.Item(second));
        Intent result = new Intent();
        result.setClipData(chosen);
        // Request code 3 answers the multiple pick. The URIs come from the ClipData and must reach
        // the page in item order.
        manager.onActivityResult(3, Activity.RESULT_OK, result);
        assertArrayEquals(new Uri[]{first, second}, answers.get(0));
    }

    @Test
    public void cancelDenialAndFailedPickAnswerNull() {
        pageAsksForFile();
        // Cancelling the chooser dialog must give the page its first null answer.
        ShadowAlertDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();

        pageAsksForFile();
        choosePicture();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // A denied permission must give the second null answer.
        manager.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        pageAsksForFile();
        choosePicture();
        // With the permission already granted, choosing a picture starts the picker at once. A
        // RESULT_OK without data then gives the third null.
        assertTrue(shadowOf(activity).getNextStartedActivityForResult() != null);
        manager.onActivityResult(1, Activity.RESULT_OK, new Intent());

        // Three requests must give exactly three answers, all null.
        assertEquals(3, answers.size());
        for (Uri[] answer : answers) {
            assertNull(answer);
        }
    }
}
