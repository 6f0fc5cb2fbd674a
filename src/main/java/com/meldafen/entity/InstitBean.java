/*
 * Serializable, so it can be passed whole as an intent extra. The accessors use ordinary bean
 * names while the fields keep the JSON key spelling, so renaming a field changes which key it
 * matches and renaming an accessor does not.
 */
package com.meldafen.entity;

import java.io.Serializable;

/**
 * The institution that started RealTimeActivity; the field names are the keys of its
 * "information" JSON.
 */
public class InstitBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String UserID;
	private String UserName;
	/**
	 * The numeric fields are ints, so a value that was never set reads as 0 rather than null,
	 * unlike the String fields.
	 */
	private int UserAge;
	private int UserSex;
	private int IsAnalysis;
	/**
	 * The FTP address and login are carried here as plain strings.
	 */
	private String FtpUrl;
	private String FtpUser;
	private String FtpPwd;
	/**
	 * From here on the field names start lower-case, so their matching keys do too, unlike the
	 * capitalised fields above.
	 */
	private String mechanismNumber;
	private String mechanismPassword;
	private String urlSchemes;

	public String getUserID() {
		return UserID;
	}

	public void setUserID(String userID) {
		UserID = userID;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	public int getUserAge() {
		return UserAge;
	}

	public void setUserAge(int userAge) {
		UserAge = userAge;
	}

	public int getUserSex() {
		return UserSex;
	}

	public void setUserSex(int userSex) {
		UserSex = userSex;
	}

	public int getIsAnalysis() {
		return IsAnalysis;
	}

	public void setIsAnalysis(int isAnalysis) {
		IsAnalysis = isAnalysis;
	}

	public String getFtpUrl() {
		return FtpUrl;
	}

	public void setFtpUrl(String ftpUrl) {
		FtpUrl = ftpUrl;
	}

	public String getFtpUser() {
		return FtpUser;
	}

	public void setFtpUser(String ftpUser) {
		FtpUser = ftpUser;
	}

	public String getFtpPwd() {
		return FtpPwd;
	}

	public void setFtpPwd(String ftpPwd) {
		FtpPwd = ftpPwd;
	}

	public String getMechanismNumber() {
		return mechanismNumber;
	}

	public void setMechanismNumber(String mechanismNumber) {
		this.mechanismNumber = mechanismNumber;
	}

	public String getMechanismPassword() {
		return mechanismPassword;
	}

	public void setMechanismPassword(String mechanismPassword) {
		this.mechanismPassword = mechanismPassword;
	}

	public String getUrlSchemes() {
		return urlSchemes;
	}

	public void setUrlSchemes(String urlSchemes) {
		this.urlSchemes = urlSchemes;
	}
}
