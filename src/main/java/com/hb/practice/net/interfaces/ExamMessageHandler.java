package com.hb.practice.net.interfaces;

import android.os.Handler;
import android.os.Looper;

/**
 * 考试接口结果处理（在主线程接收 HttpTaskManager 的结果）
 */
public class ExamMessageHandler extends Handler {
	public ExamMessageHandler() {
		super(Looper.getMainLooper());
	}
}
