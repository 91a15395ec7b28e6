/*
 * Mutable bean for a user-profile update request, holding identity, name, email, unit, area and
 * photo URL as Strings, each with a getter and setter and no validation.
 */
package com.hb.weex.net.model.account;

/**
 * 修改用户资料的请求内容
 */
public class UpdateUserInfo {

    /**
     * All fields start null, and no getter substitutes a default.
     */
    private String userId;
    private String name;
    private String email;
    /**
     * Accessor names follow this field's spelling, so the getter is getUnitID with a capital ID,
     * unlike getUserId.
     */
    private String unitID;
    private String unitName;
    private String areaCode;
    private String areaName;
    private String displayPhotoUrl;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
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

    public String getDisplayPhotoUrl() {
        return displayPhotoUrl;
    }

    public void setDisplayPhotoUrl(String displayPhotoUrl) {
        this.displayPhotoUrl = displayPhotoUrl;
    }
}
