/*
 * Holds the head of a platform reply as a result code and a message; the code stays 0 when the
 * reply sets none.
 */
package com.hb.cas.net.model;

import java.io.Serializable;

/**
 * 接口返回头：code 与 message
 */
public class ResultHeader implements Serializable {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
