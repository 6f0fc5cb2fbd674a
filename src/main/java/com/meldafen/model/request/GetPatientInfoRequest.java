/*
 * Request for one account's profile. It is built either in one step through the three-argument
 * constructor (loginName, token, uPlatform, all Strings) or empty and then filled through setters.
 */
package com.meldafen.model.request;

/**
 * Asks for the profile of the account loginName.
 */
public class GetPatientInfoRequest {
    private String loginName;
    private String token;
    private String uPlatform;

    public GetPatientInfoRequest() {
    }

    public GetPatientInfoRequest(String loginName, String token, String uPlatform) {
        this.loginName = loginName;
        this.token = token;
        this.uPlatform = uPlatform;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setuPlatform(String uPlatform) {
        this.uPlatform = uPlatform;
    }
}
