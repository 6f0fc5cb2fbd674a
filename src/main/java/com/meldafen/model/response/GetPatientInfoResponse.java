/*
 * Wraps one PatientInfo next to Result's common fields; the getter hands back that same object.
 */
package com.meldafen.model.response;

import com.meldafen.model.bean.PatientInfo;

/**
 * Profile of the account asked for.
 */
public class GetPatientInfoResponse extends Result {
    private PatientInfo patientInfo;

    public PatientInfo getPatientInfo() {
        return patientInfo;
    }
}
