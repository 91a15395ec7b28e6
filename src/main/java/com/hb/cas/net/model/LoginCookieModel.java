/*
 * Holds one session cookie string, such as A=1; B=2, as HttpRequester builds it; the class is
 * Serializable.
 */
package com.hb.cas.net.model;

import java.io.Serializable;

/**
 * 业务平台登录后的会话 cookie
 */
public class LoginCookieModel implements Serializable {
    private String cookie;

    public String getCookie() {
        return cookie;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }
}
