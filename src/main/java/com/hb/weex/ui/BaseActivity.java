/*
 * Abstract Activity base that ties a loading indicator to network result handlers, keeps login
 * state across activity recreation, and listens for login-state broadcasts. A result posted to
 * unlockHandler or unlockBlockHandler first releases its loading lock and then goes through
 * handleResultMessage. On a 401 code, that method ends the account session and shows the
 * expired-login prompt at most once while the launcher-login flag stays set, then forwards the
 * result to the subclass's onMessageResult. onSaveInstanceState writes the user, session and
 * cookie under fixed keys, and restoreLoginState reads them back from both onCreate and
 * onRestoreInstanceState.
 */
package com.hb.weex.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.hb.cas.net.model.LoginCookieModel;
import com.hb.cas.login.LoginCookieStore;
import com.hb.common.android.log.Logger;
import com.hb.weex.AppSession;
import com.hb.weex.MyApplication;
import com.hb.weex.R;
import com.hb.weex.login.LoginManager;
import com.hb.weex.broadcast.BroadcastActions;
import com.hb.weex.net.http.HttpUtil;
import com.hb.paper.net.http.SessionMap;
import com.hb.weex.net.interfaces.NetworkResultHandler;
import com.hb.cas.net.model.ResultObject;
import com.hb.paper.net.model.user.UserModel;
import com.hb.weex.weex.WXPageActivity;
import com.hb.paper.util.ToastUtils;
import com.hb.weex.weex.module.WXBusinessModule;
import com.hb.weex.weex.module.WXRouterModule;
import com.hb.paper.ui.LoadingHelper;
import com.umeng.analytics.MobclickAgent;

import org.android.eventbus.eventbus.EventBus;

/**
 * 基类
 *
 * @see Activity
 */
public abstract class BaseActivity extends Activity {
	
	/** 是否fromWeex打开该Activity */
	protected boolean fromWeex = false;
	
	/**
	 * Set only after registerReceiver succeeds in onCreate, so onDestroy never unregisters a
	 * receiver that was not registered.
	 */
	private boolean receiverRegistered = false;
	/**
	 * Built in onCreate; every lock, unlock and dismiss call goes through it, so calling them
	 * before onCreate throws a NullPointerException.
	 */
	private LoadingHelper loadingManager;
	/**
	 * Holds this activity from onCreate until onDestroy. The 401 branch checks it for null, so a
	 * result that arrives after destruction skips the toast.
	 */
	protected Activity activity;

	/**
	 * 线程消息处理
	 */
	protected Handler unlockHandler = new NetworkResultHandler() {
		@Override
		public void handleMessage(Message msg) {
			// The lock is released before dispatch, so it is released even when msg.obj is null
			// and onMessageResult is never called.
			unLockLoadData();
			super.handleMessage(msg);
			handleResultMessage(msg);
		}
	};

	/** 线程消息处理 */
	protected Handler unlockBlockHandler = new NetworkResultHandler() {
		@Override
		public void handleMessage(Message msg) {
			// Same order as unlockHandler, but it releases the blocking lock taken by
			// lockLoadData_Block.
			unLockLoadData_Block();
			super.handleMessage(msg);
			handleResultMessage(msg);
		}
	};

