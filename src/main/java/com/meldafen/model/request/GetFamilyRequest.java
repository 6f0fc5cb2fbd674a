/*
 * Carries a patient id, token and platform tag for a family-list request. Its only constructor
 * takes all three, so there is no no-arg way to build it.
 */
package com.meldafen.model.request;

public class GetFamilyRequest {
    /**
     * The field name starts with a capital P, so the constructor and setter assign it without
     * using this.
     */
    private String PatientId;
    private String token;
    private String uPlatform;

    public GetFamilyRequest(String patientId, String token, String uPlatform) {
        PatientId = patientId;
        this.token = token;
        this.uPlatform = uPlatform;
    }

    public String getPatientId() {
        return PatientId;
    }

    public void setPatientId(String patientId) {
        PatientId = patientId;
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

}
