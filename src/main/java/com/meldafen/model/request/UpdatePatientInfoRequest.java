package com.meldafen.model.request;

/**
 * Profile update of patient patientId. Parameters follow field order; several are Strings, so a swapped
 * pair still compiles.
 */
public class UpdatePatientInfoRequest {
    private String loginName;
    private int patientId;
    private String token;
    private String uPlatform;
    private String birthday;
    private int height;
    private int weight;
    private int patientSex;
    private String patientName;
    private String picturePath;
    private String mobile;
    private String email;

    public UpdatePatientInfoRequest() {
    }

    public UpdatePatientInfoRequest(String loginName, int patientId, String token, String uPlatform, String birthday, int height, int weight, int patientSex, String patientName, String picturePath, String mobile, String email) {
        this.loginName = loginName;
        this.patientId = patientId;
        this.token = token;
        this.uPlatform = uPlatform;
        this.birthday = birthday;
        this.height = height;
        this.weight = weight;
        this.patientSex = patientSex;
        this.patientName = patientName;
        this.picturePath = picturePath;
        this.mobile = mobile;
        this.email = email;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public int getPatientId() {
        return patientId;
    }

    public void setPatientId(int patientId) {
        this.patientId = patientId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setuPlatform(String uPlatform) {
        this.uPlatform = uPlatform;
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

    public int getPatientSex() {
        return patientSex;
    }

    public void setPatientSex(int patientSex) {
        this.patientSex = patientSex;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public String getPicturePath() {
        return picturePath;
    }

    public void setPicturePath(String picturePath) {
        this.picturePath = picturePath;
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
}
