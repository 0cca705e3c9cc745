package com.valrovan.official.jsbridge.filechoose;

import android.content.Context;

import java.io.File;

/**
 * Where camera captures are written (inside the FileProvider's paths, res/xml/ln_ovs_fileprovider.xml).
 */
public class FileUtil {

    public static String getImageCachePath(Context context) {
        // Falls back to the internal cache when external storage is unavailable; the images
        // directory is not created here.
        File cacheDir = context.getExternalCacheDir();
        if (cacheDir == null) {
            cacheDir = context.getCacheDir();
        }
        return new File(cacheDir, "images").getAbsolutePath();
    }
}
