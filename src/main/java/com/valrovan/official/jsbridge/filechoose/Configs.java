package com.valrovan.official.jsbridge.filechoose;

import android.content.Context;

import com.valrovan.official.util.plugin.FileProvider;

/**
 * The authority of the FileProvider the manifest declares.
 */
public class Configs {

    /**
     * The authority comes from FileProvider, so it follows the manifest entry rather than a fixed
     * string.
     */
    public static String getFileProvider(Context context) {
        return FileProvider.getAuthorities(context);
    }
}
