package com.hb.weex.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hb.weex.R;
import com.hb.weex.AppSession;
import com.hb.weex.login.LoginManager;
import com.hb.weex.net.interfaces.NetworkResultHandler;
import com.hb.cas.net.model.ResultObject;
import com.hb.paper.util.ToastUtils;
import com.hb.weex.weex.module.WXBusinessModule;
import com.hb.paper.ui.LoadingHelper;

import org.android.eventbus.eventbus.EventBus;

/**
 * Fragment基类
 * 
 * 定义方法
 * @see #onMessageResult
 * @see #onSelectedFragment
 *  
 * 依赖 
 * 网络处理汇总请求处理unlockHandler
 * 
 */
public abstract class BaseFragment extends Fragment {
	
	/** 是否Visible */
	protected boolean visible = false;
	
	/** 是否初始化 */
	protected boolean inited = false;
	
	/** 是否选中 */
	protected boolean selected = false;
	private Activity activity;
	protected LoadingHelper loadingManager;

	/**
	 * Results for a fragment no longer attached are dropped, lock release included, because
	 * getResources() and onMessageResult need a live activity.
	 */
	protected Handler unlockHandler = new NetworkResultHandler() {
		@Override
		public void handleMessage(Message msg) {
			// Unlike unlockBlockHandler, the base handler runs first, before the attachment check.
			super.handleMessage(msg);
			if (getActivity() != null) {
				unLockLoadData();
				handleResultMessage(msg);
			}
		}
	};

	/**
	 * 处理线程消息结果
	 * 
	 * @param msg
	 */
	private void handleResultMessage(Message msg) {
		if (msg.obj != null) {
			if (msg.obj instanceof ResultObject) {
				ResultObject obj = (ResultObject) msg.obj;
				// 401登录失效
				if (obj.getHead().getCode() == 401) {
					// The 401 path matches the activity base classes: broadcast, timeout, then a
					// single toast guarded by the launcher flag.
					EventBus.getDefault().post("2", ".LOGIN_STATE");
					LoginManager.accountTimeout();
					
					// The activity captured in onCreate is used here; it can be finishing while
					// getActivity() still returns it, hence the isFinishing check.
					if(activity != null && !activity.isFinishing() && !AppSession.getInstance().isLauncherLogin()){
						AppSession.getInstance().setLauncherLogin(true);
						ToastUtils.showToast(activity, activity.getResources().getString(R.string.login_overdue_remind));
						WXBusinessModule.loginOverdue();
					}
					
					// Safe to call getResources() only because both handlers check getActivity()
					// before reaching this method.
					obj.getHead().setMessage(getResources().getString(R.string.login_overdue_remind));
					msg.obj = obj;
				}
			}
			// Non-null results are always forwarded, with the 401 message already rewritten.
			onMessageResult(msg.what, msg.obj);
		}
	}

	/** 线程消息处理 */
	protected Handler unlockBlockHandler = new NetworkResultHandler() {
		@Override
		public void handleMessage(Message msg) {
			// The lock is left as it is when detached; its dialog is cleared by dismissProgress in
			// onDestroy.
			if (getActivity() != null) {
				unLockLoadData_Block();
				super.handleMessage(msg);
				handleResultMessage(msg);
			}
		}
	};

	/**
	 * 线程消息处理
	 * 
	 * @param what
	 * @param result
	 */
	protected abstract void onMessageResult(int what, Object result);

	/**
	 * 恢复保存的状态
	 * 
	 * @param savedInstanceState
	 */
	protected void onRestoreState(Bundle savedInstanceState) {

	}

	/** 锁定进度条 */
	public void lockLoadData() {
		lockLoadData(getString(R.string.data_loading));
	}

	/** 锁定进度条 */
	public void lockLoadData(String str) {
		loadingManager.lockLoadData(str);
	}

	/** 锁定进度条 (带对话框)*/
	public void lockLoadData_Block() {
		lockLoadData_Block(getString(R.string.data_loading));
	}

