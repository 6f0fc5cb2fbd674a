/*
 * Write-only filter for a record list, filled through setters: user and patient ids, session token
 * and uPlatform, plus the optional narrowing fields.
 */
package com.meldafen.model.request;

/**
 * Record list of a patient. collectTimeS/collectTimeE (yyyy-MM-dd, both ends included) and remark
 * narrow it when set; status -1 means any state.
 */
public class GetFileListRequest {
    private String userID;
    private String patientID;
    private String token;
    private String uPlatform;
    /**
     * fileType and platform are plain Strings and stay null when their setters are not called.
     */
    private String fileType;
    private String platform;
    /**
     * An int, so it is 0 until setStatus runs; a request meant to match any state must call
     * setStatus(-1) explicitly.
     */
    private int status;
    private String collectTimeS;
    private String collectTimeE;
    private String remark;

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setPatientID(String patientID) {
        this.patientID = patientID;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setuPlatform(String uPlatform) {
        this.uPlatform = uPlatform;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setCollectTimeS(String collectTimeS) {
        this.collectTimeS = collectTimeS;
    }

    public void setCollectTimeE(String collectTimeE) {
        this.collectTimeE = collectTimeE;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
