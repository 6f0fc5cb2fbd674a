/*
 * Constructor-only holder for a user file-list query: user id, token, platform tag, file type and
 * platform.
 */
package com.meldafen.model.request;

public class GetUserFileListProRequest {
    private String userID;
    private String FileType;
    private String Platform;
    private String token;
    private String uPlatform;

    /**
     * Parameter order differs from field order, with fileType and platform coming last. The class
     * has no setters, so these values cannot be changed after construction.
     */
    public GetUserFileListProRequest(String userID, String token, String uPlatform, String fileType, String platform) {
        this.userID = userID;
        this.token = token;
        this.uPlatform = uPlatform;
        FileType = fileType;
        Platform = platform;
    }
}
