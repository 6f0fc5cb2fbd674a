/*
 * Provides small file helpers for an Android app: creating a zero-filled file, finding the app's
 * private files folder, and copying a default config from assets when none exists. Other helpers
 * delete single files or whole trees, copy streams and files, and log or append text. deleteFolder
 * chooses between deleteFile and deleteDirectory, and deleteDirectory recurses into subfolders.
 * backupDB shows a progress dialog and starts a database backup task on a new thread.
 */
package com.meldafen.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;

public class FilesUtil {
	
	/**
	 * Overwrites the file with fileSize zero bytes, so any earlier content is lost; a negative
	 * size throws NegativeArraySizeException.
	 */
	public static void createFile(String filePathName,int fileSize) throws IOException{
		FileOutputStream fos = null;
		try {
			File f = new File(filePathName);
			if (!f.exists()) {
				f.createNewFile();
			}
			fos = new FileOutputStream(f);
			byte[] bt = new byte[fileSize];
			fos.write(bt);
			fos.flush();
		} finally {
			if (fos != null)
				fos.close();
		}
	}
	
	public static String getConfigFileFolder(Context context) {
		String cfgFileFolder = null;
		// Returns null when no context is given, while loadConfigFile needs a non-null folder
		// path.
		if (context != null) {
			cfgFileFolder = context.getFilesDir().getAbsolutePath();
		}
		return cfgFileFolder;
	}

	public static void loadConfigFile(Context context, String cfgFileFolder,
			String cfgFilePathName) {
		File cfgFolder = new File(cfgFileFolder);
		if (!cfgFolder.exists()) {
			cfgFolder.mkdirs();
		}

		File cfgFile = new File(cfgFilePathName);
		// An existing config file is left untouched; only a missing one is filled from the bundled
		// asset, and a copy failure is only printed.
		if (!cfgFile.exists()) {
			try {
				FilesUtil.saveToFile(cfgFile, context.getAssets().open(
						"asp_network_tester_config.ini"));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	public static void deleleOldConfigFile(String cfgFilePathName){
		File cfgFile = new File(cfgFilePathName);
		if (cfgFile.exists()) {
			cfgFile.delete();
		}
	}
	
	/**
	 * Copies in 1 KB chunks and then closes both streams, including the caller's input stream
	 * through the buffered wrapper.
	 */
	public static void saveToFile(File f, InputStream inputStream) throws IOException {
		byte[] buf = new byte[1024];
		BufferedInputStream bis = new BufferedInputStream(inputStream);
		FileOutputStream fos = new FileOutputStream(f);
		int len;
		while (true) {
			len = bis.read(buf);
			if (len == -1)
				break;
			fos.write(buf, 0, len);
		}
		fos.close();
		bis.close();
	}

	public static boolean deleteFolder(String resourceUrl) {
		// Returns false when the path does not exist; otherwise it reports the result of the file
		// or directory deletion.
		boolean isDelSucc = false;
		File file = new File(resourceUrl);
		if (file.exists()) {
			if (file.isFile()) {
				isDelSucc = FilesUtil.deleteFile(resourceUrl);
			} else {
				isDelSucc = FilesUtil.deleteDirectory(resourceUrl);
			}

		}
		return isDelSucc;
	}

	public static boolean deleteDirectory(String dirResourceUrl) {
		boolean isDelSucc = false;
		// Adds the trailing separator if it is missing, before the File is built.
		if (!dirResourceUrl.endsWith(File.separator)) {
			dirResourceUrl = dirResourceUrl + File.separator;
		}
		File dirFile = new File(dirResourceUrl);
		if (!dirFile.exists() || !dirFile.isDirectory()) {
			return isDelSucc;
		}
		boolean flag = true;
		File[] files = dirFile.listFiles();
		// Deletes children first, recursing into subfolders, and stops at the first failure, which
		// leaves the directory and any remaining entries in place.
		for (int i = 0; i < files.length; i++) {
			if (files[i].isFile()) {
				flag = FilesUtil.deleteFile(files[i].getAbsolutePath());
				if (!flag) {
					break;
				}
			} else {
				flag = FilesUtil.deleteDirectory(files[i].getAbsolutePath());
				if (!flag) {
					break;
				}
			}
		}
		if (!flag) {
			return isDelSucc;
		}

		// Only an emptied directory can be removed, so this succeeds only after all children are
		// gone.
		if (dirFile.delete()) {
			isDelSucc = true;
		}
		return isDelSucc;
	}
	
	public static boolean deleteFile(String resourceUrl) {
		boolean isDelSucc = false;
		File file = new File(resourceUrl);
		// True means a regular file was found and delete() was called; delete()'s own result does
		// not affect the return value.
		if (file.isFile() && file.exists()) {
			file.delete();
			isDelSucc = true;
		}
		return isDelSucc;
	}
	
	public static void copyFile(File sourceFile, File targetFile) {
		BufferedInputStream inBuff = null;
		BufferedOutputStream outBuff = null;
		try {
			inBuff = new BufferedInputStream(new FileInputStream(sourceFile));

			outBuff = new BufferedOutputStream(new FileOutputStream(targetFile));

			// Copies in 5 KB chunks and overwrites the target; errors are logged rather than
			// thrown, so the caller gets no failure signal.
			byte[] b = new byte[5 * 1024];
			int len;
			while ((len = inBuff.read(b)) != -1) {
				outBuff.write(b, 0, len);
			}
			outBuff.flush();

		} catch (IOException e) {
			Log.e("copyFile", e.toString());
		} finally {
			try {
				if (inBuff != null)
					inBuff.close();
				if (outBuff != null)
					outBuff.close();
			} catch (IOException e) {
				Log.e("copyFile", e.toString());
			}
		}
	}

	public static void appendDebugMsg(String msg) { // for debug only
		FileWriter fw;
		File fd;
		try {
			// Appends one newline-terminated line per call to a fixed file on external storage,
			// creating the file on first use.
			fd = new File("/sdcard/app_debug.txt");
			if (!fd.exists())
				fd.createNewFile();
			fw = new FileWriter(fd, true);
			fw.write(msg + "\n");
			fw.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public static void readFile( String filePathName){
		String line = "";
		BufferedReader br = null;
		try {
			br = new BufferedReader(new FileReader(filePathName));
			// Sends each line to the verbose log; a missing file or a read error is silently
			// ignored.
			while ((line = br.readLine()) != null) {
				Log.v("line:", line);
			}
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
				}
			}
		}
	}
	
	/**
	 * ProgressDialog.show needs a thread with a Looper, normally the UI thread; the dialog is
	 * passed to the backup task, which runs on the new thread.
	 */
	public static void backupDB(Activity activity){
		// show a progress dialog while the backup runs on a worker thread
        ProgressDialog adbDownloadDialog = ProgressDialog.show(activity, "","\u6b63\u5728\u5907\u4efd\u6570\u636e\u5e93\u4e2d\uff0c\u8bf7\u7a0d\u5019...");

        WlanDbBackupTask wlanDbBackupTaks = new WlanDbBackupTask(activity,adbDownloadDialog);
        
    	new Thread(wlanDbBackupTaks).start();
	}
}
