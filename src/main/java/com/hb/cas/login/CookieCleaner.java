package com.hb.cas.login;

/**
 * 清空本地保存的 CAS 会话 cookie 与业务平台的会话 cookie
 */
public class CookieCleaner {

    /**
     * Clears the shared CAS cookies and the business session; getLoginCookieModel returns null
     * afterwards.
     */
    public static void clearAllSession() {
        HttpRequester.getCookieStore().clear();
        LoginCookieStore.setLoginCookieModel(null);
    }
}
