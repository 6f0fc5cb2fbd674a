/*
 * Abstract base holding the header that every request sends: client type, client version, client
 * id and protocol version. Subclasses such as AlarmEventRequset fill these in their constructors.
 * Because Gson reads fields directly, these field names become the JSON keys.
 */
package com.meldafen.version;

public abstract class NETSRequest {

    private String clientType;           // Android Client
    private String clientVersion;
    private String clientId;             // 唯一识别id
    /**
     * Public unlike its siblings, but serialised the same way; the setter is how AlarmEventRequset
     * assigns it.
     */
    public String protocolVersion;       // 版本号2.0

    public String getClientType() {
        return clientType;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public String getClientVersion() {
        return clientVersion;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getProtocolVersion() {
        return protocolVersion;
    }

    public void setProtocolVersion(String protocolVersion) {
        this.protocolVersion = protocolVersion;
    }
}
