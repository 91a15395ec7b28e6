/*
 * States a player reports through onStateChanged, from loading to end of playback.
 */
package com.hb.vplayer;

/**
 * 播放器状态
 */
public enum PlayerStates {
    LOADING, PLAY, PAUSE, SEEKING, SEEKED, END
}
