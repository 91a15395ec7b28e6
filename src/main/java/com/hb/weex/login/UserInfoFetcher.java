/*
 * Fetches the user's profile from the account API, stores it in the local account database and
 * marks the session as logged in. getUserInfo sends the request, and the reply arrives in
 * messageHandler. A profile reply is parsed and saved on an AsyncTask background thread. The
 * resulting status (1 saved, 0 not) goes back on the main thread through SaveCallback. Static
 * helpers convert between the server UserModel and the database DBAccount row.
 */
package com.hb.weex.login;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.hb.weex.AppSession;
import com.hb.weex.net.interfaces.AccountInterface;
import com.hb.weex.net.interfaces.NetworkResultHandler;
import com.hb.cas.net.model.ResultObject;
import com.hb.weex.net.model.account.AccountLoginResultData;
import com.hb.paper.net.model.user.UserModel;
import com.hb.weex.sqlite.account.DbAccountDao;
import com.hb.weex.sqlite.model.DBAccount;

public class UserInfoFetcher {

    /**
     * Clears the inherited toastEnabled flag, then routes the reply by message type.
     */
    protected Handler messageHandler = new NetworkResultHandler() {
        @Override
        public void handleMessage(Message msg) {
            toastEnabled = false;
            super.handleMessage(msg);
            UserInfoFetcher.this.dispatchMessage(msg.what, msg.obj, true);
        }
    };

    /**
     * Receives 1 when a user was saved and 0 otherwise.
     */
    public static interface SaveCallback {
        public void saveUserInfo(int status);
    }

    /**
     * Called without a null check, so setSaveCallback must run before a reply is dispatched.
     */
    private SaveCallback callback;

    public void getUserInfo(String account, String password) {

        AccountInterface.getUserInfo(messageHandler, account, password);
    }

    public void getUserInfoByThirdPartyLogin(String userId) {

    }

    private void dispatchMessage(int msgType, Object obj, boolean syncToDb) {
        // A reply without a payload returns, and the callback is never invoked.
        if (obj == null) {
            return;
        }

        switch (msgType) {

            // Message type 272 carries the profile; any other type reports 0 at once.
            case 272:
                // Parsing and the database write run in doInBackground, and the callback runs in
                // onPostExecute on the main thread; loadUserInfo and handleResult are plain
                // helpers that the overrides delegate to.
                new AsyncTask<Void, Void, Integer>() {
                    protected Integer loadUserInfo(Void... params) {
                        return onGetUserInfoResult((ResultObject) obj);
                    }

                    protected void handleResult(Integer status) {
                        super.onPostExecute(status);
                        callback.saveUserInfo(status);
                    }

                    @Override
                    protected Integer doInBackground(Void... params) {
                        return loadUserInfo(params);
                    }

                    @Override
                    protected void onPostExecute(Integer result) {
                        handleResult(result);
                    }
                }.execute();
                break;
            default:
                callback.saveUserInfo(0);
                break;
        }
    }


    public static int onGetUserInfoResult(ResultObject resultObject) {

        int status = 0;

        AccountLoginResultData resultData = null;
        // Status 1 needs head code 200, parsed data and a user object inside it.
        if (resultObject.getHead().getCode() == 200) {

            resultData = ResultObject.getData(resultObject, AccountLoginResultData.class);
            if (resultData != null) {

                UserModel userInfo = resultData.getUserInfo();
                if (userInfo != null) {
                    String account = resultData.getAccount();
                    String password = resultData.getPassword();
                    // The credentials saved here come from the response, not from the request.
                    saveUserInfoToSqlite(userInfo, account, password, null);
                    status = 1;
                }
            }
        }
        return status;
    }

    public static void saveUserInfoToSqlite(UserModel userInfo, String account, String loginPwd,
                                            String thirdPartyUserId) {
        DBAccount dbAccount = new DBAccount();
        dbAccount.setUserId(userInfo.getUserId());
        dbAccount.setHeadImgUrl(userInfo.getDisplayPhotoUrl());
        dbAccount.setUsername(userInfo.getName());
        dbAccount.setPhoneNumber(userInfo.getTelNumber());
        dbAccount.setEmail(userInfo.getEmail());
        // The account is first set from the profile's login account; it is replaced only when both
        // account and password are non-null, which also sets the password; otherwise no password
        // is set.
        dbAccount.setAccount(userInfo.getLoginAccount());
        dbAccount.setAreaCode(userInfo.getAreaCode());
        dbAccount.setAreaName(userInfo.getAreaName());
        dbAccount.setUnit(userInfo.getUnit());
        dbAccount.setUnitId(userInfo.getUnitID());
        dbAccount.setIdentityCardNo(userInfo.getIdentityCardNo());
        if (account != null && loginPwd != null) {
            dbAccount.setAccount(account);
            dbAccount.setPassword(loginPwd);
        }
        DbAccountDao.saveDBAccount(dbAccount, false);
        // The session is updated only after the row is saved.
        AppSession.getInstance().setCurrentUser(userInfo);
        AppSession.getInstance().setUserLogin(true);
    }

    public static UserModel readAccountSQLite(DBAccount dbAccount) {
        UserModel userInfo = new UserModel();

        // A null row yields an empty UserModel.
        if (dbAccount != null) {
            userInfo.setUserId(dbAccount.getUserId());
            userInfo.setDisplayPhotoUrl(dbAccount.getHeadImgUrl());
            userInfo.setName(dbAccount.getUsername());
            userInfo.setTelNumber(dbAccount.getPhoneNumber());
            userInfo.setIdentityCardNo(dbAccount.getIdentityCardNo());
            userInfo.setEmail(dbAccount.getEmail());
            userInfo.setUnit(dbAccount.getUnit());
            userInfo.setDepartment(dbAccount.getDepartment());
            userInfo.setJob(dbAccount.getJob());
            userInfo.setAreaCode(dbAccount.getAreaCode());
            userInfo.setAreaName(dbAccount.getAreaName());
            userInfo.setUnitID(dbAccount.getUnitId());
            // The stored unit fills both the unit and the unit name.
            userInfo.setUnitName(dbAccount.getUnit());
        }

        return userInfo;
    }

    public void setSaveCallback(SaveCallback callback) {
        this.callback = callback;
    }

}
