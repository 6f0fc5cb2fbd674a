/*
 * Hashes a whole file by reading it into one byte array and passing that to EncryptUtils; finally
 * closes the file even when the read fails.
 */
package com.meldafen.utils;

import com.meldafen.core.utils.EncryptUtils;

import java.io.IOException;
import java.io.RandomAccessFile;

public class MD5Utils {

	/**
	 * MD5 of the file's contents as 32 lower-case hex characters. A missing or unreadable file
	 * throws.
	 */
	public static String fileMD5(String path) throws IOException {
		RandomAccessFile file = new RandomAccessFile(path, "r");
		try {
			byte[] data = new byte[(int) file.length()];
			file.readFully(data);
			return EncryptUtils.parseBytesToMd5L32(data);
		} finally {
			file.close();
		}
	}
}
