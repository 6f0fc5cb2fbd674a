/*
 * Person record that travels with a recording. ResultActivity copies the name, sex and age onto
 * the report and returns the record unchanged as the institBean extra.
 */
package com.meldafen.ecglib.model;

import java.io.Serializable;

/**
 * The person a recording belongs to (UtilConstants.institBean, and the "institBean" intent extra):
 * patient id (fid), user id, name, sex (1 male, 2 female) and age.
 */
public class InstitBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String fid;
    private String userID;
    private String userName;
    /**
     * ResultActivity treats 2 as female and any other value, including an unset 0, as male.
     */
    private int sex;
    private int age;

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }
}
