/*
 * Video player view that drives an Android MediaPlayer on a SurfaceView it creates and adds to
 * itself. The constructor builds the player, connects its prepared, completion, seek, error and
 * buffering events to the listener, and takes a wake lock. setVideoUrl resets the player and
 * prepares it asynchronously. Calls to play and seek made before preparation finishes are kept in
 * playWhenPrepared and seekPosition and replayed in onPrepared. While playing, a runnable on the
 * main-thread handler reports progress every 200 ms. release saves URL, playing flag and position
 * to shared preferences, and recoverRelease reads them back.
 */
package com.hb.vplayer.baidu;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.LinearLayout;

import com.hb.vplayer.HBVideoPlayerView;
import com.hb.vplayer.PlayerListener;
import com.hb.vplayer.PlayerStates;

/**
 * 基于系统MediaPlayer的播放器，时间单位为秒
 */
public class HBVideoPlayerView_BD extends HBVideoPlayerView {
    private MediaPlayer player;
    private SurfaceView surfaceView;
    /**
     * Bound to the main looper so progress ticks run on the main thread, like the other callbacks.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Gates every MediaPlayer query and command that needs a prepared player; false until
     * onPrepared, and false again after stop, an error, a new URL or destroy.
     */
    private boolean prepared = false;
    private boolean playWhenPrepared = false;
    private boolean ticking = false;
    /**
     * Target position in seconds, kept so a seek made before preparation is applied in onPrepared;
     * setVideoUrl resets it to 0.
     */
    private int seekPosition = 0;

    /**
     * Reports progress, then reschedules itself 200 ms later while ticking is true and the host
     * activity, if the context is one, is not finishing.
     */
    private Runnable progressTick = new Runnable() {
        @Override
        public void run() {
            if (listener != null && prepared) {
                listener.onPlayProgressUpdate(HBVideoPlayerView_BD.this, getDuration(), getCurrentPosition());
            }
            Context context = getContext();
            if (ticking && !(context instanceof Activity && ((Activity) context).isFinishing())) {
                handler.postDelayed(this, 200L);
            }
        }
    };

    public HBVideoPlayerView_BD(Context context) {
        super(context);
        initPlayer();
    }

