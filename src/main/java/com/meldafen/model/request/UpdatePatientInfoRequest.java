/*
 * Immutable profile update: the twelve-argument constructor sets every field once and there are no
 * setters, so a change means building a new object.
 */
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

    /**
     * token, uPlatform and birthday are three Strings in a row, and patientName, picturePath,
     * mobile and email are four more. Check these positions whenever a call is edited.
     */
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
}
