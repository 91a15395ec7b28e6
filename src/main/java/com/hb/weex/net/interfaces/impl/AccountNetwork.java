/*
 * Static methods that carry out account requests against the server. Most build a RequestObject
 * whose data is a map of named fields, send its string form through HttpUtil to a path on
 * AppSession's server host, and parse the JSON reply into a ResultObject with fastjson. The study
 * summary, user info and logout requests use the GET helper; the rest use the POST helper. If
 * sending or parsing throws, the error is logged and the method returns the ResultObject as it
 * stood, which is null unless parsing had already succeeded. accountLogin differs: it signs in
 * through a CasClient, catches nothing and rebuilds the result from the CAS reply.
 */
package com.hb.weex.net.interfaces.impl;

import com.alibaba.fastjson.JSON;
import com.hb.cas.login.CasClient;
import com.hb.common.android.log.Logger;
import com.hb.weex.AppSession;
import com.hb.weex.net.http.HttpUtil;
import com.hb.cas.net.model.RequestObject;
import com.hb.cas.net.model.ResultObject;
import com.hb.weex.net.model.account.AccountLoginResultData;
import com.hb.weex.net.model.account.UpdateUserInfo;

import java.util.HashMap;
import java.util.Map;

public class AccountNetwork {

    /**
     * Posts the feedback text and contact number to News/AppComment.
     */
    public static ResultObject feedBack(String content, String phoneNumber) {
        Map<String, Object> map = new HashMap<>();
        map.put("content", content);
        map.put("phoneNumber", phoneNumber);
        // The map becomes the request's data, and the RequestObject's toString result is what gets
        // posted.
        RequestObject requestObject = new RequestObject();
        requestObject.setData(map);

        ResultObject ro = null;

        try {
            String httpResult = HttpUtil.postRequestPortal_hb(AppSession.getInstance().getServerHost(),
                    "News/AppComment", requestObject.toString());
            Logger.i("返回的测试值为", httpResult + "aaaaaaaaaaa");
            ro = JSON.parseObject(httpResult, ResultObject.class);
        } catch (Exception e) {
            Logger.e("network", "feedBack  error:", e);
        }

        return ro;
    }

    /**
     * Sends the new number as newTelNumber and the code as smsCode to
     * UserInfo/UpdateUserInfoTelNumber.
     */
    public static ResultObject changePhoneNumber(String phoneNumber, String smCode) {
        Map<String, Object> map = new HashMap<>();
        map.put("newTelNumber", phoneNumber);
        map.put("smsCode", smCode);
        RequestObject requestObject = new RequestObject();
        requestObject.setData(map);

        ResultObject ro = null;

        try {
            String httpResult = HttpUtil.postRequestPortal_hb(AppSession.getInstance().getServerHost(),
                    "UserInfo/UpdateUserInfoTelNumber", requestObject.toString());
            ro = JSON.parseObject(httpResult, ResultObject.class);
        } catch (Exception e) {
            Logger.e("network", "getPostList  error:", e);
        }
        return ro;
    }

    /**
     * Sends telNumber, requestType and smsCode to ValidateCode/ValidatePhoneCode.
     */
    public static ResultObject checkSMSCode(String telNumber, String smsCode, Integer requestType) {
        Map<String, Object> map = new HashMap<>();
        map.put("telNumber", telNumber);
        map.put("requestType", requestType);
        map.put("smsCode", smsCode);
        RequestObject requestObject = new RequestObject();
        requestObject.setData(map);

        ResultObject ro = null;

        try {
            String httpResult = HttpUtil.postRequestPortal_hb(AppSession.getInstance().getServerHost(),
                    "ValidateCode/ValidatePhoneCode", requestObject.toString());
            ro = JSON.parseObject(httpResult, ResultObject.class);
        } catch (Exception e) {
            Logger.e("network", "checkSMSCode  error:", e);
        }
        return ro;
    }

    /**
     * Sends the same fields as checkSMSCode minus requestType, posted to UserInfo/ActivateAccount
     * instead.
     */
    public static ResultObject checkSMSCodeActivate(String telNumber, String smsCode) {
        Map<String, Object> map = new HashMap<>();
        map.put("telNumber", telNumber);
        map.put("smsCode", smsCode);
        RequestObject requestObject = new RequestObject();
        requestObject.setData(map);

        ResultObject ro = null;

        try {
            String httpResult = HttpUtil.postRequestPortal_hb(AppSession.getInstance().getServerHost(),
                    "UserInfo/ActivateAccount", requestObject.toString());
            ro = JSON.parseObject(httpResult, ResultObject.class);
        } catch (Exception e) {
            Logger.e("network", "checkSMSCodeActivate  error:", e);
        }

        return ro;
    }

