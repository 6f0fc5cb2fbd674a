/*
 * Adds the consult state to Result's common fields; both are read-only, with getters and no
 * setters.
 */
package com.meldafen.model.response;

/**
 * Consult state of a record: status 2 means the doctor has answered, and consultResult holds the answer.
 */
public class ApplyConsultResponse extends Result {
    private int status;
    private String consultResult;

    public int getStatus() {
        return status;
    }

    public String getConsultResult() {
        return consultResult;
    }
}
