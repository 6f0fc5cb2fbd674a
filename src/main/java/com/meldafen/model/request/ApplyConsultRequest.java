/*
 * Write-only body built through setters; id, opType and isQuery are ints that start at 0.
 */
package com.meldafen.model.request;

/**
 * Asks a doctor about record id (isQuery 0) or queries the state of that request (isQuery 1).
 */
public class ApplyConsultRequest {
    private int id;
    private int opType;
    /**
     * If setIsQuery is never called this stays 0, so the request asks the doctor instead of
     * querying the state.
     */
    private int isQuery;
    private String token;
    private String uPlatform;

    public void setId(int id) {
        this.id = id;
    }

    public void setOpType(int opType) {
        this.opType = opType;
    }

    public void setIsQuery(int isQuery) {
        this.isQuery = isQuery;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setuPlatform(String uPlatform) {
        this.uPlatform = uPlatform;
    }
}