    /**
     * Posts telNumber, smsCode and newPassword to UserInfo/FindUserPassword. Unlike
     * modifyPassword, it sends no old password.
     */
    public static ResultObject findPwdNewPwd(String phoneNumber, String smsCode, String newPassword) {
        Map<String, Object> map = new HashMap<>();
        map.put("telNumber", phoneNumber);
        map.put("smsCode", smsCode);
        map.put("newPassword", newPassword);
        RequestObject requestObject = new RequestObject();
        requestObject.setData(map);

        ResultObject ro = null;

        try {
            String httpResult = HttpUtil.postRequestPortal_hb(AppSession.getInstance().getServerHost(),
                    "UserInfo/FindUserPassword", requestObject.toString());
            ro = JSON.parseObject(httpResult, ResultObject.class);
        } catch (Exception e) {
            Logger.e("network", "findPwdNewPwd  error:", e);
        }
        return ro;
    }

    /**
     * objInfo is not read. An empty map is still set as data, unlike the GET methods below, which
     * set none.
     */
    public static ResultObject getApplicationContext(String objInfo) {
        Map<String, Object> map = new HashMap<>();
        RequestObject requestObject = new RequestObject();
        requestObject.setData(map);
        ResultObject ro = null;

        try {
            String httpResult = HttpUtil.postRequestPortal_hb(AppSession.getInstance().getServerHost(),
                    "home/mobileRegister/getServeContext", requestObject.toString());
            ro = JSON.parseObject(httpResult, ResultObject.class);
        } catch (Exception e) {
            Logger.e("network", "getApplicationContext  error:", e);
        }
        return ro;
    }

    /**
     * The same empty-data POST as getApplicationContext, sent to UserInfo/GetPostList.
     */
    public static ResultObject getPostList(String objInfo) {
        Map<String, Object> map = new HashMap<>();
        RequestObject requestObject = new RequestObject();
        requestObject.setData(map);
        ResultObject ro = null;

        try {
            String httpResult = HttpUtil.postRequestPortal_hb(AppSession.getInstance().getServerHost(),
                    "UserInfo/GetPostList", requestObject.toString());
            ro = JSON.parseObject(httpResult, ResultObject.class);
        } catch (Exception e) {
            Logger.e("network", "getPostList  error:", e);
        }
        return ro;
    }

    /**
     * No data is set on the request; its string form goes to the GET helper together with the
     * summary path.
     */
    public static ResultObject getStudyInfo(String objInfo) {

        RequestObject requestObject = new RequestObject();
        ResultObject ro = null;

        try {
            String httpResult = HttpUtil.getRquestUrl_hb(AppSession.getInstance().getServerHost(),
                    "user/mobileStudySummary/findStudySummaryInfoList", requestObject.toString());
            ro = JSON.parseObject(httpResult, ResultObject.class);
        } catch (Exception e) {
            Logger.e("network", "getStudyInfo  error:", e);
        }
        return ro;
    }

    /**
     * Fetches the current user's info by GET. The credentials are not sent; they are only merged
     * into the parsed result afterwards.
     */
    public static ResultObject getUserInfo(String account, String password) {
        RequestObject requestObject = new RequestObject();
        ResultObject ro = null;

        try {
            String httpResult = HttpUtil.getRquestUrl_hb(AppSession.getInstance().getServerHost(),
                    "user/userInfo/getUserInfo", requestObject.toString());
            Logger.d("lt", "====strHttpResult======" + httpResult);
            ro = JSON.parseObject(httpResult, ResultObject.class);

            // Converts the untyped data into AccountLoginResultData, so the account and password
            // can be attached and the typed object put back with setData.
            AccountLoginResultData logInfo = ResultObject.getData(ro, AccountLoginResultData.class);
            // Both fields are written if either argument is non-empty. For example, ("u1", "")
            // sets account "u1" and password "", while ("", "") keeps the parsed values. Null
            // arguments can throw here, and the catch below then leaves ro as first parsed.
            if (!account.equals("") || !password.equals("")) {
                logInfo.setAccount(account);
                logInfo.setPassword(password);
            }

            // Replaces the raw data. If logInfo is null and both arguments were empty, the data
            // becomes null.
            ro.setData(logInfo);
        } catch (Exception e) {
            Logger.e("network", "getUserInfo  error:", e);
        }
        return ro;
    }

