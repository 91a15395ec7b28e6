/*
 * Serializable bean of a user's profile fields. Every field has a plain getter and setter with no
 * checks or conversion, so a value reads back exactly as it was set.
 */
package com.hb.paper.net.model.user;

import java.io.Serializable;

/**
 * 当前登录用户
 */
public class UserModel implements Serializable {
    /**
     * Starts as an empty string, so a new instance returns "" rather than null until setUserId is
     * called. The other String fields start as null.
     */
    private String userId = "";
    private String loginAccount;
    private String name;
    private String displayPhotoUrl;
    private String telNumber;
    private String email;
    private String identityCardNo;
    /**
     * unit, unitID and unitName are separate fields. Setting one never updates the others, so
     * callers must fill each one they need.
     */
    private String unit;
    private String unitID;
    private String unitName;
    private String department;
    private String job;
    private String areaCode;
    private String areaName;
    /**
     * An int that defaults to 0. The class gives no meaning to its values.
     */
    private int isCompletionInfo;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getLoginAccount() {
        return loginAccount;
    }

    public void setLoginAccount(String loginAccount) {
        this.loginAccount = loginAccount;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDisplayPhotoUrl() {
        return displayPhotoUrl;
    }

    public void setDisplayPhotoUrl(String displayPhotoUrl) {
        this.displayPhotoUrl = displayPhotoUrl;
    }

    public String getTelNumber() {
        return telNumber;
    }

    public void setTelNumber(String telNumber) {
        this.telNumber = telNumber;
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

    public String getUnitID() {
        return unitID;
    }

    public void setUnitID(String unitID) {
        this.unitID = unitID;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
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

    public int getIsCompletionInfo() {
        return isCompletionInfo;
    }

    public void setIsCompletionInfo(int isCompletionInfo) {
        this.isCompletionInfo = isCompletionInfo;
    }
}
