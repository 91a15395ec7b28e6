/*
 * Inflates the player's help layout into itself. It has no behavior beyond showing that layout.
 */
package com.hb.studycontrol.ui.videoplayer;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.hb.studycontrol.R;

/**
 * 播放器操作提示
 */
public class VideoPlayerDefaultHelpView extends FrameLayout {

	public VideoPlayerDefaultHelpView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.videoplayer_help_view, this);
	}
}
