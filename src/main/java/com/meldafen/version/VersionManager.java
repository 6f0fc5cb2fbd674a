/*
 * Checks a remote endpoint for a newer app version and, if one exists, offers to download and
 * install it. haveNewVersion fetches the server data over HTTP and compares version codes, and
 * promptUpdateApp shows the floating prompt. The prompt's download button sets apkFileName and
 * runs DownloadTask. That task clears old APKs, streams the new file into apkDirectory with
 * progress, checks the archive's package name and signatures, and then either launches the
 * installer or shows an error dialog. Both outcomes end by exiting the process.
 */
package com.meldafen.version;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.meldafen.MyApplication;
import com.meldafen.R;
import com.meldafen.constants.UtilConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.util.Arrays;
import java.util.HashSet;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * 软件升级管理类
 */
public class VersionManager {

    /**
     * Used for both the connect and the read timeout of the APK download, in milliseconds (30 s).
     */
    public static final int UPDATE_SO_TIMEOUT = 30 * 1000;          // 通信超时时间
    public static final int UPLOAD_SO_TIMEOUT = 30 * 1000;          // 通信超时时间
    private static final String TAG = "VersionManager";

    private static boolean checkEnabled = true;
    /**
     * Shared by DownloadTask across its callbacks; a second task started on the same manager would
     * replace it.
     */
    private ProgressDialog progressDialog;
    private boolean silent = false;
    /**
     * Evaluated once, when the class loads; downloads are written straight into this folder, and
     * deleteOldApkFile clears APKs from it.
     */
    private static String apkDirectory = Environment.getExternalStorageDirectory().toString() + "/ecg/";
    /**
     * Null until DownloadClickListener sets it; the download, the archive check and installAPK all
     * need it set.
     */
    String apkFileName = null;
    /**
     * Also used to build dialogs and start activities, so it must be a context that can show
     * dialogs.
     */
    Context context;
    private Handler handler;

    public VersionManager(Activity activity, boolean silent) {
        this.context = activity;
        this.silent = silent;
    }

    public VersionManager(Activity activity, boolean silent, Handler handler) {
        this.context = activity;
        this.handler = handler;
        this.silent = silent;
    }

    public VersionManager(Context context) {
        this.context = context;
    }

    /**
     * 检查版本并提示升级
     */
    public void checkVersionAndPrompt() {
        // haveNewVersion makes a synchronous HTTP request, so this call blocks until the server
        // answers or fails.
        ServerInfo serverInfo = haveNewVersion();
        if (serverInfo != null) {
            promptUpdateApp(serverInfo);
        }
    }

    /**
     * 弹出升级界面
     */
    public void promptUpdateApp(final ServerInfo serverInfo) {
        // Posts to the UI thread because the prompt creates views, which lets this be called from
        // the thread that ran the check.
        MyApplication.instance().runOnUiThread(new UpdatePromptRunnable(this, serverInfo));
    }

    /**
     * 根据资源id获取字符串
     */
    final String getStringById(final int resId) {
        return context.getString(resId);
    }

    /**
     * 检查是否有新版本
     */
    public ServerInfo haveNewVersion() {
        try {
            int versionCode = getAppVersionCode();
            Log.d("", "The local version code:" + versionCode);
            ServerInfo serverInfo = fetchServerInfo();

            if (serverInfo != null) {
                Log.d("", "Server version code :" + serverInfo.versionCode + ",my version code:" + versionCode);
            } else {
                Log.d("", "Server version is null! my version code:" + versionCode);
            }

            // Strict comparison: server code 43 against local 42 returns serverInfo, while 42
            // against 42 gives null; a local code of -1 from a failed lookup makes any server
            // version count as newer.
            if (serverInfo.versionCode > versionCode) {
                return serverInfo;
            }
        } catch (MalformedURLException e) {
            Log.e("", "Error in read verion from server.", e);
        } catch (IOException e) {
            Log.e("", "Error in read verion from server.", e);
        } catch (Exception e) {
            // The catch-all also covers a JSONException from a missing key in fetchServerInfo;
            // every failure ends in the null return.
            Log.e("", "Error in read verion from server.", e);
        }
        return null;
    }

    private ServerInfo fetchServerInfo() throws Exception {
        Log.v("test", "getVersionUrl() ======================== " + getVersionUrl());

        // Uses the client's default timeouts, not the UPDATE_SO_TIMEOUT values that the download
        // sets.
        HttpClient client = new DefaultHttpClient();
        HttpGet get = new HttpGet(getVersionUrl());
        HttpResponse response = client.execute(get);
        ServerInfo serverInfo;
        // Any status other than 200 yields null without reading the body.
        if (response.getStatusLine().getStatusCode() == 200) {
            // The body must be a JSON object with an int VersionCode and string VersionName,
            // SoftPath and Remark; a missing key throws JSONException to the caller.
            JSONObject obj = new JSONObject(EntityUtils.toString(response.getEntity()));
            serverInfo = new ServerInfo();
            serverInfo.setVersionCode(obj.getInt("VersionCode"));
            serverInfo.setVersionName(obj.getString("VersionName"));
            serverInfo.setDownLoadUrl(obj.getString("SoftPath"));
            serverInfo.setVersionInfo(obj.getString("Remark"));
        } else {
            serverInfo = null;
        }
        return serverInfo;
    }

