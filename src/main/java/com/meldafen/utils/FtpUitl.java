package com.meldafen.utils;

import android.util.Log;

import java.io.FileInputStream;

import org.apache.commons.net.ftp.FTPClient;

public class FtpUitl {

	/**
	 * Stores under the local path as remote name on port 21. Only an exception yields false.
	 */
	public static boolean uploadFile(String ip_ftp, String username,
			String password, String localFilePathName) {
		boolean isUploadSucc = true;
		FTPClient ftp = new FTPClient();
		try {
			ftp.connect(ip_ftp, 21);
			ftp.login(username, password);
			FileInputStream fis = new FileInputStream(localFilePathName);
			ftp.storeFile(localFilePathName, fis);
		} catch (Exception e) {
			Log.e("", "", e);
			isUploadSucc = false;
		}
		return isUploadSucc;
	}
}
