package com.meldafen.utils;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;

public class FtpUitl {

	/**
	 * Stores the file under its own name, as binary, on port 21. Only an exception yields false.
	 */
	public static boolean uploadFile(String ip_ftp, String username,
			String password, String localFilePathName) {
		boolean isUploadSucc = true;
		FTPClient ftp = new FTPClient();
		try {
			ftp.connect(ip_ftp, 21);
			ftp.login(username, password);
			FileInputStream fis = new FileInputStream(localFilePathName);
			ftp.setFileType(FTP.BINARY_FILE_TYPE);
			ftp.storeFile(new File(localFilePathName).getName(), fis);
		} catch (Exception e) {
			Log.e("", "", e);
			isUploadSucc = false;
		}
		return isUploadSucc;
	}
}
