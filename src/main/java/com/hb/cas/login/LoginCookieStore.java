/*
 * Holds the business session cookie in a static field shared by the whole process;
 * CookieCleaner.clearAllSession resets it to null.
 */
package com.hb.cas.login;

import com.hb.cas.net.model.LoginCookieModel;

/**
 * 保存业务平台的会话 cookie，供所有业务请求使用
 */
public class LoginCookieStore {
    private static LoginCookieModel loginCookieModel;

    public static LoginCookieModel getLoginCookieModel() {
        return loginCookieModel;
    }

    public static void setLoginCookieModel(LoginCookieModel model) {
        loginCookieModel = model;
    }
}
