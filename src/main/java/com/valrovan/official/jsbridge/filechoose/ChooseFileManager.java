/*
 * Connects a WebView's file-chooser requests to Android's image picker, camera and document
 * picker, and hands the chosen content Uris back to the page. A chooser callback from the
 * WebChromeClient is stored in one of two pending-callback fields. Then a choice dialog is shown,
 * a picker is started directly, or a runtime permission is requested first. The host must pass its
 * permission and activity results to onRequestPermissionsResult and onActivityResult, which resume
 * the action or deliver the result. The paths that end a request either pass a value to the
 * pending callback or call restoreUploadMsg to pass null, then clear the field.
 */
package com.valrovan.official.jsbridge.filechoose;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * The public onRequestPermissionsResult and onActivityResult methods are not overrides, so they
 * run only when the code holding the Activity passes its results on.
 */
public class ChooseFileManager implements ReWebChromeClient.WebChromeClientCallBack {
    private static final String TAG = "ImageUtil";

    /**
     * Used as the context for dialogs, toasts and permission checks, and as the component that
     * starts every picker, so results come back to that Activity.
     */
    private Activity mActivity;

    /**
     * Pending callback for the single-Uri chooser path; it is set to null once answered so it
     * cannot be answered a second time.
     */
    private ValueCallback<Uri> mUploadMsg;
    /**
     * Pending callback for the array path; result handlers check it before mUploadMsg, so if both
     * are set this one gets the Uri and the other stays pending.
     */
    private ValueCallback<Uri[]> mUploadMsgForAndroid5;
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult; they must
     * differ from each other and from any other codes whose results reach onActivityResult.
     */
    private static final int REQUEST_CODE_PICK_IMAGE = 1;
    private static final int REQUEST_CODE_TAKE_PHOTO = 2;

    private static final int REQUEST_CODE_PICK_FILE = 3;
    private Uri imageUri;
    /**
     * Content Uri of the file the camera is told to write into; it is kept across the activity
     * round trip because the array path returns this Uri rather than reading the result intent.
     */
    private Uri captureImageUri;
    /**
     * Kept so ImageUtil.getPickImageUri can read the launching intent together with the result
     * data.
     */
    private Intent pickImageIntent;

    /**
     * Permission request codes; onRequestPermissionsResult switches on them to resume the album,
     * camera or multi-file action once access is granted.
     */
    private static final int REQUEST_PERMISSIONS_ALBUM = 257;
    private static final int REQUEST_PERMISSIONS_CAMERA = 258;
    private static final int REQUEST_PERMISSIONS_FILE = 259;
    private Intent mSourceIntent;

    public ChooseFileManager(Activity activity) {
        this.mActivity = activity;
    }

