/*
 * Abstract activity base that shows loading indicators through a LoadingHelper and routes request
 * results as the fragment base does. Each ResultHandler unlocks its own lock, and dispatchMessage
 * either posts logout events for a 401 ResultObject or calls handleResult. It reports resume and
 * pause to MobclickAgent. It also carries login state across recreation: onSaveInstanceState
 * writes the login flag, user, session map and cookie model into the bundle. restoreSession reads
 * them back in onCreate and onRestoreInstanceState and pushes them into PaperManager, SessionStore
 * and LoginCookieStore, so the bundle keys in both places must match.
 */
package com.hb.paper.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.hb.cas.login.LoginCookieStore;
import com.hb.cas.net.model.LoginCookieModel;
import com.hb.common.android.log.Logger;
import com.hb.paper.PaperManager;
import com.hb.paper.R;
import com.hb.paper.net.http.SessionMap;
import com.hb.paper.net.http.SessionStore;
import com.hb.paper.net.interfaces.ResultHandler;
import com.hb.cas.net.model.ResultObject;
import com.hb.paper.net.model.user.UserModel;
import com.umeng.analytics.MobclickAgent;

import java.net.HttpURLConnection;

import org.android.eventbus.eventbus.EventBus;

/**
 * 所有继承Activity基类
 */
public abstract class BaseFragmentActivity extends FragmentActivity {
    /**
     * Set to this in onCreate and cleared to null in onDestroy.
     */
    protected Activity activity;

    private LoadingHelper loadingHelper;

    /**
     * False while onCreate sets up the helper and restores the session, and true once that
     * finishes.
     */
    private boolean initialized = false;

    /**
     * Reads from loadingHelper, so this is only valid after onCreate.
     */
    public boolean isLockLoadData() {
        return loadingHelper.isLockLoadData();
    }

    public void lockLoadData() {
        lockLoadData(getString(R.string.data_loading));
    }

    public void lockLoadData(String msg) {
        loadingHelper.lockLoadData(msg);
    }

    public void lockLoadData_Block() {
        lockLoadData_Block(getString(R.string.data_loading));
    }

    public void lockLoadData_Block(String msg) {
        loadingHelper.lockLoadData_Block(msg);
    }

    public void unLockLoadData() {
        loadingHelper.unLockLoadData();
    }

    public void unLockLoadData_Block() {
        loadingHelper.unLockLoadData_Block();
    }

    /**
     * Has no attachment check, so every message unlocks and is dispatched; the non-blocking lock
     * is released before super.handleMessage.
     */
    protected Handler handler = new ResultHandler() {

        @Override
        public void handleMessage(Message msg) {
            unLockLoadData();
            super.handleMessage(msg);
            BaseFragmentActivity.this.dispatchMessage(msg);
        }
    };


    protected Handler blockingHandler = new ResultHandler() {

        @Override
        public void handleMessage(Message msg) {
            unLockLoadData_Block();
            super.handleMessage(msg);
            BaseFragmentActivity.this.dispatchMessage(msg);
        }
    };

    /**
     * Receives msg.what as requestCode and msg.obj as result, only for a non-null obj that is not
     * a 401 ResultObject.
     */
    protected abstract void handleResult(int requestCode, Object result);

    /**
     * A null bundle on first launch leaves everything untouched. Example: a bundle with a session
     * map but no cookie model restores the user, session and login flag and leaves
     * LoginCookieStore as it was.
     */
    private void restoreSession(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            boolean loginState = savedInstanceState.getBoolean(
                    "engine_loginstate", false);
            UserModel userInfo = (UserModel) savedInstanceState
                    .getSerializable("engine_user");
            SessionMap sessionMap = (SessionMap) savedInstanceState
                    .getSerializable("session");
            savedInstanceState.getString("engine_studymap_pointname");
            LoginCookieModel loginCookieModel = (LoginCookieModel) savedInstanceState
                    .getSerializable("LoginCookieModel");

            // Without a saved session map, the user and login flag in the bundle are ignored as
            // well.
            if (sessionMap != null && !sessionMap.equals("")) {
                if (loginCookieModel != null) {
                    LoginCookieStore.setLoginCookieModel(loginCookieModel);
                }
                PaperManager.getInstance().setCurrentUser(userInfo);
                SessionStore.setSessionIDData(sessionMap);
                PaperManager.getInstance().setUserLogin(loginState, 0);
            }
        }
    }

    /**
     * 隐藏软键盘
     */
    public void hideSoftInput(EditText editText) {
        // The keyboard is hidden and focus cleared only when the input method manager reports
        // itself active.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            editText.clearFocus();
        }
    }

    public boolean isLockLoadData_Block() {
        return loadingHelper.isLockLoadData_Block();
    }

    /**
     * A null obj is ignored. A 401 ResultObject posts "2" to .LOGIN_STATE and true to
     * .LOGIN_OUTSTATE instead of calling handleResult.
     */
    private void dispatchMessage(Message msg) {
        if (null != msg.obj) {
            if ((msg.obj instanceof ResultObject)
                    && (((ResultObject) msg.obj).getHead()
                    .getCode() == HttpURLConnection.HTTP_UNAUTHORIZED)) {
                EventBus.getDefault().post("" + 2, ".LOGIN_STATE"); // 更新登录界面状态
                EventBus.getDefault().post(true, ".LOGIN_OUTSTATE");
            } else {
                handleResult(msg.what, msg.obj);
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.d("BaseActivity", "onCreate()");
        super.onCreate(savedInstanceState);
        initialized = false;
        this.activity = this;
        // The helper must exist before subclasses can call any lock method.
        loadingHelper = new LoadingHelper(this);
        // Subclasses that call super.onCreate first then see the restored user and session in
        // PaperManager and SessionStore.
        this.restoreSession(savedInstanceState);
        initialized = true;
    }

    @Override
    protected void onDestroy() {
        // Dismisses indicators for both flag values before the activity is torn down.
        if (loadingHelper != null) {
            loadingHelper.dismissProgress(false);
            loadingHelper.dismissProgress(true);
        }
        super.onDestroy();
        this.activity = null;

    }

    @Override
    protected void onPause() {
        // Paired with MobclickAgent.onResume so the analytics library sees each visible period of
        // this activity.
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    protected void onRestoreInstanceState(final Bundle savedInstanceState) {
        Logger.d("BaseActivity", "onRestoreInstanceState()");
        super.onRestoreInstanceState(savedInstanceState);

        // Runs after onCreate has already restored from the same bundle, so the same values are
        // set a second time.
        this.restoreSession(savedInstanceState);
    }

    @Override
    protected void onResume() {
        MobclickAgent.onResume(this);
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        Logger.d("BaseActivity", "onSaveInstanceState()");
        // These four keys must match the ones restoreSession reads; they are written before super
        // so they are in the bundle the system saves.
        outState.putBoolean("engine_loginstate", PaperManager.getInstance()
                .isUserLogin());
        outState.putSerializable("engine_user", PaperManager.getInstance()
                .getCurrentUser());
        outState.putSerializable("session", SessionStore.getSessionIDData());
        outState.putSerializable("LoginCookieModel", LoginCookieStore.getLoginCookieModel());
        super.onSaveInstanceState(outState);

    }
}
