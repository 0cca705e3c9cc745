package com.valrovan.official.util;

public class StringUtils {

	/**
	 * Whitespace counts as content here: " " is not empty.
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * True for null, "" and strings of whitespace only.
	 */
	public static boolean isBlank(String str) {
		// trim removes only characters up to U+0020, so other Unicode spaces count as content.
		return str == null || str.trim().length() == 0;
	}
}
