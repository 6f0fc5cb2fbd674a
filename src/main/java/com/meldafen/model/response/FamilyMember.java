/*
 * Plain holder for one family member. Unlike the reply types, it has a setter for every field, so
 * code can fill or change one after it arrives. It does not extend Result because it is an element
 * of GetFamilyResponse's list, not a reply of its own.
 */
package com.meldafen.model.response;

/**
 * One family member as GetFamily returns it. fid is the member's patient id; patientSex 1 male, 2 female.
 */
public class FamilyMember {
    private int fid;
    private String patientName;
    private int patientSex;
    private String birthday;
    private int height;
    private int weight;
    /**
     * mobile, email and picturePath are plain Strings; nothing here checks their format, and a
     * value never set stays null.
     */
    private String mobile;
    private String email;
    private String picturePath;

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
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
}
