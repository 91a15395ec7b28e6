/*
 * Serializable holder for the per-host session table. The getter hands out the live map, so
 * SessionStore and HttpRequests read and change it in place.
 */
package com.hb.paper.net.http;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 各服务器的会话：host -> session
 */
public class SessionMap implements Serializable {
    private HashMap<String, String> sessionIDData = new HashMap<String, String>();

    public HashMap<String, String> getSessionIDData() {
        return sessionIDData;
    }
}
