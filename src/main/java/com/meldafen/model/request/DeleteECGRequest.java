package com.meldafen.model.request;

/**
 * Deletes the cloud record whose fid is id.
 */
public class DeleteECGRequest {
    private String id;
    private String token;
    private String uPlatform;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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
}
