/*
 * Each getMd5 overload takes a fresh digest from newDigest and renders the result with toHex. The
 * String form encodes to UTF-8 and hands off to the byte form. The file form feeds the digest in 8
 * KB chunks, so a large file is never held in memory whole.
 */
package com.valrovan.official.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Lower-case hex MD5 of a String (UTF-8), a file's content or bytes.
 */
public class Md5Util {

	public static String getMd5(String str) {
		return getMd5(str.getBytes(StandardCharsets.UTF_8));
	}

	public static String getMd5(byte[] bytes) {
		MessageDigest digest = newDigest();
		return toHex(digest.digest(bytes));
	}

	public static String getMd5(File file) throws IOException {
		MessageDigest digest = newDigest();
		InputStream in = new FileInputStream(file);
		try {
			byte[] buffer = new byte[8192];
			int len;
			// read gives -1 at end of stream, and only the first len bytes of the buffer are new,
			// so update takes len and not buffer.length.
			while ((len = in.read(buffer)) != -1) {
				digest.update(buffer, 0, len);
			}
		} finally {
			// Closing in finally releases the file even when read throws; the IOException still
			// reaches the caller.
			in.close();
		}
		return toHex(digest.digest());
	}

	private static MessageDigest newDigest() {
		try {
			return MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			// Wraps the checked exception in an unchecked one so no caller has to catch it.
			throw new IllegalStateException(e);
		}
	}

	private static String toHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			// b & 0xff turns the signed byte into 0 to 255, so -1 prints as "ff" and not as
			// "ffffffff". %02x pads, so 10 prints as "0a", and the 16 digest bytes give 32
			// characters.
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
