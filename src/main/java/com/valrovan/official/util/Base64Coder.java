package com.valrovan.official.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Base64 of the UTF-8 bytes of a String, and back.
 */
public class Base64Coder {

	/**
	 * NO_WRAP keeps the result on one line, with no trailing newline.
	 */
	public static String encodeString(String str) {
		return Base64.encodeToString(str.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
	}

	/**
	 * Input that is not valid Base64 throws IllegalArgumentException.
	 */
	public static String decodeString(String str) {
		return new String(Base64.decode(str, Base64.NO_WRAP), StandardCharsets.UTF_8);
	}
}
