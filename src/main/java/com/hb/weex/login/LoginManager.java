/*
 * Logs in silently with the most recently stored account and reports the outcome to a caller's
 * Handler. The saved credentials go to the login API, and the reply arrives in messageHandler. On
 * a successful login, UserInfoFetcher then loads and stores the profile, and its status decides
 * whether 0 (success) or 1 (failure) is sent. Two static helpers end the session locally by
 * blanking the stored password and resetting AppSession.
 */
package com.hb.weex.login;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.hb.weex.AppSession;
import com.hb.weex.net.interfaces.AccountInterface;
import com.hb.weex.net.interfaces.NetworkResultHandler;
import com.hb.cas.net.model.ResultObject;
import com.hb.paper.net.model.user.UserModel;
import com.hb.weex.sqlite.account.DbAccountDao;
import com.hb.weex.sqlite.model.DBAccount;

public class LoginManager {
    private DBAccount account;
    private Context context;
    private Handler callbackHandler;

    /**
     * Clears the inherited toastEnabled flag before the base handling runs, then routes every
     * reply to dispatchMessage.
     */
    protected Handler messageHandler = new NetworkResultHandler() {
        @Override
        public void handleMessage(Message msg) {
            toastEnabled = false;
            super.handleMessage(msg);
            LoginManager.this.dispatchMessage(msg.what, msg.obj, true);
        }
    };

    /**
     * Stores the callback and context before the request starts; the no-argument overload alone
     * keeps whatever handler was set earlier.
     */
    public void autoLogin(Context context, Handler callbackHandler) {
        this.callbackHandler = callbackHandler;
        this.context = context;
        autoLogin();
    }

    public void autoLogin() {

        account = DbAccountDao.getLastAccount();
        if (account == null) {
            notifyFailure();
        } else {

            // Account and password must both be non-null and non-empty; an account whose password
            // was blanked by logout or accountTimeout fails here.
            if (account.getAccount() != null
                    && account.getPassword() != null
                    && (!account.getAccount().equals(""))
                    && (!account.getPassword().equals(""))) {
                AccountInterface.accountLogin(messageHandler, account.getAccount(),
                        account.getPassword());
            } else {
                notifyFailure();
            }
        }
    }

    private void dispatchMessage(int msgType, Object obj, boolean syncToDb) {
        // A reply with no payload returns without notifying the callback at all.
        if (obj == null) {
            return;
        }

        switch (msgType) {
            // Message type 258 carries the login result; any other type counts as failure.
            case 258:
                handleAccountResult((ResultObject) obj);
                break;
            default:
                notifyFailure();
                break;
        }
    }

    private void handleAccountResult(ResultObject resultObject) {

        if (resultObject.getHead().getCode() == 200) {

            // Reuses the credentials held in account for the profile request; success is reported
            // only when the fetcher saves a user and returns status 1.
            UserInfoFetcher fetcher = new UserInfoFetcher();
            fetcher.getUserInfo(this.account.getAccount(), this.account.getPassword());
            fetcher.setSaveCallback(new UserInfoFetcher.SaveCallback() {
                @Override
                public void saveUserInfo(int status) {
                    if (status == 1) {
                        notifySuccess();
                    } else {
                        notifyFailure();
                    }
                }
            });
        } else {
            notifyFailure();
        }
    }

    private void notifySuccess() {
        if (callbackHandler != null) {
            callbackHandler.sendEmptyMessage(0);
        }
    }

    private void notifyFailure() {
        if (callbackHandler != null) {
            Log.d("自动登录", "++++++++++++++++++自动登录失败+++++++++++++++++");
            callbackHandler.sendEmptyMessage(1);
        }
    }

    public static void accountTimeout() {
        // Blanking the stored password makes the next autoLogin fail, so the user has to log in by
        // hand.
        DbAccountDao.updatePasswordByUserId(AppSession.getInstance().getCurrentUser().getUserId(), "");
        AppSession.getInstance().setUserLogin(false);
        AppSession.getInstance().setCurrentUser(new UserModel());
    }

    public static void logout(Activity activity, Handler handler) {

        if (AppSession.getInstance().isUserLogin()) {
            // The server logout request is sent only for a logged-in session, but the local
            // cleanup below always runs.
            AccountInterface.outLogin(handler);
        }

        DbAccountDao.updatePasswordByUserId(AppSession.getInstance().getCurrentUser().getUserId(), "");
        AppSession.getInstance().setUserLogin(false);
        AppSession.getInstance().setCurrentUser(new UserModel());
    }
}
