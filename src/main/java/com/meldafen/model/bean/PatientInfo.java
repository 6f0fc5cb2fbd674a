package com.meldafen.model.bean;

/**
 * Profile of one patient account as GetPatientInfo returns it. patientSex 1 male, 2 female;
 * birthday yyyy-MM-dd.
 */
public class PatientInfo {
    private int patientId;
    private String userID;
    private String patientAccount;
    private String patientName;
    private int patientSex;
    private String birthday;
    private int height;
    private int weight;
    private String mobile;
    private String email;
    private String picturePath;
    private int orgID;
    private String orgName;

    public int getPatientId() {
        return patientId;
    }

    public void setPatientId(int patientId) {
        this.patientId = patientId;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getPatientAccount() {
        return patientAccount;
    }

    public void setPatientAccount(String patientAccount) {
        this.patientAccount = patientAccount;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public int getPatientSex() {
        return patientSex;
    }

    public void setPatientSex(int patientSex) {
        this.patientSex = patientSex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPicturePath() {
        return picturePath;
    }

    public void setPicturePath(String picturePath) {
        this.picturePath = picturePath;
    }

    public int getOrgID() {
        return orgID;
    }

    public void setOrgID(int orgID) {
        this.orgID = orgID;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    @Override
    public String toString() {
        return "PatientInfo{" +
                "patientId=" + patientId +
                ", userID='" + userID + '\'' +
                ", patientAccount='" + patientAccount + '\'' +
                ", patientName='" + patientName + '\'' +
                ", patientSex=" + patientSex +
                ", birthday='" + birthday + '\'' +
                ", height=" + height +
                ", weight=" + weight +
                ", mobile='" + mobile + '\'' +
                ", email='" + email + '\'' +
                ", picturePath='" + picturePath + '\'' +
                ", orgID=" + orgID +
                ", orgName='" + orgName + '\'' +
                '}';
    }
}