    /**
     * Posts oldPassword and newPassword to UserInfo/UpdateUserPassWord.
     */
    public static ResultObject modifyPassword(String oldPassword, String newPassword) {
        Map<String, Object> map = new HashMap<>();
        map.put("oldPassword", oldPassword);
        map.put("newPassword", newPassword);
        RequestObject requestObject = new RequestObject();
        requestObject.setData(map);

        ResultObject ro = null;

        try {
            String httpResult = HttpUtil.postRequestPortal_hb(AppSession.getInstance().getServerHost(),
                    "UserInfo/UpdateUserPassWord", requestObject.toString());
            ro = JSON.parseObject(httpResult, ResultObject.class);
        } catch (Exception e) {
            Logger.e("network", "modifyPassword  error:", e);
        }
        return ro;
    }

    /**
     * objInfo is not read; the logout is a GET with an empty request object.
     */
    public static ResultObject outLogin(String objInfo) {
        RequestObject requestObject = new RequestObject();
        ResultObject ro = null;

        try {
            String httpResult = HttpUtil.getRquestUrl_hb(AppSession.getInstance().getServerHost(),
                    "user/userInfo/loginOut", requestObject.toString());
            ro = JSON.parseObject(httpResult, ResultObject.class);
        } catch (Exception e) {
            Logger.e("network", "outLogin  error:", e);
        }
        return ro;
    }

    /**
     * Posts telNumber and requestType to ValidateCode/SendPhoneValidateCode; checkSMSCode uses the
     * same two keys plus smsCode.
     */
    public static ResultObject sendSMSCode(String phoneNumber,Integer requestType) {
        Map<String, Object> map = new HashMap<>();
        map.put("telNumber", phoneNumber);
        map.put("requestType", requestType);
        RequestObject requestObject = new RequestObject();
        requestObject.setData(map);

        ResultObject ro = null;

        try {
            String httpResult = HttpUtil.postRequestPortal_hb(AppSession.getInstance().getServerHost(),
                    "ValidateCode/SendPhoneValidateCode", requestObject.toString());
            ro = JSON.parseObject(httpResult, ResultObject.class);
        } catch (Exception e) {
            Logger.e("network", "sendSMSCode  error:", e);
        }
        return ro;
    }

    /**
     * The getters of userInfo run before the try block, so a null userInfo throws out of this
     * method instead of returning null.
     */
    public static ResultObject updateUserInfo(UpdateUserInfo userInfo) {
        // HashMap accepts null values, so all eight fields are put in the map whether or not they
        // are set.
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userInfo.getUserId());
        map.put("name", userInfo.getName());
        map.put("email", userInfo.getEmail());
        map.put("unitID", userInfo.getUnitID());
        map.put("unitName", userInfo.getUnitName());
        map.put("areaCode", userInfo.getAreaCode());
        map.put("areaName", userInfo.getAreaName());
        map.put("displayPhotoUrl", userInfo.getDisplayPhotoUrl());

        RequestObject requestObject = new RequestObject();
        requestObject.setData(map);

        ResultObject ro = null;

        try {
            String httpResult = HttpUtil.postRequestPortal_hb(AppSession.getInstance().getServerHost(),
                    "UserInfo/UpdateUserInfo", requestObject.toString());
            ro = JSON.parseObject(httpResult, ResultObject.class);
        } catch (Exception e) {
            Logger.e("network", "updateUserInfo  error:", e);
        }
        return ro;
    }

    /**
     * Logs in through CAS instead of the portal. The two path templates contain a %s placeholder,
     * and the server domain, port and CAS host come from AppSession.
     */
    public static ResultObject accountLogin(String account, String passWord) {
        CasClient casClient = new CasClient("%s/login",
                "%s/mobile/sso/auth",
                AppSession.getServerDomain(),
                AppSession.serverPort,
                AppSession.casServerHost,
                "");

        // The listener body is empty, so an abnormal-login notice from the client triggers nothing
        // here.
        casClient.setOnLoginAbnormal(new CasClient.LoginAbnormalListener() {
            @Override
            public void onLoginAbnormal() {
            }
        });

        // casResultObject and its head must be non-null; no exception is caught in this method, so
        // any failure propagates to the caller.
        ResultObject casResultObject = casClient.accountLogin(null, account, passWord);

        // Only the code, message and data are copied from the CAS reply onto a new ResultObject;
        // other head fields keep the new object's defaults.
        ResultObject ro = new ResultObject();
        ro.getHead().setCode(casResultObject.getHead().getCode());
        ro.getHead().setMessage(casResultObject.getHead().getMessage());
        ro.setData(casResultObject.getData());

        return ro;
    }
}
