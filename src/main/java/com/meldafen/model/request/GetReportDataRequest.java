/*
 * Bundles a user id, a vKey and vCode pair, a start and end time, and a platform tag for a
 * report-data query. Everything is set through setters; the class declares no constructor or
 * toString.
 */
package com.meldafen.model.request;

public class GetReportDataRequest {
    /**
     * UserID is capitalised, so setUserID assigns it without using this, while the accessors are
     * still named getUserID and setUserID.
     */
    private String UserID;
    private String vKey;
    private String vCode;
    /**
     * Both times are plain strings; nothing here checks their format or that the start comes
     * before the end.
     */
    private String startTime;
    private String endTime;
    private String uPlatform;

    public String getuPlatform() {
        return uPlatform;
    }

    public void setuPlatform(String uPlatform) {
        this.uPlatform = uPlatform;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public String getvCode() {
        return vCode;
    }

    public void setvCode(String vCode) {
        this.vCode = vCode;
    }

    public String getvKey() {
        return vKey;
    }

    public void setvKey(String vKey) {
        this.vKey = vKey;
    }
}
