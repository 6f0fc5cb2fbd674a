package com.meldafen.utils;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;

public class FtpUitl {

	/**
	 * Stores the file under its own name, as binary, on port 21. A refused login or store, or an
	 * exception, yields false.
	 */
	public static boolean uploadFile(String ip_ftp, String username,
			String password, String localFilePathName) {
		boolean isUploadSucc = true;
		FTPClient ftp = new FTPClient();
		FileInputStream fis = null;
		try {
			ftp.connect(ip_ftp, 21);
			isUploadSucc = ftp.login(username, password);
			fis = new FileInputStream(localFilePathName);
			ftp.setFileType(FTP.BINARY_FILE_TYPE);
			isUploadSucc = isUploadSucc && ftp.storeFile(new File(localFilePathName).getName(), fis);
			ftp.logout();
		} catch (Exception e) {
			Log.e("", "", e);
			isUploadSucc = false;
		} finally {
			try {
				if (fis != null) {
					fis.close();
				}
				if (ftp.isConnected()) {
					ftp.disconnect();
				}
			} catch (IOException e) {
				Log.e("", "", e);
			}
		}
		return isUploadSucc;
	}
}
