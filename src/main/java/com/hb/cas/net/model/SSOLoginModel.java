/*
 * Holds the lt, execution and eventId values taken from the CAS login page, so they can be sent
 * back with the login form; eventId is read and written only through get_eventId and set_eventId.
 */
package com.hb.cas.net.model;

/**
 * CAS 登录页给出的登录模型：ssoLogin={lt:..., execution:..., eventId:...}
 */
public class SSOLoginModel {
    private String lt;
    private String execution;
    private String eventId;

    public String getLt() {
        return lt;
    }

    public void setLt(String lt) {
        this.lt = lt;
    }

    public String getExecution() {
        return execution;
    }

    public void setExecution(String execution) {
        this.execution = execution;
    }

    public String get_eventId() {
        return eventId;
    }

    public void set_eventId(String eventId) {
        this.eventId = eventId;
    }
}
