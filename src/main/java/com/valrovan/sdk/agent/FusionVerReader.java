package com.valrovan.sdk.agent;

import android.content.Context;
import android.util.Log;

import java.io.StringReader;
import java.util.Properties;
import java.util.zip.ZipFile;

/**
 * Reads the fusion version a channel package writes into the APK's zip comment, as a
 * "ln_fusion_ver=..." line.
 */
public class FusionVerReader {

    private static final String TAG = "FusionVerReader";
    private static final String KEY_FUSION_VER = "ln_fusion_ver";

    /**
     * The version from the APK comment, or fallback when the APK has no comment or the comment
     * names no version.
     */
    public static String getFusionVerFromComment(Context context, String fallback) {
        ZipFile apk = null;
        try {
            // Only the zip's central directory is read for the comment, and the file is closed in
            // finally on every path.
            apk = new ZipFile(context.getApplicationInfo().sourceDir);
            String comment = apk.getComment();
            if (comment != null) {
                Properties properties = new Properties();
                // The comment is read as properties lines, so it may hold other keys too.
                // Backslash escapes are interpreted.
                properties.load(new StringReader(comment));
                String ver = properties.getProperty(KEY_FUSION_VER, "").trim();
                // A key with a blank value counts as absent and falls through to fallback.
                if (!ver.isEmpty()) {
                    return ver;
                }
            }
        } catch (Exception e) {
            // Any failure, including an unreadable APK, is logged and gives fallback.
            Log.i(TAG, "no fusion version in the apk comment: " + e);
        } finally {
            if (apk != null) {
                try {
                    apk.close();
                } catch (Exception ignored) {
                }
            }
        }
        return fallback;
    }
}
