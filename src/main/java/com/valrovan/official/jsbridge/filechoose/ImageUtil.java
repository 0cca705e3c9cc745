package com.valrovan.official.jsbridge.filechoose;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * The intents of the picture chooser and the camera, and reading the picked picture.
 */
public class ImageUtil {

    /** An intent that picks one picture from the gallery. */
    public static Intent choosePicture() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        // Data and type are set in one call because setType alone would clear the data.
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        return intent;
    }

    /** Starts the camera, which writes the photo to uri. */
    public static void takePicture(Activity activity, Uri uri, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Lets the camera app write the photo to the content Uri and read it.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The Uri of the picture picked with pickIntent, from its result data; null when no pick was
     * started or the result holds no picture.
     */
    public static Uri getPickImageUri(Intent data, Intent pickIntent) {
        // A null pickIntent means no pick was started, so data is not a pick result.
        if (data == null || pickIntent == null) {
            return null;
        }
        Uri uri = data.getData();
        // Some pickers put the picture in ClipData and leave getData empty; only the first item is
        // used.
        if (uri == null && data.getClipData() != null && data.getClipData().getItemCount() > 0) {
            uri = data.getClipData().getItemAt(0).getUri();
        }
        return uri;
    }
}
