package com.meldafen.model.request;

/**
 * Edits a record's remark, importance flag and the member it belongs to.
 */
public class UpdateHolterECGRequest {
    private int fid;
    private String remark;
    private int isMmportance;
    private int age;
    private String name;
    private int height;
    private int weight;
    private String token;
    private String uPlatform;

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setIsMmportance(int isMmportance) {
        this.isMmportance = isMmportance;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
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
