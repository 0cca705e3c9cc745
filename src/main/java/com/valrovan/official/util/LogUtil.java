package com.valrovan.official.util;

import android.util.Log;

import java.util.Map;

/**
 * Log helper of both layers, by kind of message: Info always logs, Data and Network only while
 * Data.DEBUG is on. A null message is logged as "null" (Log refuses null).
 */
public class LogUtil {

	public static class Info {
		public static void i(String tag, String msg) {
			Log.i(tag, String.valueOf(msg));
		}
	}

	public static class Data {
		/**
		 * This flag is public and mutable, and Network reads it too. One switch silences both.
		 */
		public static boolean DEBUG = true;

		public static void i(String tag, String msg) {
			if (DEBUG) {
				Log.i(tag, String.valueOf(msg));
			}
		}

		/**
		 * A null title prints as "null", and a null map logs only the title. For example, {a=1}
		 * gives "title: a=1;".
		 */
		public static void iMap(String tag, String title, Map<String, String> map) {
			if (!DEBUG) {
				return;
			}
			StringBuilder sb = new StringBuilder(String.valueOf(title)).append(":");
			if (map != null) {
				for (Map.Entry<String, String> entry : map.entrySet()) {
					sb.append(" ").append(entry.getKey()).append("=").append(entry.getValue()).append(";");
				}
			}
			Log.i(tag, sb.toString());
		}
	}

	/**
	 * Network has no flag of its own: it follows Data.DEBUG.
	 */
	public static class Network {
		public static void i(String tag, String msg) {
			if (Data.DEBUG) {
				Log.i(tag, String.valueOf(msg));
			}
		}
	}
}
