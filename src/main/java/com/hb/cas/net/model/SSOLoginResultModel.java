/*
 * Plain holder for the status code and location of a CAS form submission; until set, code is 0 and
 * location is null, so an empty result matches neither 603 nor 610.
 */
package com.hb.cas.net.model;

/**
 * CAS 登录表单提交的返回：603 成功（location 带票据），610 账号或密码错误
 */
public class SSOLoginResultModel {
    private int code;
    private String location;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }
}
