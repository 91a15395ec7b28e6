/*
 * Abstract LinearLayout base for player views that implement VideoPlayerCore. It holds a listener,
 * a wake lock, a video URL and vsid for subclasses, and leaves acquiring and releasing the wake
 * lock to them.
 */
package com.hb.vplayer;

import android.content.Context;
import android.os.PowerManager;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 播放器控件基类
 */
public abstract class HBVideoPlayerView extends LinearLayout implements VideoPlayerCore {
    protected PlayerListener listener;
    protected PowerManager.WakeLock wakeLock;
    protected String videoUrl;
    protected String vsid;

    public HBVideoPlayerView(Context context) {
        super(context);
    }

    public HBVideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected abstract void acquireWakeLock();

    protected abstract void releaseWakeLock();
}
