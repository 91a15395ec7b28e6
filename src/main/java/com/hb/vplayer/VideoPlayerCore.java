/*
 * Control interface for a video player: source, transport, position queries in seconds, saving and
 * restoring state across release, and listener registration.
 */
package com.hb.vplayer;

/**
 * 播放器内核接口，时间单位为秒
 */
public interface VideoPlayerCore {
    void initialize();

    void setVideoUrl(String url);

    void setVideoUrl(String url, String streamers, String vsid);

    String getVideoUrl();

    void play();

    void pause();

    void stop();

    void seek(int position);

    boolean isPlaying();

    int getDuration();

    int getCurrentPosition();

    /** 保存播放状态并释放 */
    void release();

    /** 恢复release保存的播放状态，返回是否恢复了播放 */
    boolean recoverRelease();

    void destroy();

    void setOnHBVideoListener(PlayerListener listener);
}
