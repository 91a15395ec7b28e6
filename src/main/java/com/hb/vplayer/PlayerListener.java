/*
 * Callbacks reporting a player's progress, errors, state changes and buffer percentage.
 */
package com.hb.vplayer;

/**
 * 播放器回调（在主线程调用）
 */
public interface PlayerListener {
    /** 播放进度，单位秒 */
    void onPlayProgressUpdate(VideoPlayerCore player, int duration, int position);

    /**
     * Its result is passed back as the MediaPlayer error listener's result in the
     * MediaPlayer-based player.
     */
    boolean onError(VideoPlayerCore player, int errorType, int errorCode);

    void onStateChanged(VideoPlayerCore player, PlayerStates states);

    void onPlayingBufferCache(int bufferedProgress);
}