    private void initPlayer() {
        surfaceView = new SurfaceView(getContext());
        surfaceView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // The surface may be created after the player, so the display is attached here;
                // surfaceDestroyed detaches it again.
                if (player != null) {
                    player.setDisplay(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                if (player != null) {
                    player.setDisplay(null);
                }
            }
        });
        addView(surfaceView);
        player = new MediaPlayer();
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The saved seek runs first so playback starts at the restored position; a
                // position of zero is skipped.
                prepared = true;
                if (seekPosition != 0) {
                    seek(seekPosition);
                }
                // A play request made before preparation starts playback now; otherwise the player
                // reports itself paused.
                if (playWhenPrepared) {
                    play();
                } else {
                    sendState(PlayerStates.PAUSE);
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stopProgressUpdates();
                if (listener != null) {
                    // Reports position equal to duration so progress shows as complete before END
                    // is sent.
                    listener.onPlayProgressUpdate(HBVideoPlayerView_BD.this, getDuration(), getDuration());
                }
                sendState(PlayerStates.END);
            }
        });
        player.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                // SEEKED is followed by the state the player is actually in after the seek.
                sendState(PlayerStates.SEEKED);
                sendState(isPlaying() ? PlayerStates.PLAY : PlayerStates.PAUSE);
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                prepared = false;
                stopProgressUpdates();
                // Returning false, as when no listener is set, makes MediaPlayer also call the
                // completion listener, which sends END.
                return listener != null && listener.onError(HBVideoPlayerView_BD.this, what, extra);
            }
        });
        player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                if (listener != null) {
                    listener.onPlayingBufferCache(percent);
                }
            }
        });
        // The lock is taken at construction and held until release or destroy drops it.
        acquireWakeLock();
    }

    private void sendState(PlayerStates state) {
        if (listener != null) {
            listener.onStateChanged(this, state);
        }
    }

    private void startProgressUpdates() {
        stopProgressUpdates();
        ticking = true;
        handler.post(progressTick);
    }

    private void stopProgressUpdates() {
        ticking = false;
        handler.removeCallbacks(progressTick);
    }

    @Override
    protected void acquireWakeLock() {
        if (wakeLock == null) {
            // Dim-screen lock; ON_AFTER_RELEASE resets the user activity timer when the lock is
            // released, so the screen stays on a little longer.
            wakeLock = ((PowerManager) getContext().getSystemService(Context.POWER_SERVICE))
                    .newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, getClass().getName());
        }
        if (!wakeLock.isHeld()) {
            wakeLock.acquire();
        }
    }

    @Override
    protected void releaseWakeLock() {
        if (wakeLock != null) {
            if (wakeLock.isHeld()) {
                wakeLock.release();
            }
            wakeLock = null;
        }
    }

    @Override
    public void initialize() {
    }

    @Override
    public void setVideoUrl(String url) {
        setVideoUrl(url, "", "");
    }

    @Override
    public void setVideoUrl(String url, String streamers, String vsid) {
        // Null or empty URLs are ignored, which leaves the current source and state untouched.
        if (url == null || "".equals(url)) {
            return;
        }
        videoUrl = url;
        prepared = false;
        playWhenPrepared = false;
        seekPosition = 0;
        // Pending requests and ticks from the previous source are dropped before the player is
        // reset.
        stopProgressUpdates();
        try {
            player.reset();
            player.setDataSource(url);
            sendState(PlayerStates.LOADING);
            player.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            // A failing data source is reported as error type 0, code 0, with the player left
            // unprepared.
            if (listener != null) {
                listener.onError(this, 0, 0);
            }
        }
    }

    @Override
    public String getVideoUrl() {
        if (videoUrl == null) {
            // Never returns null, so recoverRelease can compare the result with the saved URL.
            videoUrl = "";
        }
        return videoUrl;
    }

    @Override
    public void play() {
        // Before preparation only the request is stored, and onPrepared calls play again; after
        // stop, the request waits for a new setVideoUrl.
        if (!prepared) {
            playWhenPrepared = true;
            return;
        }
        player.start();
        sendState(PlayerStates.PLAY);
        startProgressUpdates();
    }

    @Override
    public void pause() {
        // PAUSE is sent even when nothing was playing, and any deferred play is cancelled.
        playWhenPrepared = false;
        if (prepared && player.isPlaying()) {
            player.pause();
        }
        stopProgressUpdates();
        sendState(PlayerStates.PAUSE);
    }

    @Override
    public void stop() {
        playWhenPrepared = false;
        stopProgressUpdates();
        if (prepared) {
            // After stop the MediaPlayer must be prepared again, so prepared is cleared.
            player.stop();
            prepared = false;
        }
    }

    @Override
    public void seek(int position) {
        seekPosition = position;
        if (prepared) {
            sendState(PlayerStates.SEEKING);
            // Seconds become milliseconds, so seek(90) asks for 90000 ms; SEEKING is sent only
            // when the seek is actually issued.
            player.seekTo(position * 1000);
        }
    }

    @Override
    public boolean isPlaying() {
        return prepared && player.isPlaying();
    }

    @Override
    public int getDuration() {
        // Milliseconds are rounded to the nearest second: 12500 gives 13 and 12499 gives 12; the
        // result is 0 before preparation.
        return prepared ? (int) (player.getDuration() / 1000.0f + 0.5f) : 0;
    }

    @Override
    public int getCurrentPosition() {
        if (!prepared) {
            return 0;
        }
        int time = (int) (player.getCurrentPosition() / 1000.0f + 0.5f);
        // Clamped so rounding never reports a position past the duration.
        return Math.min(time, getDuration());
    }

    @Override
    public void release() {
        // The "VideoPlayer" preferences hold a single snapshot: clear drops earlier keys, then the
        // new ones are written with a synchronous commit.
        SharedPreferences.Editor editor = getContext().getSharedPreferences("VideoPlayer", Context.MODE_PRIVATE).edit();
        editor.clear();
        editor.putString("url", getVideoUrl());
        // Read before the pause below, so isPlay records whether playback was running at release
        // time.
        editor.putBoolean("isPlay", isPlaying());
        editor.putInt("playPosition", getCurrentPosition());
        editor.commit();
        pause();
        releaseWakeLock();
    }

    @Override
    public boolean recoverRelease() {
        SharedPreferences preference = getContext().getSharedPreferences("VideoPlayer", Context.MODE_PRIVATE);
        String url = preference.getString("url", "");
        boolean isPlay = preference.getBoolean("isPlay", false);
        int playPosition = preference.getInt("playPosition", 0);
        acquireWakeLock();
        // A different URL restarts preparation and resets seekPosition, so the seek below must
        // come after it; an empty saved URL is ignored by setVideoUrl.
        if (!url.equals(getVideoUrl())) {
            setVideoUrl(url);
        }
        seek(playPosition);
        // Returns true only when a URL was saved and it was playing; otherwise only the position
        // is restored.
        if (!"".equals(url) && isPlay) {
            play();
            return true;
        }
        return false;
    }

    @Override
    public void destroy() {
        stopProgressUpdates();
        releaseWakeLock();
        // The MediaPlayer cannot be used after release; with prepared set to false, later queries
        // return 0 instead of touching it.
        player.release();
        prepared = false;
    }

    @Override
    public void setOnHBVideoListener(PlayerListener listener) {
        this.listener = listener;
    }
}
