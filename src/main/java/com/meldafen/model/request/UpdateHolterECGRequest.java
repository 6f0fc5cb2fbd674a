/*
 * Write-only edit body filled through setters: the int fid picks the record, and the remaining
 * fields are the new values plus the session token and uPlatform.
 */
package com.meldafen.model.request;

/**
 * Edits a record's remark, importance flag and the member it belongs to.
 */
public class UpdateHolterECGRequest {
    private int fid;
    private String remark;
    /**
     * isMmportance, age, height and weight are ints, so any whose setter is skipped goes out as 0;
     * remark and name stay null instead.
     */
    private int isMmportance;
    private int age;
    private String name;
    private int height;
    private int weight;
    private String token;
    private String uPlatform;

    public void setFid(int fid) {
        this.fid = fid;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setIsMmportance(int isMmportance) {
        this.isMmportance = isMmportance;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setuPlatform(String uPlatform) {
        this.uPlatform = uPlatform;
    }
}
