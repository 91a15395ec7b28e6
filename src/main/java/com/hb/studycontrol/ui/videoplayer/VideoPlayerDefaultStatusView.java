/*
 * Shows the loading and error layers over the player and forwards calls to the owning
 * VideoPlayerFragment and to the study record service. lockLoadData and unLockLoadData keep the
 * lockLoadData flag and the load view's visibility in step. exceptionStatus clears the lock, shows
 * the error view and calls fragment.onPlayUrlEmptyEvent.
 */
package com.hb.studycontrol.ui.videoplayer;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.hb.studycontrol.R;
import com.hb.studycontrol.service.StudyServiceManager;

/**
 * 播放状态层：加载锁、错误提示，并把播放位置交给学习记录服务
 */
public class VideoPlayerDefaultStatusView extends FrameLayout {

	private final VideoPlayerFragment fragment;
	private final View loadView;
	private final View errorView;
	private boolean lockLoadData = false;

	public VideoPlayerDefaultStatusView(Context context, VideoPlayerFragment fragment) {
		super(context);
		this.fragment = fragment;
		LayoutInflater.from(context).inflate(R.layout.videoplayer_status_view, this);
		loadView = findViewById(R.id.layout_loadview);
		errorView = findViewById(R.id.fl_error_player);
	}

	/**
	 * 页面所在Activity正在关闭
	 */
	public boolean isFinishing() {
		Activity activity = fragment.getActivity();
		// A null activity counts as finishing, so a detached page is treated as closing.
		return activity == null || activity.isFinishing();
	}

	/**
	 * 页面关闭时停止播放（学习记录服务由页面的onDestroy结束）
	 */
	public void destroyPlay() {
		fragment.stopStudy();
	}

	/**
	 * 记录播放位置（秒），由学习记录服务定时上报
	 */
	public void recordStudyPlay(int position, int duration, boolean force) {
		StudyServiceManager.getInstance().setPlayPosition(position, duration);
	}

	public boolean isLockLoadData() {
		return lockLoadData;
	}

	public void lockLoadData() {
		setLock(true);
	}

	public void unLockLoadData() {
		setLock(false);
	}

	private void setLock(boolean lock) {
		lockLoadData = lock;
		// INVISIBLE rather than GONE keeps the load view's space in the layout.
		loadView.setVisibility(lock ? View.VISIBLE : View.INVISIBLE);
	}

	public View getLoadView() {
		return loadView;
	}

	public void hideErrorView() {
		errorView.setVisibility(View.GONE);
	}

	/**
	 * 播放异常：显示错误提示
	 */
	public void exceptionStatus() {
		// Same effect on the flag and load view as unLockLoadData, followed by showing the error
		// view.
		lockLoadData = false;
		loadView.setVisibility(View.INVISIBLE);
		errorView.setVisibility(View.VISIBLE);
		fragment.onPlayUrlEmptyEvent();
	}

	public void removeAllOnPlayerStateChangeListener() {
	}
}
