/*
 * Server reply holding a one-character status and a message. The status defaults to
 * STATUS_SUCCESS, so a response built with the no-argument constructor reads as a success until it
 * is set otherwise.
 */
package com.meldafen.version;

/**
 * Description:服务器响应 <br/>
 */
public class NETSResponse {

    public final static Character STATUS_SUCCESS = '1';
    public final static Character STATUS_FAILURE = '0';

    Character status = STATUS_SUCCESS;
    String message;

    public NETSResponse() {

    }

    public NETSResponse(Character status, String message) {
        this.status = status;
        this.message = message;
    }

    public Character getStatus() {
        return status;
    }

    public void setStatus(Character status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
