/*
 * Static, process-wide access to the current SessionMap: getSession and setSession read and write
 * the cookie of one host, and setSessionIDData swaps in a whole table.
 */
package com.hb.paper.net.http;

/**
 * 考试服务的会话 Cookie：服务地址(host:port) -> "名称=值"
 */
public class SessionStore {
    private static SessionMap sessionMap = new SessionMap();

    public static SessionMap getSessionIDData() {
        return sessionMap;
    }

    /**
     * 为null时使用空表
     */
    public static void setSessionIDData(SessionMap data) {
        // Replacing the map drops every stored session that the new map does not hold.
        sessionMap = data == null ? new SessionMap() : data;
    }

    public static String getSession(String host) {
        // Returns null for an unknown host, which HttpRequests treats as no cookie.
        return sessionMap.getSessionIDData().get(host);
    }

    public static void setSession(String host, String cookie) {
        sessionMap.getSessionIDData().put(host, cookie);
    }
}
