/*
 * Builds a player view by type: 1 gives the 800li view, and any other value, 0 included, gives the
 * MediaPlayer-based view.
 */
package com.hb.vplayer;

import android.content.Context;

import com.hb.vplayer.baidu.HBVideoPlayerView_BD;
import com.hb.vplayer.li800.HBVideoPlayerView_800li;

/**
 * 按类型创建播放器：0 系统播放器，1 800li播放器
 */
public class VideoPlayerFactory {

    public static HBVideoPlayerView createVideoPlayer(Context context, int type) {
        if (type == 1) {
            return new HBVideoPlayerView_800li(context);
        }
        return new HBVideoPlayerView_BD(context);
    }
}