	/** 锁定进度条 (带对话框)*/
	public void lockLoadData_Block(String str) {
		loadingManager.lockLoadData_Block(str);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// onRestoreState is called from several lifecycle hooks, often with the same bundle, so
		// overrides must tolerate repeated and null calls.
		onRestoreState(savedInstanceState);
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Receive the result from a previous call to
	 * {@link #startActivityForResult(Intent, int)}. This follows the related
	 * Activity API as described there in
	 * {@link Activity#onActivityResult(int, int, Intent)}.
	 * 
	 * @param requestCode
	 *            The integer request code originally supplied to
	 *            startActivityForResult(), allowing you to identify who this
	 *            result came from.
	 * @param resultCode
	 *            The integer result code returned by the child activity through
	 *            its setResult().
	 * @param data
	 *            An Intent, which can return result data to the caller (various
	 *            data can be attached to Intent "extras").
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Called to do initial creation of a fragment. This is called after
	 * {@link #onAttach(Activity)} and before {@link #onCreateView(LayoutInflater, ViewGroup, Bundle)}.
	 * 
	 * <p>Note that this can be called while the fragment's activity is
	 * still in the process of being created.  As such, you can not rely
	 * on things like the activity's content view hierarchy being initialized
	 * at this point.  If you want to do work once the activity itself is
	 * created, see {@link #onActivityCreated(Bundle)}.
	 * 
	 * <p>Any restored child fragments will be created before the base
	 * <code>Fragment.onCreate</code> method returns.</p>
	 * 
	 * @param savedInstanceState If the fragment is being re-created from
	 * a previous saved state, this is the state.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Captured once; the activity is not refreshed if the fragment is later re-attached.
		this.activity = getActivity();
		// Created in onCreate, so any lock or unlock call before this point throws a
		// NullPointerException.
		loadingManager = new LoadingHelper(getActivity());
		onRestoreState(savedInstanceState);
	}

	/**
	 * 加载
	 * Called to have the fragment instantiate its user interface view.
	 * This is optional, and non-graphical fragments can return null (which
	 * is the default implementation).  This will be called between
	 * {@link #onCreate(Bundle)} and {@link #onActivityCreated(Bundle)}.
	 * 
	 * <p>If you return a View from here, you will later be called in
	 * {@link #onDestroyView} when the view is being released.
	 * 
	 * @param inflater
	 *            The LayoutInflater object that can be used to inflate any
	 *            views in the fragment,
	 * @param container
	 *            If non-null, this is the parent view that the fragment's UI
	 *            should be attached to. The fragment should not add the view
	 *            itself, but this can be used to generate the LayoutParams of
	 *            the view.
	 * @param savedInstanceState
	 *            If non-null, this fragment is being re-constructed from a
	 *            previous saved state as given here.
	 * 
	 * @return Return the View for the fragment's UI, or null.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		onRestoreState(savedInstanceState);
		View view = super.onCreateView(inflater, container, savedInstanceState);
		return view;
	}

	/**
	 * Called when the fragment is no longer in use.  This is called
	 * after {@link #onStop()} and before {@link #onDetach()}.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (loadingManager != null) {
			// Both progress kinds are dismissed, whichever was left locked.
			loadingManager.dismissProgress(false);
			loadingManager.dismissProgress(true);
		}
	}

	/**
	 * Called when the view previously created by
	 * {@link #onCreateView} has been detached from the fragment. The next time
	 * the fragment needs to be displayed, a new view will be created. This is
	 * called after {@link #onStop()} and before {@link #onDestroy()}. It is
	 * called <em>regardless</em> of whether {@link #onCreateView} returned a
	 * non-null view. Internally it is called after the view's state has been
	 * saved but before it has been removed from its parent.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Cleared with the view so a recreated view goes through initialization again; selected is
		// left unchanged.
		visible = false; 
		inited = false;
	}

	/**
	 * Called when the Fragment is no longer resumed. This is generally tied to
	 * {@link Activity#onPause() Activity.onPause} of the containing Activity's
	 * lifecycle.
	 */
	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * 接收账号变更消息
	 * 
	 * @param i
	 */
	public void onReceiveChangedAccountMSG(int i) {
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * 当选中当前界面时调用.
	 * 
	 * @param selected
	 *            true:当前界面被选中.false:当前界面被取消.
	 */
	public abstract void onSelectedFragment(boolean selected);

	/**
	 * Called immediately after {@link #onCreateView(LayoutInflater, ViewGroup, Bundle)}
	 * has returned, but before any saved state has been restored in to the view.
	 * This gives subclasses a chance to initialize themselves once
	 * they know their view hierarchy has been completely created.  The fragment's
	 * view hierarchy is not however attached to its parent at this point.
	 * 
	 * @param view
	 *            The View returned by {@link #onCreateView(LayoutInflater, ViewGroup, Bundle)}.
	 * @param savedInstanceState
	 *            If non-null, this fragment is being re-constructed from a
	 *            previous saved state as given here.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Also invoked from onCreate, onCreateView and onViewStateRestored; state restore here may
		// run up to four times per creation.
		onRestoreState(savedInstanceState);
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		onRestoreState(savedInstanceState);
		super.onViewStateRestored(savedInstanceState);
	}

	/** 取消进度条 */
	public void unLockLoadData() {
		loadingManager.unLockLoadData();
	}

	/** 取消带对话框进度条 */
	public void unLockLoadData_Block() {
		loadingManager.unLockLoadData_Block();
	}

	

}