	/** 登录状态变化广播接收者 */
	private BroadcastReceiver loginStateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(BroadcastActions.ACTION_LOGIN_STATE)) {
				// A broadcast without a "state" extra reaches subclasses as state 1.
				onLoginStateChanged(intent.getIntExtra("state", 1));
			}
		}
	};

	/**
	 * Reapplies saved login data to the shared session singletons. A null bundle, as on a fresh
	 * launch, restores nothing.
	 */
	private void restoreLoginState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			boolean loginstate = savedInstanceState.getBoolean("engine_loginstate", false);
			UserModel user = (UserModel) savedInstanceState.getSerializable("engine_user");
			SessionMap session = (SessionMap) savedInstanceState.getSerializable("session");
			savedInstanceState.getString("engine_studymap_pointname");
			LoginCookieModel loginCookieModel = (LoginCookieModel) savedInstanceState.getSerializable("LoginCookieModel");
			// Nothing is restored unless a session map was saved. Without one, the saved user,
			// login flag and cookie are also ignored.
			if (session != null && !session.equals("")) {
				//Cas登录赋值
				if(loginCookieModel!=null){
					// A null saved cookie leaves whatever is already in the store untouched.
					LoginCookieStore.setLoginCookieModel(loginCookieModel);
				}
				
				AppSession.getInstance().setCurrentUser(user);
				HttpUtil.setSessionIDData(session);
				AppSession.getInstance().setUserLogin(loginstate, 0);
			}
		}
	}
	
	/**
	 * 处理线程消息结果
	 * 
	 * @param msg
	 */
	private void handleResultMessage(Message msg) {
		// A message whose obj is null is dropped here without reaching onMessageResult.
		if (msg.obj != null) {
			if (msg.obj instanceof ResultObject) {
				ResultObject obj = (ResultObject) msg.obj;
				// 401登录失效
				if (obj.getHead().getCode() == 401) {
					EventBus.getDefault().post("2", ".LOGIN_STATE");
					LoginManager.accountTimeout();
					
					// The launcher-login flag allows only one prompt. If three requests fail with
					// 401 together, all three post the event and call accountTimeout, but only the
					// first shows the toast and calls loginOverdue, because it sets the flag to
					// true.
					if(activity != null && !activity.isFinishing() && !AppSession.getInstance().isLauncherLogin()){
						AppSession.getInstance().setLauncherLogin(true);
						ToastUtils.showToast(activity, activity.getResources().getString(R.string.login_overdue_remind));
						WXBusinessModule.loginOverdue();
					}
					
					// The message text is replaced even when the toast branch was skipped, so the
					// subclass always receives the expired-login text for a 401.
					obj.getHead().setMessage(getResources().getString(R.string.login_overdue_remind));
					msg.obj = obj;
				}
			}
			onMessageResult(msg.what, msg.obj);
		}
	}

	/**
	 * 线程消息处理
	 * 
	 * @param what
	 *            线程消息类型
	 * @param result
	 */
	protected abstract void onMessageResult(int what, Object result);

	/**
	 * 登录状态变化
	 * 
	 * @param state
	 */
	protected void onLoginStateChanged(int state) {
	}

	@Override
	public void finish() {
		// Navigation back to the Weex page runs only for activities opened with the Weex flag. An
		// exception there is printed and swallowed, so finish still completes.
		super.finish();
		if(fromWeex){
			try {
				WXRouterModule.backJSPage(this, WXPageActivity.class.getName(), null);
			} catch(Exception e1) {
				e1.printStackTrace();
			}
		}
		
	}

	/** 锁定进度条 */
	public void lockLoadData() {
		lockLoadData(getString(R.string.data_loading));
	}

	/** 锁定进度条
	 * @param str */
	public void lockLoadData(String str) {
		loadingManager.lockLoadData(str);
	}

	/** 锁死 线程刷新 */
	public void lockLoadData_Block() {
		lockLoadData_Block(getString(R.string.data_loading));
	}

	/** 锁死 线程刷新 */
	public void lockLoadData_Block(String str) {
		loadingManager.lockLoadData_Block(str);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Logger.d("BaseActivity", "onCreate()");
		super.onCreate(savedInstanceState);
		//获取Intent，与Weex通信
		Intent intent = getIntent();
		// A missing extra defaults to false, so only launches that set it return to the Weex page
		// on finish.
		fromWeex = intent.getBooleanExtra(".PARAM_ISFROMWEEX", false);
		receiverRegistered = false;
		activity = this;
		loadingManager = new LoadingHelper(this);
		restoreLoginState(savedInstanceState);
		
		//注册登录登出广播接收者
		IntentFilter filter = new IntentFilter(BroadcastActions.ACTION_LOGIN_STATE);
		// Registered for the whole span from onCreate to onDestroy, not only while the activity is
		// resumed.
		registerReceiver(loginStateReceiver, filter);
		receiverRegistered = true;
	}

	@Override
	protected void onDestroy() {
		// 移除登录状态监听器
		if (loginStateReceiver != null && receiverRegistered) {
			unregisterReceiver(loginStateReceiver);
			// Clearing the field makes a repeated onDestroy skip unregisterReceiver.
			this.loginStateReceiver = null;
		}
		if (loadingManager != null) {
			loadingManager.dismissProgress(false);
			loadingManager.dismissProgress(true);
		}
		super.onDestroy();
		// Cleared after super.onDestroy, so handler messages that arrive later skip the toast
		// branch.
		activity = null;
	}


	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		Logger.d("BaseActivity", "onRestoreInstanceState()");
		super.onRestoreInstanceState(savedInstanceState);
		restoreLoginState(savedInstanceState);

	}

	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		MyApplication.getInstance().setTopActivity(this);
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		Logger.d("BaseActivity", "onSaveInstanceState()");
		// These keys must match the ones restoreLoginState reads. Renaming one side silently stops
		// restoration.
		outState.putBoolean("engine_loginstate", AppSession.getInstance().isUserLogin());
		outState.putSerializable("engine_user", AppSession.getInstance().getCurrentUser());
		outState.putSerializable("session", HttpUtil.getSessionIDData());
		
		LoginCookieModel loginCookieModel = LoginCookieStore.getLoginCookieModel();
		outState.putSerializable("LoginCookieModel",loginCookieModel);
		super.onSaveInstanceState(outState);
	}

	/** 取消进度条 */
	public void unLockLoadData() {
		loadingManager.unLockLoadData();
	}

	/** 取消线程显示提示 */
	public void unLockLoadData_Block() {
		loadingManager.unLockLoadData_Block();
	}
}