    private String getVersionUrl() {
        String result;
        // Picks the endpoint by whether UtilConstants.institBean is set, so the institution and
        // personal builds read different version records.
        if (UtilConstants.institBean != null) { // 公共或机构ecg
            result = "http://www.ecg-update.example/DownLoad/getSoftVersion/EcgInstit";
        } else { // 个人版
            result = "http://www.ecg-update.example/DownLoad/getSoftVersion/android194";
        }
        return result;
    }


    public int getAppVersionCode() {
        PackageInfo pinfo = null;
        try {
            pinfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // A failed lookup returns -1, which compares lower than any real server code.
        if (pinfo == null) {
            return -1;
        } else {
            return pinfo.versionCode;
        }
    }

    /**
     * 本地版本号
     */
    public static int getLocalVersionCode(Context context) {
        // Gives the same value as getAppVersionCode but is static, so no manager is needed; it
        // returns -1 on failure.
        int versionCode = -1;
        try {
            PackageInfo packInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = packInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("", e.getMessage());
        }

        return versionCode;
    }

    public void installAPK() {
        // Opens the downloaded file with the APK MIME type so the system package installer handles
        // it.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File source = new File(apkDirectory, apkFileName);
        intent.setDataAndType(Uri.fromFile(source), "application/vnd.android.package-archive");

        context.startActivity(intent);
        // The process exits right after the installer is launched, so nothing after this call in
        // the caller runs.
        System.exit(0);
    }

    public void checkAndCreateDirectory(String app) {
        // Builds the same base path as apkDirectory and creates the named subfolder under it;
        // mkdirs also creates the base folder if it is missing.
        String ecgDirString = Environment.getExternalStorageDirectory().toString() + "/ecg/";
        File ecgDir = new File(ecgDirString + "" + app);
        if (!ecgDir.exists()) {
            ecgDir.mkdirs();
        }
    }

    public void deleteOldApkFile() {
        File appDir = new File(apkDirectory);
        File[] files = appDir.listFiles();
        // listFiles gives null when the folder does not exist or cannot be read, hence the early
        // return.
        if (files == null) {
            return;
        }
        for (int i = 0; i < files.length; i++) {
            File file = files[i];
            // Removes every .apk in the folder, not only earlier downloads of this app; subfolders
            // are left alone.
            if (file.getName().endsWith(".apk")) {
                file.delete();
            }
        }
    }


    public boolean getUninatllApkComplete(Context context) {
        // Starts as true, so an archive the package manager cannot parse (info null) passes this
        // check.
        boolean result = true;
        String apkPath = apkDirectory + apkFileName;
        PackageManager pm = context.getPackageManager();
        PackageInfo info = pm.getPackageArchiveInfo(apkPath,
                PackageManager.GET_ACTIVITIES | PackageManager.GET_SIGNATURES);
        if (info != null) {
            ApplicationInfo appInfo = info.applicationInfo;
            String appName = pm.getApplicationLabel(appInfo).toString();
            String packageName = appInfo.packageName;

            // When both a label and a package name are present, the package name must contain a
            // fixed package prefix; otherwise the earlier true stands and only the signatures
            // decide.
            if (!TextUtils.isEmpty(appName) && !TextUtils.isEmpty(packageName)) {
                result = packageName.contains("com.meldafen") ? true : false;
            }
            // Signatures are checked whenever the archive parses, even if the name test was
            // skipped.
            result = result && hasSameSignatures(context, pm, info);
        }

        return result;
    }

    private boolean hasSameSignatures(Context context, PackageManager pm, PackageInfo archiveInfo) {
        try {
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] archiveSigs = archiveInfo.signatures;
            Signature[] installedSigs = installed.signatures;
            // Missing or empty signature lists count as a mismatch.
            if (archiveSigs == null || installedSigs == null || archiveSigs.length == 0) {
                return false;
            }
            // Compared as sets, so order does not matter and duplicates collapse: archive {A,B}
            // against installed {B,A} is equal, while {A} against {A,B} is not.
            return new HashSet<Signature>(Arrays.asList(archiveSigs))
                    .equals(new HashSet<Signature>(Arrays.asList(installedSigs)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }


    public void showMessageDialog(String msg) {
        // The OK button uses ExitDialogListener, so acknowledging the message closes the app.
        AlertDialog ad = new AlertDialog.Builder(context)
                .setMessage(msg)
                .setTitle(R.string.tip_title)
                .setPositiveButton(R.string.ok, new ExitDialogListener(this))
                .create();
        ad.show();
    }

    /**
     * Takes the download URL as its parameter and publishes percent strings as progress; the
     * outcome travels through success and errorMessage rather than the result.
     */
    class DownloadTask extends AsyncTask<String, String, String> {
        boolean success = false;
        /**
         * Written on the worker thread in downloadApk and read in onPostExecute; AsyncTask makes
         * those writes visible to the UI thread.
         */
        String errorMessage = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Runs on the UI thread before doInBackground, so the dialog exists before any
            // progress update arrives.
            progressDialog = new CustomProgressDialog(context);
            progressDialog.setTitle("正在下载");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setCancelable(false);
            // A maximum of 100 matches the percent values that downloadApk publishes.
            progressDialog.setMax(100);
            progressDialog.show();

        }

        @Override
        protected String doInBackground(String... params) {
            return downloadApk(params);
        }

        @Override
        protected void onProgressUpdate(String... values) {
            updateProgress(values);
        }

        @Override
        protected void onPostExecute(String result) {
            finishDownload(result);
        }

        protected String downloadApk(String... params) {
            // Clears earlier APKs before making the request, so the folder holds at most the file
            // being downloaded.
            deleteOldApkFile();
            FileOutputStream fileOut = null;
            HttpClient httpClient = new DefaultHttpClient();
            httpClient.getParams().setParameter(
                    CoreConnectionPNames.CONNECTION_TIMEOUT, UPDATE_SO_TIMEOUT);
            httpClient.getParams().setParameter(
                    CoreConnectionPNames.SO_TIMEOUT, UPDATE_SO_TIMEOUT);

            // params[0] is the first URL passed to execute; any further arguments are ignored.
            HttpGet get = new HttpGet(params[0]);
            try {
                HttpResponse response = httpClient.execute(get);
                int status = response.getStatusLine().getStatusCode();
                Log.v("test", "status ======================= " + status);
                if (status == 200) {
                    HttpEntity entity = response.getEntity();
                    // This is -1 when the server sends no length, which turns off progress updates
                    // below.
                    long length = entity.getContentLength();
                    Log.v("test", "length =========================== "
                            + length);
                    InputStream is = entity.getContent();
                    if (is != null) {
                        File file = new File(apkDirectory, apkFileName);
                        fileOut = new FileOutputStream(file);
                        byte[] buf = new byte[1024];

                        int p = 0;
                        while (true) {
                            int value = is.read(buf);
                            if (value == -1) {
                                break;
                            }
                            fileOut.write(buf, 0, value);
                            p += value;
                            // Progress is published only when the length is known; p * 100L uses
                            // long arithmetic so large files cannot overflow int. For example,
                            // 512000 of 1024000 bytes gives 51200000 / 1024000 = 50.
                            if (length > 0) {
                                publishProgress((int) (p * 100L / length) + "");
                            }

                        }

                    }
                    fileOut.flush();
                    if (fileOut != null) {
                        fileOut.close();
                    }
                    // Success here only means the stream was copied; the archive itself is checked
                    // later, in finishDownload.
                    success = true;
                } else {
                    // A non-200 reply is reported with code "002" and level "3", the same code
                    // used for a timeout.
                    errorMessage = "升级失败，无法获取安装包！";
                    success = false;
                    AlarmEventRequset.getAlarmJson(
                            context, AlarmEventMessage.TYPE_ALARM_UPDATE, "002", "3", errorMessage);
                }

            } catch (ClientProtocolException e) {
                success = false;
                errorMessage = "下载失败：客户端协议异常";
                e.printStackTrace();
                AlarmEventRequset.getAlarmJson(
                        context, AlarmEventMessage.TYPE_ALARM_UPDATE, "001", "3", e.toString());
            } catch (SocketTimeoutException e) {
                success = false;
                errorMessage = "下载失败：\n网络连接超时";
                AlarmEventRequset.getAlarmJson(
                        context, AlarmEventMessage.TYPE_ALARM_UPDATE, "002", "3", e.toString());
            } catch (IOException e) {
                success = false;
                errorMessage = "升级失败，无法访问下载服务器！";
                AlarmEventRequset.getAlarmJson(
                        context, AlarmEventMessage.TYPE_ALARM_UPDATE, "001", "3", errorMessage);
            } finally {
                // Always releases the client's connections, whatever the outcome.
                httpClient.getConnectionManager().shutdown();
            }

            // The return value carries nothing; finishDownload relies on success and errorMessage.
            return null;
        }

        protected void updateProgress(String... values) {
            // Values arrive as percent strings such as "50" and are parsed back to int for both
            // the bar and the title.
            progressDialog.setProgress(Integer.parseInt(values[0]));

            progressDialog.setTitle("正在下载 : " + Integer.parseInt(values[0]) + "%");
        }

        protected void finishDownload(String result) {
            progressDialog.cancel();
            progressDialog.dismiss();
            // The archive check replaces the message only when no earlier error was recorded, so a
            // network error keeps its own text.
            if (!getUninatllApkComplete(context) && TextUtils.isEmpty(errorMessage)) {
                success = false;
                errorMessage = "升级失败，安装包格式错误！";
                AlarmEventRequset.getAlarmJson(
                        context, AlarmEventMessage.TYPE_ALARM_UPDATE, "003", "3", errorMessage);
            }

            // Both branches end the process: installAPK exits directly, and the error dialog exits
            // when its OK button is pressed.
            if (success) {
                installAPK();
            } else {
                showMessageDialog(errorMessage);
            }

        }

    }
}
