package com.valrovan.official.util;

import java.io.File;

public class FileUtils {

	/**
	 * Creates the folders that hold the file at filePath (not the file itself). True when they
	 * exist afterwards.
	 */
	public static boolean makeDirs(String filePath) {
		// A bare file name has no parent folder, so nothing needs creating and the result is true.
		File folder = new File(filePath).getParentFile();
		return folder == null || folder.isDirectory() || folder.mkdirs();
	}
}