    @Override
    public void openFileChooserCallBack(ValueCallback<Uri> uploadFile, String acceptType) {
        mUploadMsg = uploadFile;
        try {
            showOptions();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean openFileChooserCallBackAndroid5(WebView webView, ValueCallback<Uri[]> uploadFile, final WebChromeClient.FileChooserParams fileChooserParams) {
        Log.i(TAG, "openFileChooserCallBackAndroid5");
        mUploadMsgForAndroid5 = uploadFile;//5.0以上
        // Single-file requests go through the option dialog, while multi-select requests skip it
        // and open the document picker.
        if (fileChooserParams.getMode() == WebChromeClient.FileChooserParams.MODE_OPEN) {
            showOptions();
        } else if (fileChooserParams.getMode() == WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE) {
            // Below API 33 (TIRAMISU), without read access the picker is launched from
            // onRequestPermissionsResult under REQUEST_PERMISSIONS_FILE instead, once the user
            // grants it. From API 33 the system picker needs no storage permission.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
                    && !PermissionUtil.isPermissionValid(mActivity, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                PermissionUtil.requestPermissions(mActivity, REQUEST_PERMISSIONS_FILE,
                        Manifest.permission.READ_EXTERNAL_STORAGE);
            } else {
                Intent fileIntent = new Intent(Intent.ACTION_GET_CONTENT);
                fileIntent.setType("*/*");
                fileIntent.addCategory(Intent.CATEGORY_OPENABLE);
                fileIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                mActivity.startActivityForResult(fileIntent, REQUEST_CODE_PICK_FILE);
            }

        }
        return true;
    }

    /**
     * The dialog offers the items in the array, and the tapped index arrives as which. Back or an
     * outside touch cancels the dialog and answers the pending callback with null through
     * DialogOnCancelListener.
     */
    public void showOptions() {

        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setOnCancelListener(new DialogOnCancelListener());
        builder.setTitle("please choose");
        String[] items = new String[]{"picture"};
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    // From API 33, image reads are gated by READ_MEDIA_IMAGES instead of
                    // READ_EXTERNAL_STORAGE, so the permission checked depends on the SDK level.
                    // Both branches request under REQUEST_PERMISSIONS_ALBUM, so the same pick
                    // resumes after the grant.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        if (PermissionUtil.isPermissionValid(mActivity, Manifest.permission.READ_MEDIA_IMAGES)) {
                            try {
                                pickImageIntent = ImageUtil.choosePicture();

                                mActivity.startActivityForResult(pickImageIntent, REQUEST_CODE_PICK_IMAGE);
                            } catch (Exception e) {
                                e.printStackTrace();
                                Log.i(TAG, e.getLocalizedMessage());
                                restoreUploadMsg();
                            }
                        } else {
                            PermissionUtil.requestPermissions(mActivity, REQUEST_PERMISSIONS_ALBUM,
                                    Manifest.permission.READ_MEDIA_IMAGES);
                        }
                    } else {
                        if (PermissionUtil.isPermissionValid(mActivity, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            try {
                                pickImageIntent = ImageUtil.choosePicture();

                                mActivity.startActivityForResult(pickImageIntent, REQUEST_CODE_PICK_IMAGE);
                            } catch (Exception e) {
                                e.printStackTrace();
                                Log.i(TAG, e.getLocalizedMessage());
                                restoreUploadMsg();
                            }
                        } else {
                            PermissionUtil.requestPermissions(mActivity, REQUEST_PERMISSIONS_ALBUM,
                                    Manifest.permission.READ_EXTERNAL_STORAGE);
                        }
                    }

                } else {
                    // The camera branch needs both permissions at once; if either is missing, both
                    // are requested together under REQUEST_PERMISSIONS_CAMERA.
                    if (PermissionUtil.isPermissionValid(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)) {
                        try {
                            // 跳转到调用系统相机
                            String captureImagePath = FileUtil.getImageCachePath(mActivity);
                            // The capture directory is created on demand; if mkdirs fails, the
                            // request ends with null instead of launching a camera with nowhere to
                            // write.
                            File imageCacheFile = new File(captureImagePath);
                            if (!imageCacheFile.exists()) {
                                if (!imageCacheFile.mkdirs()) {//目录不存在时，创建目录;
                                    restoreUploadMsg();
                                    return;
                                }
                            }

                            // The file is named from the millisecond clock plus .jpg inside the
                            // cache directory.
                            File captureImageFile = new File(captureImagePath,
                                    System.currentTimeMillis() + ".jpg");
                            Log.i(TAG, "captureImageFile path: " + captureImageFile.getAbsolutePath());
                            // FileProvider gives a content Uri that the camera app can be allowed
                            // to write through. getUriForFile throws IllegalArgumentException if
                            // the path is outside the provider's configured roots, and the catch
                            // below turns that into a null answer.
                            captureImageUri = FileProvider.getUriForFile(mActivity,
                                    Configs.getFileProvider(mActivity), captureImageFile);
                            ImageUtil.takePicture(mActivity, captureImageUri, REQUEST_CODE_TAKE_PHOTO);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.i(TAG, e.getLocalizedMessage());
                            restoreUploadMsg();
                        }
                    } else {
                        PermissionUtil.requestPermissions(mActivity, REQUEST_PERMISSIONS_CAMERA,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA);// 第一个参数是上下文，第二个参数是请求码，第三个权限数组
                    }
                }
            }
        });
        builder.show();
    }

    /**
     * Answers each pending callback with null, which the WebView treats as a cancelled choice, and
     * clears it. With nothing pending this does nothing, so every failure path can call it.
     */
    private void restoreUploadMsg() {

        if (mUploadMsg != null) {
            mUploadMsg.onReceiveValue(null);
            mUploadMsg = null;
        }

        if (mUploadMsgForAndroid5 != null) {
            mUploadMsgForAndroid5.onReceiveValue(null);
            mUploadMsgForAndroid5 = null;
        }
    }

    /**
     * For each code, any entry in grantResults other than PERMISSION_GRANTED shows a toast and
     * cancels the request. An empty grantResults array has no such entry, so the loop passes and
     * the action is resumed.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        try {
            Log.i(TAG, "onRequestPermissionsResult: " + requestCode);
            switch (requestCode) {
                case REQUEST_PERMISSIONS_ALBUM:
                    Log.i(TAG, "requestPermissions REQUEST_PERMISSIONS_ALBUM");
                    for (int grantResult : grantResults) {
                        if (grantResult != PackageManager.PERMISSION_GRANTED) {
                            Toast.makeText(mActivity,
                                    "Please go to \"Settings\" to enable the media file read permission of this app.",
                                    Toast.LENGTH_SHORT).show();
                            restoreUploadMsg();
                            return;

                        }
                    }

                    // The pick resumes only while a callback is still waiting; if the request was
                    // already answered, only a log line is written.
                    if (mUploadMsgForAndroid5 != null || mUploadMsg != null) {
                        try {
                            pickImageIntent = ImageUtil.choosePicture();
                            mActivity.startActivityForResult(pickImageIntent, REQUEST_CODE_PICK_IMAGE);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.i(TAG, e.getLocalizedMessage());
                            Toast.makeText(mActivity, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                            restoreUploadMsg();
                        }
                    } else {
                        Log.i(TAG, "requestPermissions null");
                    }
                    break;
                // Same capture steps as the dialog's camera branch, run here after both
                // permissions are granted.
                case REQUEST_PERMISSIONS_CAMERA:
                    Log.i(TAG, "requestPermissions REQUEST_PERMISSIONS_CAMERA");
                    for (int grantResult : grantResults) {
                        Log.i(TAG, "requestPermissions grantResults: " + grantResult);
                        if (grantResult != PackageManager.PERMISSION_GRANTED) {
                            Toast.makeText(mActivity,
                                    "Please go to \"Settings\" to enable the media file read and write permissions and camera permissions of this app.",
                                    Toast.LENGTH_SHORT).show();
                            restoreUploadMsg();
                            return;

                        }
                    }
                    if (mUploadMsgForAndroid5 != null || mUploadMsg != null) {
                        try {
                            // 跳转到调用系统相机
                            String captureImagePath = FileUtil.getImageCachePath(mActivity);
                            File imageCacheFile = new File(captureImagePath);
                            if (!imageCacheFile.exists()) {
                                if (!imageCacheFile.mkdirs()) {//目录不存在时，创建目录;
                                    restoreUploadMsg();
                                    return;
                                }
                            }

                            File captureImageFile = new File(captureImagePath,
                                    System.currentTimeMillis() + ".jpg");
                            Log.i(TAG, "captureImageFile path: " + captureImageFile.getAbsolutePath());
                            captureImageUri = FileProvider.getUriForFile(mActivity,
                                    Configs.getFileProvider(mActivity), captureImageFile);
                            ImageUtil.takePicture(mActivity, captureImageUri, REQUEST_CODE_TAKE_PHOTO);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.i(TAG, e.getLocalizedMessage());
                            restoreUploadMsg();
                        }
                    } else {
                        Log.i(TAG, "requestPermissions null");
                    }
                    break;
                // Launches the same multi-select document picker as
                // openFileChooserCallBackAndroid5 after read access is granted.
                case REQUEST_PERMISSIONS_FILE:
                    Log.i(TAG, "requestPermissions REQUEST_PERMISSIONS_FILE");
                    for (int grantResult : grantResults) {
                        Log.i(TAG, "requestPermissions grantResults: " + grantResult);
                        if (grantResult != PackageManager.PERMISSION_GRANTED) {
                            Toast.makeText(mActivity,
                                    "Please go to \"Settings\" to enable the media file read permission of this app.",
                                    Toast.LENGTH_SHORT).show();
                            restoreUploadMsg();
                            return;
                        }
                    }
                    if (mUploadMsgForAndroid5 != null || mUploadMsg != null) {
                        Intent fileIntent = new Intent(Intent.ACTION_GET_CONTENT);
                        fileIntent.setType("*/*");
                        fileIntent.addCategory(Intent.CATEGORY_OPENABLE);
                        fileIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                        mActivity.startActivityForResult(fileIntent, REQUEST_CODE_PICK_FILE);
                    } else {
                        Log.i(TAG, "requestPermissions null");
                    }
                    break;
            }

        } catch (Throwable throwable) {
            // Throwables are printed rather than thrown back into the host's permission callback.
            throwable.printStackTrace();
        }

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // This check runs before the switch, so a non-OK result for any request code,
            // including codes not listed below, cancels the pending callbacks.
            if (resultCode != Activity.RESULT_OK) {
                restoreUploadMsg();
                return;
            }
            switch (requestCode) {
                case REQUEST_CODE_PICK_IMAGE:
                    // The helper receives both the result data and the launching intent to work
                    // out the picked image's Uri; a null result shows a toast and cancels.
                    Uri pickFileUri = ImageUtil.getPickImageUri(data, pickImageIntent);
                    if (pickFileUri != null) {

                        if (mUploadMsgForAndroid5 != null) {
                            Log.i(TAG, "mUploadMsgForAndroid5.onReceiveValue");
                            mUploadMsgForAndroid5.onReceiveValue(new Uri[]{pickFileUri});
                            mUploadMsgForAndroid5 = null;
                        } else if (mUploadMsg != null) {
                            Log.i(TAG, "mUploadMsg.onReceiveValue");
                            mUploadMsg.onReceiveValue(pickFileUri);
                            mUploadMsg = null;
                        }
                    } else {
                        Toast.makeText(mActivity, "Failed to get image.", Toast.LENGTH_SHORT).show();
                        restoreUploadMsg();
                    }
                    break;
                case REQUEST_CODE_TAKE_PHOTO:
                    // The array path always returns the Uri the camera was told to write to. The
                    // single-Uri path uses the result intent's data when an intent comes back, and
                    // falls back to captureImageUri otherwise.
                    if (mUploadMsgForAndroid5 != null) {
                        Log.i(TAG, "mUploadMsgForAndroid5.onReceiveValue");
                        mUploadMsgForAndroid5.onReceiveValue(new Uri[]{captureImageUri});
                        mUploadMsgForAndroid5 = null;
                    } else if (mUploadMsg != null) {
                        Log.i(TAG, "mUploadMsg.onReceiveValue");
                        Uri imageUri;
                        if (data != null)
                            imageUri = data.getData();
                        else
                            imageUri = captureImageUri;

                        mUploadMsg.onReceiveValue(imageUri);
                        mUploadMsg = null;
                    }
                    break;
                case REQUEST_CODE_PICK_FILE:
                    // Several chosen files come as clip data; otherwise a missing intent or a null
                    // data URI is treated like a cancel.
                    ClipData clip = data == null ? null : data.getClipData();
                    // ClipData is used only with the array callback. For example, three chosen
                    // files give an item count of 3, and so a Uri[3] in clip order. The single-Uri
                    // callback falls through to data.getData().
                    if (clip != null && mUploadMsgForAndroid5 != null) {
                        Uri[] uris = new Uri[clip.getItemCount()];
                        for (int i = 0; i < uris.length; i++) {
                            uris[i] = clip.getItemAt(i).getUri();
                        }
                        mUploadMsgForAndroid5.onReceiveValue(uris);
                        mUploadMsgForAndroid5 = null;
                    } else if (data != null) {
                        Uri uri = data.getData();
                        if (uri != null) {
                            Log.i(TAG, "Uri path: " + uri.getPath());

                            if (mUploadMsgForAndroid5 != null) {
                                Log.i(TAG, "mUploadMsgForAndroid5.onReceiveValue");
                                mUploadMsgForAndroid5.onReceiveValue(new Uri[]{uri});
                                mUploadMsgForAndroid5 = null;
                            } else if (mUploadMsg != null) {
                                Log.i(TAG, "mUploadMsg.onReceiveValue");
                                mUploadMsg.onReceiveValue(uri);
                                mUploadMsg = null;
                            }
                        } else {
                            restoreUploadMsg();
                        }
                    } else {
                        restoreUploadMsg();
                    }
                    break;
                // Other OK results are ignored, so unrelated activity results passed here do not
                // touch the pending callbacks.
                default:
                    break;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onJsAlert(String message) {
    }


    /**
     * Cancellation fires on back press or an outside touch. Tapping an item dismisses the dialog
     * without cancelling it, so the callback stays pending for the action that item starts.
     */
    private class DialogOnCancelListener implements DialogInterface.OnCancelListener {
        @Override
        public void onCancel(DialogInterface dialogInterface) {
            restoreUploadMsg();
        }
    }

}
