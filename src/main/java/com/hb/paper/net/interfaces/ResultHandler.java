/*
 * Bound to the main looper even when created on another thread, so messages sent from
 * HttpTaskManager's pool threads are handled on the main thread.
 */
package com.hb.paper.net.interfaces;

import android.os.Handler;
import android.os.Looper;

/**
 * 网络结果的 Handler：结果在主线程处理
 */
public class ResultHandler extends Handler {

    public ResultHandler() {
        super(Looper.getMainLooper());
    }
}
