/*
 * Countdown clock for the exam title bar. startTime resets the counters and posts a tick every
 * second on the main thread. Each tick updates the hh:mm:ss display and reports elapsed and
 * remaining seconds to the listener. Ticking stops when time runs out or when stopTime is called.
 */
package com.hb.paper.ui.paper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hb.paper.R;

/**
 * 考试标题栏中间的倒计时
 */
public class PaperCoreTitleCenterView extends LinearLayout {

	public interface OnTimeChangeListener {
		/**
		 * 每秒回调一次：已用秒数、剩余秒数
		 */
		void onChanged(int hasPast, int hasLeft);
	}

	private TextView clockText;
	private String leftText = "";
	private String rightText = "";
	private int totalSeconds;
	private int hasPast;
	private OnTimeChangeListener listener;
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Posts the next tick only while time is left. startTime(3) gives remaining values 2, 1 and 0,
	 * and then stops. startTime(0) gives a single tick with -1.
	 */
	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			hasPast++;
			int hasLeft = totalSeconds - hasPast;
			showTime(hasLeft);
			if (hasLeft > 0) {
				handler.postDelayed(this, 1000);
			}
			// The listener is called after the next tick has been posted, so stopTime inside the
			// callback still cancels it.
			if (listener != null) {
				listener.onChanged(hasPast, hasLeft);
			}
		}
	};

	public PaperCoreTitleCenterView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.papercore_time_titlecenter, this);
		clockText = (TextView) findViewById(R.id.tv_clock);
	}

	public void setLeftText(String text) {
		leftText = text == null ? "" : text;
	}

	public void setRightText(String text) {
		rightText = text == null ? "" : text;
	}

	public void setOnTimeChangeListner(OnTimeChangeListener listener) {
		this.listener = listener;
	}

	/**
	 * 从 seconds 秒开始倒计时
	 */
	public void startTime(int seconds) {
		// Stopping first means a restart never leaves two ticks running.
		stopTime();
		totalSeconds = seconds;
		hasPast = 0;
		// The prefix and suffix are read when the clock is drawn, so set them before calling
		// startTime.
		showTime(seconds);
		handler.postDelayed(tick, 1000);
	}

	public void stopTime() {
		handler.removeCallbacks(tick);
	}

	private void showTime(int seconds) {
		// Negative values are shown as 00:00:00. Example: 3725 seconds is shown as 01:02:05.
		int s = Math.max(seconds, 0);
		clockText.setText(String.format("%s%02d:%02d:%02d%s", leftText, s / 3600, s / 60 % 60, s % 60, rightText));
	}
}
