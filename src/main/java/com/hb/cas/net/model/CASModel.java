/*
 * Holds a sign-on verdict as a message and a state flag, with bean accessors that a JSON parser
 * can fill.
 */
package com.hb.cas.net.model;

/**
 * 业务平台 sso 认证的返回：{"msg":...,"state":true}
 */
public class CASModel {
    private String msg;
    private boolean state;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }
}
