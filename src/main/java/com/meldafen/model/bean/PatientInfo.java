/*
 * Read-only profile of one patient: private fields exposed through getters alone, with no setters,
 * so nothing shown here changes it once it arrives. GetPatientInfoResponse carries one of these as
 * its patientInfo.
 */
package com.meldafen.model.bean;

/**
 * Profile of one patient account as GetPatientInfo returns it. patientSex 1 male, 2 female;
 * birthday yyyy-MM-dd.
 */
public class PatientInfo {
    /**
     * Numeric id of the patient. It is a separate field from userID, which is text, and neither is
     * derived from the other here.
     */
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

    public String getUserID() {
        return userID;
    }

    public String getPatientAccount() {
        return patientAccount;
    }

    public String getPatientName() {
        return patientName;
    }

    public int getPatientSex() {
        return patientSex;
    }

    public String getBirthday() {
        return birthday;
    }

    public int getHeight() {
        return height;
    }

    public int getWeight() {
        return weight;
    }

    public String getMobile() {
        return mobile;
    }

    public String getEmail() {
        return email;
    }

    public String getPicturePath() {
        return picturePath;
    }

    public int getOrgID() {
        return orgID;
    }

    public String getOrgName() {
        return orgName;
    }

    @Override
    public String toString() {
        // Lists every field, mobile and email included, so logging this object also writes the
        // patient's contact details. Strings print in single quotes, ints bare, and a null String
        // prints as null.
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
