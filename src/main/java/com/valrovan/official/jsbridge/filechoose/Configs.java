package com.valrovan.official.jsbridge.filechoose;

import android.content.Context;

/**
 * The authority of the FileProvider the manifest declares: the package name + ".fileprovider".
 */
public class Configs {

    public static String getFileProvider(Context context) {
        return context.getPackageName() + ".fileprovider";
    }
}
