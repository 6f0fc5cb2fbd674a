/*
 * Holds a file code and file key plus a token and platform tag for fetching a file by key; all
 * four fields are filled through setters.
 */
package com.meldafen.model.request;

public class GetFileForKeyRequest {
    private String fileCode;
    private String fileKey;
    private String token;
    private String uPlatform;

    public String getFileCode() {
        return fileCode;
    }

    public void setFileCode(String fileCode) {
        this.fileCode = fileCode;
    }

    public String getFileKey() {
        return fileKey;
    }

    public void setFileKey(String fileKey) {
        this.fileKey = fileKey;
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

    /**
     * The output covers only token and uPlatform; fileCode and fileKey do not appear, and the text
     * after the opening brace begins with a comma.
     */
    @Override
    public String toString() {
        return "GetFileForKeyRequest{" +

                ", token='" + token + '\'' +
                ", uPlatform='" + uPlatform + '\'' +
                '}';
    }
}
