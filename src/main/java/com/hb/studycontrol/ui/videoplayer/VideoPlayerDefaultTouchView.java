/*
 * Lays a touch surface over the video. Each tap flips the fragment's control view between VISIBLE
 * and INVISIBLE, and does nothing while the fragment has no control view.
 */
package com.hb.studycontrol.ui.videoplayer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.hb.studycontrol.R;

/**
 * 触摸层：点击画面显示或隐藏控制条
 */
public class VideoPlayerDefaultTouchView extends FrameLayout {

	public VideoPlayerDefaultTouchView(Context context, final VideoPlayerFragment fragment) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.videoplayer_touch_view, this);
		findViewById(R.id.view_touch).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				View controlView = fragment.getControlView();
				if (controlView != null) {
					controlView.setVisibility(controlView.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
				}
			}
		});
	}
}
