/*
 * Write-only body for adding a family member: every field has a setter and none has a getter, so a
 * caller fills it step by step before it is sent.
 */
package com.meldafen.model.request;

/**
 * Adds a family member to the account whose patient id is patientId.
 */
public class AddFamilyRequest {
    private String patientId;
    private String token;
    private String uPlatform;
    private String birthday;
    /**
     * height, weight and patientSex are ints, so any whose setter is never called goes out as 0
     * rather than being left out.
     */
    private int height;
    private int weight;
    private int patientSex;
    private String patientName;
    private String mobile;
    private String email;

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setuPlatform(String uPlatform) {
        this.uPlatform = uPlatform;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public void setPatientSex(int patientSex) {
        this.patientSex = patientSex;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
