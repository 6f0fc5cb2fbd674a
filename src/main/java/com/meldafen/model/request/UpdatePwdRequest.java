/*
 * Write-only password change filled through setters: the userID, old and new passwords, an int
 * loginType that stays 0 if unset, and the session token with uPlatform.
 */
package com.meldafen.model.request;

/**
 * Changes the password of userID from oldPwd to password.
 */
public class UpdatePwdRequest {
    private String userID;
    private String oldPwd;
    private String password;
    private int loginType;
    private String token;
    private String uPlatform;

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setOldPwd(String oldPwd) {
        this.oldPwd = oldPwd;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setuPlatform(String uPlatform) {
        this.uPlatform = uPlatform;
    }
}
