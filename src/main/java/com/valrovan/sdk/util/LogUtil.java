package com.valrovan.sdk.util;

/**
 * The fusion layer's name for the shared log helper (com.valrovan.official.util.LogUtil). Info and
 * Data are declared here as well so that they can be imported under this class's name.
 */
public class LogUtil {

	/**
	 * These add nothing to the official Info and Data.
	 */
	public static class Info extends com.valrovan.official.util.LogUtil.Info {
	}

	public static class Data extends com.valrovan.official.util.LogUtil.Data {
	}
}
