package com.valrovan.sdk.util;

import android.content.Context;
import android.provider.Settings;

import java.io.File;

/**
 * The fusion layer's AndroidUtil: the official one plus the helpers only this layer calls.
 */
public class AndroidUtil extends com.valrovan.official.util.AndroidUtil {

	/**
	 * Current time in whole seconds, as a String.
	 */
	public static String getSecondTimestampTwo() {
		// Integer division drops the milliseconds, for example 12345678 ms gives "12345".
		return String.valueOf(System.currentTimeMillis() / 1000);
	}

	public static String getAndroid_ID(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * True when an su binary is found in one of the usual places.
	 */
	public static boolean isDeviceRooted() {
		// Only whether each file exists is checked. The first path found returns true, and none
		// found gives false.
		String[] paths = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/app/Superuser.apk"};
		for (String path : paths) {
			if (new File(path).exists()) {
				return true;
			}
		}
		return false;
	}
}
