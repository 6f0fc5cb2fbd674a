/*
 * Handles the "update now" button. It names the target APK after the server version, starts
 * VersionManager.DownloadTask on the server's download URL, closes the floating dialog and
 * broadcasts a stop request.
 */
package com.meldafen.version;

import android.content.Intent;
import android.util.Log;
import android.view.View;

/**
 * Download clicked
 */
class DownloadClickListener implements View.OnClickListener {
    final UpdatePromptRunnable prompt;
    private final ServerInfo serverInfo;
    private final AlarmDialogLayout dialog;

    DownloadClickListener(UpdatePromptRunnable prompt, ServerInfo serverInfo, AlarmDialogLayout dialog) {
        this.prompt = prompt;
        this.serverInfo = serverInfo;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Log.d("", "Start to download " + serverInfo.downLoadUrl);
        // Must be set before the task starts, because downloadApk, getUninatllApkComplete and
        // installAPK all read apkFileName; for example, version code 27 gives a name ending in
        // "_27.apk".
        prompt.versionManager.apkFileName = "AspNetworkTester_" + serverInfo.versionCode + ".apk";
        prompt.versionManager.checkAndCreateDirectory("AppNetworkTester");
        prompt.versionManager.new DownloadTask().execute(serverInfo.downLoadUrl);
        FloatingDialog.close(prompt.versionManager.context, dialog);

        // The action is the app's package name followed by ".autotest.service.stop.all", so only
        // receivers registered for that exact string react.
        Intent intent = new Intent(prompt.versionManager.context.getPackageName() + ".autotest.service.stop.all");
        prompt.versionManager.context.sendBroadcast(intent);
    }
}
