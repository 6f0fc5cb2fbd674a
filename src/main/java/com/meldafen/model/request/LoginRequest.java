/*
 * Login body fixed at construction, with no setters. The account constructor leaves patientID and
 * loginByID at 0, and the id constructor leaves loginName and password null. Both constructors set
 * uPlatform and loginType.
 */
package com.meldafen.model.request;

/**
 * Login by account and password, or (IDLoginInteractorImpl) by patient id alone.
 */
public class LoginRequest {
    private String loginName;
    private String password;
    private int patientID;
    private int loginByID;
    private String uPlatform;
    private int loginType;

    public LoginRequest(String loginName, String password, String uPlatform, int loginType) {
        this.loginName = loginName;
        this.password = password;
        this.uPlatform = uPlatform;
        this.loginType = loginType;
    }

    public LoginRequest(int patientID, int loginByID, String uPlatform, int loginType) {
        this.patientID = patientID;
        this.loginByID = loginByID;
        this.uPlatform = uPlatform;
        this.loginType = loginType;
    }
}
