package com.valrovan.sdk.util;

import android.content.Context;

/**
 * The fusion layer's name for the official PreferencesHelper.
 */
public class PreferencesHelper extends com.valrovan.official.util.PreferencesHelper {

	/**
	 * Takes the same arguments as the official constructor and adds no behaviour.
	 */
	public PreferencesHelper(Context context, String fileName) {
		super(context, fileName);
	}
}
