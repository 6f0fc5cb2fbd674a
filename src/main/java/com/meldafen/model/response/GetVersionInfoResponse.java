/*
 * Read-only reply that adds three fields to Result. apkPath is kept as the server sent it, and
 * version stays text until a caller converts it.
 */
package com.meldafen.model.response;

/**
 * Latest version on offer. version is a number as text (SplashPresenterImpl converts it with
 * StringUtils.toInt); isForceUpdate 1 makes the update compulsory.
 */
public class GetVersionInfoResponse extends Result {
    private String version;
    private String apkPath;
    private int isForceUpdate;

    public String getVersion() {
        return version;
    }

    public String getApkPath() {
        return apkPath;
    }

    public int getIsForceUpdate() {
        return isForceUpdate;
    }
}
