/*
 * Keeps the full control bar's behavior but with a smaller layout, and reports click type 2 to the
 * fragment with each button click it passes on.
 */
package com.hb.studycontrol.ui.videoplayer;

import android.content.Context;

import com.hb.studycontrol.R;

/**
 * 竖屏下的简易控制条：播放/暂停、进度、全屏
 */
public class VideoPlayerSmallControlView extends VideoPlayerDefaultControlView {

	public VideoPlayerSmallControlView(Context context, VideoPlayerFragment fragment) {
		super(context, fragment);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.videoplayer_small_control_view;
	}

	@Override
	protected int getClickType() {
		return 2;
	}
}
