/*
 * Carries a member fid, session token and platform tag for a delete-member call; each field is set
 * through its setter.
 */
package com.meldafen.model.request;

public class DeleteMemberRequest {
    /**
     * Primitive int, so an unset fid reads 0.
     */
    private int fid;
    private String token;
    private String uPlatform;

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getuPlatform() {
        return uPlatform;
    }

    public void setuPlatform(String uPlatform) {
        this.uPlatform = uPlatform;
    }

    /**
     * Labels fid as id in the output and leaves it unquoted.
     */
    @Override
    public String toString() {
        return "DeleteMemberRequest{" +
                "id=" + fid +
                ", token='" + token + '\'' +
                ", uPlatform='" + uPlatform + '\'' +
                '}';
    }
}
