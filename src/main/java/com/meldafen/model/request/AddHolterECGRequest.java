/*
 * Holds the parameters for uploading a Holter ECG record: patient and user ids, session token,
 * platform tag, channel and event counts, collect time, length and two checksums of the file.
 * Callers fill it either through the ten-argument constructor or through the setters. Apart from
 * toString it has no logic.
 */
package com.meldafen.model.request;

public class AddHolterECGRequest {
    private String patientID;
    private String userID;
    private String token;
    private String uPlatform;
    /**
     * channel and eventCount are primitive ints, so an instance made with the no-arg constructor
     * reports 0 for both rather than null.
     */
    private int channel;
    private int eventCount;
    /**
     * Collect time and length travel as strings, whereas CloudEcg holds a Date for collect time.
     */
    private String collectTime;
    private String length;
    /**
     * md5 and crc32 are both strings; nothing here computes or checks them.
     */
    private String md5;
    private String crc32;

    public AddHolterECGRequest() {
    }

    /**
     * Parameters follow field order. Eight of them are Strings, so swapping a pair such as md5 and
     * crc32, or patientID and userID, still compiles.
     */
    public AddHolterECGRequest(String patientID, String userID, String token, String uPlatform, int channel, int eventCount, String collectTime, String length, String md5, String crc32) {
        this.patientID = patientID;
        this.userID = userID;
        this.token = token;
        this.uPlatform = uPlatform;
        this.channel = channel;
        this.eventCount = eventCount;
        this.collectTime = collectTime;
        this.length = length;
        this.md5 = md5;
        this.crc32 = crc32;
    }

    public String getPatientID() {
        return patientID;
    }

    public void setPatientID(String patientID) {
        this.patientID = patientID;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * The lowercase u of the field carries into the accessor names getuPlatform and setuPlatform.
     */
    public String getuPlatform() {
        return uPlatform;
    }

    public void setuPlatform(String uPlatform) {
        this.uPlatform = uPlatform;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public int getEventCount() {
        return eventCount;
    }

    public void setEventCount(int eventCount) {
        this.eventCount = eventCount;
    }

    public String getCollectTime() {
        return collectTime;
    }

    public void setCollectTime(String collectTime) {
        this.collectTime = collectTime;
    }

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getCrc32() {
        return crc32;
    }

    public void setCrc32(String crc32) {
        this.crc32 = crc32;
    }

    /**
     * Prints every field, including token. String values appear in single quotes, the two ints
     * appear bare, and a null field prints as null.
     */
    @Override
    public String toString() {
        return "AddHolterECGRequest{" +
                "patientID='" + patientID + '\'' +
                ", userID='" + userID + '\'' +
                ", token='" + token + '\'' +
                ", uPlatform='" + uPlatform + '\'' +
                ", channel=" + channel +
                ", eventCount=" + eventCount +
                ", collectTime='" + collectTime + '\'' +
                ", length='" + length + '\'' +
                ", md5='" + md5 + '\'' +
                ", crc32='" + crc32 + '\'' +
                '}';
    }
}
