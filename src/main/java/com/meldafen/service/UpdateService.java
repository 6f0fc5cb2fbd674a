/*
 * Runs on IntentService's worker thread. startActionUpdate queues an intent carrying the server's
 * apk path, and onHandleIntent takes the file name from that path. It then downloads the file
 * through FileApiService, saves it with FileUtils and starts the system installer. Any failure is
 * logged and the install step is skipped.
 */
package com.meldafen.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.meldafen.api.FileApiService;
import com.meldafen.core.utils.FileUtils;

import java.io.File;
import java.io.IOException;

import okhttp3.ResponseBody;
import rx.exceptions.Exceptions;
import rx.functions.Func1;

/**
 * Downloads the new version's APK (the file named by the server's apk path, from the file host's
 * apk folder) into external storage and opens it for installation.
 */
public class UpdateService extends IntentService {

    private static final String ACTION_UPDATE = "com.meldafen.service.action.UPDATE";
    private static final String EXTRA_APK_PATH = "com.meldafen.service.extra.APK_PATH";
    public static final String APK_FOLDER = "com.meldafen/apk";

    public UpdateService() {
        super("UpdateService");
    }

    public static void startActionUpdate(Context context, String apkPath) {
        Intent intent = new Intent(context, UpdateService.class);
        intent.setAction(ACTION_UPDATE);
        intent.putExtra(EXTRA_APK_PATH, apkPath);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent, or one with a different action, does nothing.
        if (intent == null || !ACTION_UPDATE.equals(intent.getAction())) {
            return;
        }
        String apkPath = intent.getStringExtra(EXTRA_APK_PATH);
        // Keeps the text after the last slash, so a/b/app.apk gives app.apk. With no slash,
        // lastIndexOf returns -1, so index 0 keeps the whole path.
        final String fileName = apkPath.substring(apkPath.lastIndexOf('/') + 1);
        final File folder = FileUtils.getSaveFolder(APK_FOLDER);
        try {
            // The body is read inside the subscription: its end cancels the streamed call.
            new FileApiService().createFileApi().downloadApk(fileName).map(new Func1<ResponseBody, File>() {
                @Override
                public File call(ResponseBody body) {
                    try {
                        FileUtils.saveFile(body.byteStream(), folder.getAbsolutePath(), fileName);
                    } catch (IOException e) {
                        // Exceptions.propagate wraps the checked IOException in an unchecked one
                        // so it can leave Func1.call. It then surfaces from toBlocking().first()
                        // and lands in the catch below.
                        throw Exceptions.propagate(e);
                    }
                    return folder;
                }
            }).toBlocking().first();
            // Reached only after toBlocking().first() has returned, which blocks this worker until
            // saveFile is done.
            Intent install = new Intent(Intent.ACTION_VIEW);
            install.setDataAndType(Uri.fromFile(new File(folder, fileName)), "application/vnd.android.package-archive");
            // Required because the activity is started from a service, which has no task of its
            // own.
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(install);
        } catch (Exception e) {
            Log.e("UpdateService", "download of " + apkPath + " failed", e);
        }
    }
}
