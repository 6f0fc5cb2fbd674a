/*
 * Runnable run on the UI thread once a database copy finishes: it closes the given progress dialog
 * and then shows a long toast on the activity.
 */
package com.meldafen.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.widget.Toast;

class BackupDoneNotifier implements Runnable {

    private final ProgressDialog progressDialog;
    
    private final Activity activity;

    BackupDoneNotifier(ProgressDialog progressDialog, Activity activity) {
        this.progressDialog = progressDialog;
        this.activity = activity;
    }

    @Override
    public void run() {
        progressDialog.dismiss();
        Toast.makeText(activity, "备份数据库已完成！", Toast.LENGTH_LONG).show();
    }
}
