/*
 * Holds a login name and a vKey and vCode pair for a forgotten-password request, set and read only
 * through getters and setters.
 */
package com.meldafen.model.request;

public class ForgetPwdRequest {
    private String loginName;
    private String vKey;
    private String vCode;

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getvKey() {
        return vKey;
    }

    public void setvKey(String vKey) {
        this.vKey = vKey;
    }

    public String getvCode() {
        return vCode;
    }

    public void setvCode(String vCode) {
        this.vCode = vCode;
    }
}
