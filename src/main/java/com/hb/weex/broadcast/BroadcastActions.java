package com.hb.weex.broadcast;

/**
 * 广播 Action
 */
public class BroadcastActions {
    /** 登录状态变化，extra "state" */
    public static final String ACTION_LOGIN_STATE = "com.hb.weex.ACTION_LOGIN_STATE";
}
