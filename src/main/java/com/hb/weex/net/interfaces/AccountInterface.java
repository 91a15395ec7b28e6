/*
 * Static entry points that queue account requests instead of performing them. Each method packs
 * its arguments into an Object array and passes it to HttpTaskManager together with a request
 * number, the caller's Handler, the AccountNetwork class name and the name of the AccountNetwork
 * static method whose parameters the array fills in order. The methods return nothing, so the
 * caller's Handler is the route back for any result. Methods with no real input still send a
 * one-element array, which fills the single String parameter of the target method.
 */
package com.hb.weex.net.interfaces;

import android.os.Handler;

import com.hb.paper.net.http.HttpTaskManager;
import com.hb.weex.net.interfaces.impl.AccountNetwork;
import com.hb.weex.net.model.account.UpdateUserInfo;

/**
 * 网络调用接口
 *
 */
public class AccountInterface {

    /**
     * The password is placed after the account, the order AccountNetwork.accountLogin expects.
     * That target signs in through a CAS client rather than posting to the portal.
     */
    public static void accountLogin(Handler resultHandler, String account, String passWord) {
        Object[] obj = new Object[2];
        obj[0] = account;
        obj[1] = passWord;

        HttpTaskManager.getInstance().setTask(258,
                resultHandler,
                AccountNetwork.class.getName(),
                "accountLogin", obj);
    }

    /**
     * 注销登录
     *
     * @param resultHandler 回调
     */
    public static void outLogin(Handler resultHandler) {
        // The empty string only fills AccountNetwork.outLogin's objInfo parameter, which that
        // method never reads.
        Object[] obj = new Object[1];
        obj[0] = "";

        HttpTaskManager.getInstance().setTask(259,
                resultHandler,
                AccountNetwork.class.getName(),
                "outLogin", obj);
    }

    /**
     * 修改用户密码
     *
     * @param resultHandler 回调
     * @param oldPass       老密码
     * @param newPass       新密码
     */
    public static void modifyPassword(Handler resultHandler,
                                      String oldPass, String newPass) {
        Object[] obj = new Object[2];
        obj[0] = oldPass;
        obj[1] = newPass;

        HttpTaskManager.getInstance().setTask(260,
                resultHandler,
                AccountNetwork.class.getName(),
                "modifyPassword", obj);
    }

    /**
     * 获取学习总体概况
     */
    public static void getStudyInfo(Handler resultHandler) {
        // This uses the same placeholder as outLogin. AccountNetwork.getStudyInfo ignores it and
        // sends a GET with no data.
        Object[] obj = new Object[1];
        obj[0] = "";

        HttpTaskManager.getInstance().setTask(261,
                resultHandler,
                AccountNetwork.class.getName(),
                "getStudyInfo", obj);
    }

    /**
     * 反馈
     */
    public static void feedBack(Handler resultHandler, String content, String phoneNumber) {
        // The content comes first, then the phone number. AccountNetwork.feedBack sends them under
        // the keys content and phoneNumber.
        Object[] obj = new Object[2];
        obj[0] = content;
        obj[1] = phoneNumber;

        HttpTaskManager.getInstance().setTask(265,
                resultHandler,
                AccountNetwork.class.getName(),
                "feedBack", obj);
    }

    /**
     * 修改手机号码
     */
    public static void changePhoneNumber(Handler resultHandler, String phoneNumber, String smCode) {
        // AccountNetwork.changePhoneNumber sends the phone number as newTelNumber and smCode as
        // smsCode.
        Object[] obj = new Object[2];
        obj[0] = phoneNumber;
        obj[1] = smCode;

        HttpTaskManager.getInstance().setTask(279,
                resultHandler,
                AccountNetwork.class.getName(),
                "changePhoneNumber", obj);
    }


