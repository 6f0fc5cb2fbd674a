/*
 * Holds a record id, a sleep start and end time as strings, a token and a platform tag for a
 * re-analysis request, all set through setters.
 */
package com.meldafen.model.request;

public class ReAnalyzeRequest {
    private String sleepETime;//结束时间
    private String sleepSTime;//开始时间
    /**
     * Primitive int, so an unset id reads 0.
     */
    private int id;
    private String token;
    private String uPlatform;

    public String getSleepETime() {
        return sleepETime;
    }

    public void setSleepETime(String sleepETime) {
        this.sleepETime = sleepETime;
    }

    public String getSleepSTime() {
        return sleepSTime;
    }

    public void setSleepSTime(String sleepSTime) {
        this.sleepSTime = sleepSTime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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
     * Prints id in single quotes, followed by token and uPlatform; neither sleep time is included.
     */
    @Override
    public String toString() {
        return "ReAnalyzeRequest{" +
                "id='" + id + '\'' +
                ", token='" + token + '\'' +
                ", uPlatform='" + uPlatform + '\'' +
                '}';
    }
}
