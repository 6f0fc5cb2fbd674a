/*
 * Holds one API version string on top of Result; toString puts Result's text first and then the
 * version in single quotes.
 */
package com.meldafen.model.response;

public class ApiVersion extends Result {
    private String ApiVersion;

    public void setApiVersion(String ApiVersion) {
        this.ApiVersion = ApiVersion;
    }

    public String getApiVersion() {
        return ApiVersion;
    }

    @Override
    public String toString() {
        return super.toString() + "ApiVersion{" +
                "ApiVersion='" + ApiVersion + '\'' +
                '}';
    }
}