    /**
     * 发送手机短信验证码
     *
     * @param phoneNumber   手机号码
     * @param requestType   请求类型
     */
    public static void sendSMSCode(Handler resultHandler, String phoneNumber, int requestType) {
        Object[] obj = new Object[2];
        obj[0] = phoneNumber;
        // The int is autoboxed to Integer, which is the type AccountNetwork.sendSMSCode declares
        // for requestType.
        obj[1] = requestType;

        HttpTaskManager.getInstance().setTask(275,
                resultHandler,
                AccountNetwork.class.getName(),
                "sendSMSCode", obj);
    }

    /**
     * 验证手机短信验证码
     *
     * @param phoneNumber   手机号码
     * @param smsCode       短信验证码
     * @param requestType   请求类型
     */
    public static void checkSMSCode(Handler resultHandler, String phoneNumber, String smsCode, int requestType) {
        Object[] obj = new Object[3];
        obj[0] = phoneNumber;
        obj[1] = smsCode;
        // The order is phone number, code, then request type, matching
        // AccountNetwork.checkSMSCode; requestType is again autoboxed to Integer.
        obj[2] = requestType;

        HttpTaskManager.getInstance().setTask(274,
                resultHandler,
                AccountNetwork.class.getName(),
                "checkSMSCode", obj);
    }

    /**
     * 激活用户
     */
    public static void checkSMSCodeActivate(Handler resultHandler, String phoneNumber, String smsCode) {
        Object[] obj = new Object[2];
        obj[0] = phoneNumber;
        obj[1] = smsCode;

        // This shares request number 274 with checkSMSCode, but it names a different
        // AccountNetwork method and leaves out requestType.
        HttpTaskManager.getInstance().setTask(274,
                resultHandler,
                AccountNetwork.class.getName(),
                "checkSMSCodeActivate", obj);
    }

    /**
     * 重置密码
     */
    public static void findPwdNewPwd(Handler resultHandler, String phoneNumber, String smsCode, String newPassword) {
        // The phone number, SMS code and new password go in that order; the target posts them as
        // telNumber, smsCode and newPassword.
        Object[] obj = new Object[3];
        obj[0] = phoneNumber;
        obj[1] = smsCode;
        obj[2] = newPassword;

        HttpTaskManager.getInstance().setTask(273,
                resultHandler,
                AccountNetwork.class.getName(),
                "findPwdNewPwd", obj);
    }

    /**
     * 获取岗位列表
     */
    public static void getPostList(android.os.Handler resultHandler) {
        // This is the same unused placeholder as outLogin; AccountNetwork.getPostList posts an
        // empty data map.
        Object[] obj = new Object[1];
        obj[0] = "";

        HttpTaskManager.getInstance().setTask(276,
                resultHandler,
                AccountNetwork.class.getName(),
                "getPostList", obj);
    }

    /**
     * userInfo must not be null. AccountNetwork.updateUserInfo calls its getters before its try
     * block, so a null would throw there instead of being logged.
     */
    public static void updateUserInfo(android.os.Handler resultHandler, UpdateUserInfo userInfo) {
        Object[] obj = new Object[1];
        obj[0] = userInfo;

        HttpTaskManager.getInstance().setTask(277,
                resultHandler,
                AccountNetwork.class.getName(),
                "updateUserInfo", obj);
    }

    /**
     * 获取服务上下文
     */
    public static void getApplicationContext(android.os.Handler resultHandler) {
        Object[] obj = new Object[1];
        // AccountNetwork.getApplicationContext never reads this string and posts an empty data map
        // regardless.
        obj[0] = "getApplicationContext";

        HttpTaskManager.getInstance().setTask(278,
                resultHandler,
                AccountNetwork.class.getName(),
                "getApplicationContext", obj);
    }

    /**
     * When either argument is non-empty, AccountNetwork.getUserInfo writes both onto the returned
     * login data. Two empty strings keep the values parsed from the reply.
     */
    public static void getUserInfo(android.os.Handler resultHandler, String account, String password) {
        Object[] obj = new Object[2];
        obj[0] = account;
        obj[1] = password;

        HttpTaskManager.getInstance().setTask(272,
                resultHandler,
                AccountNetwork.class.getName(),
                "getUserInfo", obj);
    }
}
