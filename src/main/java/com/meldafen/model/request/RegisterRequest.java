/*
 * Holds the login name, password, platform tag and vKey and vCode pair for a registration request.
 * These are given once through the constructor, since the class declares no getters or setters.
 */
package com.meldafen.model.request;

public class RegisterRequest {
	
	 private String loginName;
	    private String password;
	    private String vKey;
	    private String vCode;
	    private String uPlatform;

	    /**
	     * The argument order puts uPlatform before vKey and vCode, which differs from the field
	     * order.
	     */
	    public RegisterRequest(String loginName, String password, String uPlatform, String vKey, String vCode) {
	        this.loginName = loginName;
	        this.password = password;
	        this.uPlatform = uPlatform;
	        this.vKey = vKey;
	        this.vCode = vCode;
	    }

}
