/*
 * Write-only body of three Strings: the record id travels as text, together with the session token
 * and uPlatform.
 */
package com.meldafen.model.request;

/**
 * Deletes the cloud record whose fid is id.
 */
public class DeleteECGRequest {
    private String id;
    private String token;
    private String uPlatform;

    public void setId(String id) {
        this.id = id;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setuPlatform(String uPlatform) {
        this.uPlatform = uPlatform;
    }
}
