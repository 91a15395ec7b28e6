/*
 * Abstract fragment base that drives loading indicators through a LoadingHelper and receives
 * request results through two ResultHandler instances. Each handler releases its own kind of lock
 * and passes the message to dispatchMessage. That method turns a 401 ResultObject into logout
 * events and sends any other non-null result to the subclass's handleResult. initData runs from
 * five lifecycle callbacks, so overrides must tolerate repeated calls.
 */
package com.hb.paper.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hb.paper.R;
import com.hb.paper.net.interfaces.ResultHandler;
import com.hb.cas.net.model.ResultObject;

import java.net.HttpURLConnection;

import org.android.eventbus.eventbus.EventBus;

public abstract class BaseFragment extends Fragment {
	private Activity activity;
	/**
	 * Created in onCreate, so the lock and unlock methods may only be called after onCreate.
	 */
	protected LoadingHelper loadingHelper;
	public void lockLoadData() {
		// Shows the default R.string.data_loading text as the message.
		lockLoadData(getString(R.string.data_loading));
	}
	public void lockLoadData(String msg) {
		loadingHelper.lockLoadData(msg);
	}
	public void lockLoadData_Block() {
		lockLoadData_Block(getString(R.string.data_loading));
	}
	/**
	 * Blocking variant; pairs with unLockLoadData_Block, which blockingHandler calls when a result
	 * arrives.
	 */
	public void lockLoadData_Block(String msg) {
		loadingHelper.lockLoadData_Block(msg);
	}
	public void unLockLoadData() {
		loadingHelper.unLockLoadData();
	}
	public void unLockLoadData_Block() {
		loadingHelper.unLockLoadData_Block();
	}
	protected abstract void handleResult(int requestCode, Object result);

	/**
	 * Called from onCreate, onCreateView, onViewCreated, onViewStateRestored and
	 * onActivityCreated, so an override runs several times per creation and must not repeat side
	 * effects.
	 */
	protected void initData(Bundle savedInstanceState) { }

	/**
	 * This class only writes these flags in onDestroyView, where it resets them to false.
	 */
	protected boolean dataLoaded = false;
	protected boolean dataLoading = false;
	protected boolean visibleToUser = false;
	protected Handler handler = new ResultHandler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Once the fragment is detached, getActivity returns null and the message is dropped,
			// including the unlock.
			if (getActivity() != null) {
				unLockLoadData();
				BaseFragment.this.dispatchMessage(msg);
			}
		}
	};

	/**
	 * Messages with a null obj reach neither branch. Example: a ResultObject whose head code is
	 * 401 posts "2" to .LOGIN_STATE and true to .LOGIN_OUTSTATE, and handleResult is not called.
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

	protected Handler blockingHandler = new ResultHandler() {
		@Override
		public void handleMessage(Message msg) {
			// Unlike handler, this one releases the blocking lock before running
			// super.handleMessage.
			if (getActivity() != null) {
				unLockLoadData_Block();
				super.handleMessage(msg);
				BaseFragment.this.dispatchMessage(msg);
			}
		}
	};
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		initData(savedInstanceState);
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity=getActivity();
		// getActivity is non-null here because onCreate runs after the fragment is attached.
		loadingHelper = new LoadingHelper(getActivity());
		initData(savedInstanceState);
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		initData(savedInstanceState);
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (loadingHelper != null) {
			// Called with both flag values so the helper dismisses both the blocking and
			// non-blocking indicator.
			loadingHelper.dismissProgress(false);
			loadingHelper.dismissProgress(true);
		}
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		dataLoaded = false;
		dataLoading = false;
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	public abstract void onSelectedFragment(boolean show);
	
	/**
	 * 当帐号有变更的时候执行
	 */
	public void onReceiveChangedAccountMSG(int userTp){ }
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		initData(savedInstanceState);
		super.onViewCreated(view, savedInstanceState);
	}
	
	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		initData(savedInstanceState);
		super.onViewStateRestored(savedInstanceState);
	}
	
}
