/*
 * Registration reply with the same five fields as LoginResponse. It differs only in its toString
 * format.
 */
package com.meldafen.model.response;

/**
 * desc:注册
 */
public class RegisterResponse extends Result {

    private String password;
    private String UserID;
    private String drAccount;
    /**
     * Primitive int, so a missing OrgID reads as 0 and cannot be told apart from a real 0.
     */
    private int OrgID;
    private String token;

    public void setPassword(String password) {
        this.password = password;
    }

    public void setUserID(String UserID) {
        this.UserID = UserID;
    }

    public void setDrAccount(String drAccount) {
        this.drAccount = drAccount;
    }

    public void setOrgID(int OrgID) {
        this.OrgID = OrgID;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPassword() {
        return password;
    }

    public String getUserID() {
        return UserID;
    }

    public String getDrAccount() {
        return drAccount;
    }

    public int getOrgID() {
        return OrgID;
    }

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        // Unlike LoginResponse, no values are quoted here, so a null field and the text "null"
        // print the same way.
        return super.toString() + "RegisterResponse{" +
                "password=" + password +
                ", UserID=" + UserID +
                ", drAccount=" + drAccount +
                ", OrgID=" + OrgID +
                ", token=" + token +
                '}';
    }
}
