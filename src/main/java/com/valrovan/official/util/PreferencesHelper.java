/*
 * Opens one SharedPreferences file in MODE_PRIVATE when constructed. Each getter reads a single
 * key with the caller's default, and each setter writes a single key and commits it.
 */
package com.valrovan.official.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes one named SharedPreferences file.
 */
public class PreferencesHelper {

	private SharedPreferences mPreferences;

	public PreferencesHelper(Context context, String fileName) {
		mPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
	}

	public String getString(String key, String defValue) {
		return mPreferences.getString(key, defValue);
	}

	public void setString(String key, String value) {
		// commit writes on the calling thread and returns only when the write is done, unlike
		// apply.
		mPreferences.edit().putString(key, value).commit();
	}

	public boolean getBoolean(String key, boolean defValue) {
		return mPreferences.getBoolean(key, defValue);
	}

	public void setBoolean(String key, boolean value) {
		mPreferences.edit().putBoolean(key, value).commit();
	}
}
