package com.google.zxing.ln.client;

/*
 * Stand-in for the camera QR scanner (a device). Its camera is a folder,
 * getExternalFilesDir("camera"): it decodes the newest picture there with zxing core and returns
 * the text as the "scan_result" extra; with no picture or no code in it, the scan is cancelled.
 */

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.io.File;

public class CaptureActivity extends Activity {

    private static final String TAG = "CaptureActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String text = decode(newestPicture(getExternalFilesDir("camera")));
        if (text != null) {
            setResult(RESULT_OK, new Intent().putExtra("scan_result", text));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private static File newestPicture(File folder) {
        File newest = null;
        File[] files = folder == null ? null : folder.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile() && (newest == null || file.lastModified() > newest.lastModified())) {
                    newest = file;
                }
            }
        }
        return newest;
    }

    private static String decode(File picture) {
        Bitmap bitmap = picture == null ? null : BitmapFactory.decodeFile(picture.getPath());
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
            return new MultiFormatReader().decode(image).getText();
        } catch (Exception e) {
            Log.i(TAG, "no code in " + picture + ": " + e);
            return null;
        }
    }
}
