/*
 * Holds one locally saved login account as a plain mutable bean of sixteen String fields, each
 * with a getter and setter that store and return the value as given, with no validation, defaults
 * or copying.
 */
package com.hb.weex.sqlite.model;

/**
 * 本地保存的登录帐号（表 account）
 */
public class DBAccount {

    /**
     * Every field starts as null until its setter runs, so reading an account that was never
     * filled gives null rather than an empty string.
     */
    private String userId;
    /**
     * account and username are separate fields; nothing here links them or keeps them in step.
     */
    private String account;
    private String password;
    private String username;
    private String headImgUrl;
    private String phoneNumber;
    private String email;
    private String identityCardNo;
    /**
     * unit and unitId are stored independently, and setting one never updates the other, so a
     * caller changing the unit must set both.
     */
    private String unit;
    private String unitId;
    private String department;
    private String job;
    /**
     * areaCode and areaName are also paired only by convention; each setter touches its own field
     * alone.
     */
    private String areaCode;
    private String areaName;
    /**
     * Kept as a raw string; nothing here parses it or checks that it forms a URL.
     */
    private String projectUrl;
    private String projectAreaName;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getIdentityCardNo() {
        return identityCardNo;
    }

    public void setIdentityCardNo(String identityCardNo) {
        this.identityCardNo = identityCardNo;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getProjectUrl() {
        return projectUrl;
    }

    public void setProjectUrl(String projectUrl) {
        this.projectUrl = projectUrl;
    }

    public String getProjectAreaName() {
        return projectAreaName;
    }

    public void setProjectAreaName(String projectAreaName) {
        this.projectAreaName = projectAreaName;
    }
}
