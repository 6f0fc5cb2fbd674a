/*
 * Holds one update offer in fields that are set one by one; there are no getters, so code in the
 * same package reads the fields directly.
 */
package com.meldafen.version;

/**
 * The version the update server offers.
 */
public class ServerInfo {
	int versionCode;
	String versionName;
	String downLoadUrl;
	String versionInfo;

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public void setDownLoadUrl(String downLoadUrl) {
		this.downLoadUrl = downLoadUrl;
	}

	public void setVersionInfo(String versionInfo) {
		this.versionInfo = versionInfo;
	}
}
