/*
 * Background task that copies one database file byte for byte to external storage and then always
 * hands a BackupDoneNotifier to the activity's UI thread. The notifier is posted from the finally
 * block, so the progress dialog is closed and the done toast is shown even when the copy fails
 * with an IOException.
 */
package com.meldafen.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

class WlanDbBackupTask implements Runnable {

    private final Activity activity;
    private final ProgressDialog progressDialog;

    WlanDbBackupTask(Activity activity, ProgressDialog progressDialog) {
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    @Override
    public void run() {
        try {

            String dbPath = "/data/data/com.aspire.android.network.wlan" +
                            "/databases/" +
                            "wlan_result.db";
            File inFile = new File(dbPath);
            FileInputStream fis = new FileInputStream(inFile);
            OutputStream out = new FileOutputStream(
                    "/sdcard/aspire/wlan_result.db");

            byte[] buffer = new byte[1024];
            int readcount = 0;
            // Copies 1024-byte chunks until read returns -1 at the end of the stream.
            while ((readcount = fis.read(buffer)) > 0) {
                out.write(buffer, 0, readcount);
            }
            out.flush();
            out.close();
            fis.close();
        } catch (IOException e) {
            Log.e("", e.toString());
        } finally {

            // The dialog and toast must be touched on the UI thread, which is why runOnUiThread is
            // used instead of calling the notifier directly.
            activity.runOnUiThread(new BackupDoneNotifier(progressDialog, activity));
        }
    }
}
