/*
 * Wraps a P2PSPlayer in a view so it can act as an HBVideoPlayerView: the constructors build the
 * player, fill the view with it and take a wake lock. Player callbacks and the play, pause and
 * seek calls become messages on PlayerHandler. That handler passes state changes, errors and a 200
 * ms progress tick to the PlayerListener on its own thread. setVideoUrl and seek share
 * seekPosition, so a seek asked for while a source loads is applied again once it is prepared.
 * release saves the URL, playing flag and position to preferences, and recoverRelease reads them
 * back.
 */
package com.hb.vplayer.li800;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.hb.vplayer.HBVideoPlayerView;
import com.hb.vplayer.PlayerListener;
import com.hb.vplayer.PlayerStates;

import org.json.JSONObject;

import p2psvideo.Interfaces;
import p2psvideo.P2PSMediaPlayer;
import p2psvideo.P2PSPlayer;

public class HBVideoPlayerView_800li extends HBVideoPlayerView {
    /**
     * Created in initPlayer during construction; other methods use it without a null check, while
     * handleMessage skips messages while it is null.
     */
    private P2PSPlayer player;
    private PlayerHandler handler = new PlayerHandler();
    /**
     * Last streamers string given to the three-argument setVideoUrl; the one-argument form reuses
     * it, and null is stored as empty.
     */
    private String streamers = "";

    /* Message codes: 1 = progress tick, 2 = state change, 3 = error. */
    private class PlayerHandler extends Handler {
        /**
         * Set by stopProgressUpdates and cleared by startProgressUpdates; only the progress tick
         * reads it.
         */
        private boolean ended;

        private PlayerHandler() {
            this.ended = false;
        }

        /**
         * Also reports the end once the hosting Activity is finishing, so the tick stops
         * rescheduling itself even if stopProgressUpdates is never called.
         */
        public boolean isEnd() {
            boolean end = this.ended;
            if (!end) {
                Context context = HBVideoPlayerView_800li.this.getContext();
                if (context instanceof Activity && ((Activity) context).isFinishing()) {
                    end = true;
                }
            }
            return end;
        }

        public void setEnd(boolean ended) {
            this.ended = ended;
        }

        @Override
        public void handleMessage(Message msg) {
            if (HBVideoPlayerView_800li.this.player == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    // Values are whole seconds; each tick schedules the next one, so a single
                    // message 1 keeps the loop going until isEnd turns true.
                    int currentPosition = HBVideoPlayerView_800li.this.getCurrentPosition();
                    int duration = HBVideoPlayerView_800li.this.getDuration();
                    if (HBVideoPlayerView_800li.this.listener != null) {
                        HBVideoPlayerView_800li.this.listener.onPlayProgressUpdate(HBVideoPlayerView_800li.this, duration, currentPosition);
                    }
                    if (!isEnd()) {
                        sendEmptyMessageDelayed(1, 200L);
                        return;
                    }
                    return;
                case 2:
                    PlayerStates state = (PlayerStates) msg.obj;
                    if (HBVideoPlayerView_800li.this.listener != null) {
                        HBVideoPlayerView_800li.this.listener.onStateChanged(HBVideoPlayerView_800li.this, state);
                        return;
                    }
                    return;
                case 3:
                    if (HBVideoPlayerView_800li.this.listener != null) {
                        HBVideoPlayerView_800li.this.listener.onError(HBVideoPlayerView_800li.this, msg.arg1, msg.arg2);
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }

    public HBVideoPlayerView_800li(Context context) {
        super(context);
        initPlayer();
    }

    public HBVideoPlayerView_800li(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPlayer();
    }

    private void dispatchBufferCache(int percent) {
        if (this.listener != null) {
            this.listener.onPlayingBufferCache(percent);
        }
    }

    public void showDefaultCacheInfo(boolean show) {
        if (this.player != null) {
        }
    }

    /**
     * States and errors go through the handler rather than straight to the listener, so callbacks
     * run on the handler's thread in the order they were posted, whatever thread the player called
     * from.
     */
    private void sendError(int errorType, int errorCode) {
        Message msg = new Message();
        msg.what = 3;
        msg.arg1 = errorType;
        msg.arg2 = errorCode;
        this.handler.sendMessage(msg);
    }

    private void sendState(PlayerStates state) {
        Message msg = new Message();
        msg.what = 2;
        msg.obj = state;
        this.handler.sendMessage(msg);
    }

    /**
     * The player's own controller, status text and key handling are turned off, so playback is
     * driven only through this view's methods.
     */
    private void initPlayer() {
        this.player = new P2PSPlayer(getContext());
        this.player.showController(false);
        this.player.enableStatusText(false);
        this.player.handleKey = false;
        setVideoViewLayout();
        acquireWakeLock();
    }

    private void setVideoViewLayout() {
        this.player.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        addView(this.player);
    }

    /**
     * Removing pending ticks before sending a new one keeps a single tick chain running when play
     * is called repeatedly.
     */
    private void startProgressUpdates() {
        stopProgressUpdates();
        this.handler.setEnd(false);
        this.handler.sendEmptyMessage(1);
    }

    private void stopProgressUpdates() {
        this.handler.setEnd(true);
        this.handler.removeMessages(1);
    }

    @Override
    protected void acquireWakeLock() {
        // The lock is created once and acquired on every call; releaseWakeLock drops the
        // reference, so the next call builds a fresh lock.
        if (this.wakeLock == null) {
            this.wakeLock = ((PowerManager) getContext().getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, getClass().getName());
        }
        if (this.wakeLock != null) {
            this.wakeLock.acquire();
        }
        Context context = getContext();
        if (context instanceof Activity) {
            ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    protected void releaseWakeLock() {
        if (this.wakeLock != null) {
            this.wakeLock.release();
            this.wakeLock = null;
        }
    }

    @Override
    public void destroy() {
        stopProgressUpdates();
        stop();
    }

    @Override
    public int getCurrentPosition() {
        // Treats the player's value as thousandths, matching the *1000 in seek, and rounds half
        // up: 12,600 gives 12.6 + 0.5 = 13.1, so 13. The cap at getDuration keeps rounding from
        // reporting past the end.
        int time = (int) ((this.player.currentPosition() / 1000.0f) + 0.5f);
        if (getDuration() < time) {
            time = getDuration();
        }
        return time;
    }

    @Override
    public int getDuration() {
        // Same rounding: 59,400 gives 59.4 + 0.5 = 59.9, so 59.
        return (int) ((this.player.duration() / 1000.0f) + 0.5f);
    }

    @Override
    public String getVideoUrl() {
        if (this.videoUrl == null) {
            this.videoUrl = "";
        }
        return this.videoUrl;
    }

    @Override
    public void initialize() {
    }

    @Override
    public boolean isPlaying() {
        return this.player.playing();
    }

    @Override
    public void pause() {
        this.player.pause();
        sendState(PlayerStates.PAUSE);
    }

    @Override
    public void play() {
        // Resumes whatever setVideoUrl loaded; progress ticks restart here and stop in release or
        // destroy.
        this.player.resume();
        sendState(PlayerStates.PLAY);
        startProgressUpdates();
    }

    @Override
    public boolean recoverRelease() {
        boolean resumed = false;
        // When release never ran, the defaults apply: empty URL, not playing, position 0.
        SharedPreferences preference = getContext().getSharedPreferences("VideoPlayer", Context.MODE_PRIVATE);
        String url = preference.getString("url", "");
        boolean isPlay = preference.getBoolean("isPlay", false);
        int playPosition = preference.getInt("playPosition", 0);
        // setVideoUrl must come before seek because it resets seekPosition to 0; an empty URL
        // leaves the current source in place.
        setVideoUrl(url);
        // release never writes a negative position, so this seeks every time and stores the
        // position for the prepared callback.
        if (playPosition >= 0) {
            seek(playPosition);
        }
        // Playback resumes only for a stored, non-empty URL that was playing; otherwise the wake
        // lock and progress ticks start while the player stays paused.
        if (!"".equals(url) && isPlay) {
            play();
            resumed = true;
        } else {
            acquireWakeLock();
            startProgressUpdates();
        }
        return resumed;
    }

    @Override
    public void release() {
        // clear drops any other keys, so the file holds just the three values that recoverRelease
        // reads.
        SharedPreferences.Editor editor = getContext().getSharedPreferences("VideoPlayer", Context.MODE_PRIVATE).edit();
        editor.clear();
        editor.putString("url", getVideoUrl());
        editor.putBoolean("isPlay", isPlaying());
        editor.putInt("playPosition", getCurrentPosition());
        editor.commit();
        this.player.pause();
        releaseWakeLock();
        stopProgressUpdates();
    }

    /**
     * Target in seconds awaiting a prepared source; 0 means there is nothing to apply again.
     */
    private int seekPosition = 0;

    @Override
    public void seek(final int position) {
        // The target is kept so the prepared listener can reapply it once the new source is ready.
        // A new source resets it to 0, so a new video starts at its beginning.
        this.seekPosition = position;
        try {
            // Posted with a 10 ms delay on the view's queue, so SEEKING is sent and the player
            // seeks after this call returns; the value is multiplied by 1000 to match the scale
            // getCurrentPosition divides by.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    HBVideoPlayerView_800li.this.sendState(PlayerStates.SEEKING);
                    HBVideoPlayerView_800li.this.player.seek(position * 1000);
                }
            }, 10L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setOnHBVideoListener(PlayerListener listener) {
        // The player callbacks are registered only here, so until it is called, no completion,
        // error, buffering or seek event reaches a listener.
        this.listener = listener;
        this.player.setOnPreparedListener(new Interfaces.OnPreparedListener() {
            @Override
            public void onPrepared() {
                // Applies a seek asked for before the source was ready; seek keeps seekPosition,
                // so any later prepare applies it too until a new URL resets it.
                if (HBVideoPlayerView_800li.this.seekPosition != 0) {
                    HBVideoPlayerView_800li.this.seek(HBVideoPlayerView_800li.this.seekPosition);
                }
                if (HBVideoPlayerView_800li.this.isPlaying()) {
                    HBVideoPlayerView_800li.this.sendState(PlayerStates.PLAY);
                }
            }
        });
        this.player.setOnCompletionListener(new Interfaces.OnCompletionListener() {
            @Override
            public void onCompletion() {
                HBVideoPlayerView_800li.this.sendState(PlayerStates.END);
            }
        });
        // Every player error reaches the listener as type 0 and code 0; the message text is not
        // passed on.
        this.player.setOnPlayError(new Interfaces.OnErrorListener() {
            @Override
            public void onError(Exception e, String message) {
                HBVideoPlayerView_800li.this.sendError(0, 0);
                if (e != null) {
                    e.printStackTrace();
                }
            }
        });
        this.player.setOnBufferingUpdateListener(new Interfaces.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(int percent) {
                Log.d("", "percent>>" + percent);
                HBVideoPlayerView_800li.this.dispatchBufferCache(percent);
            }
        });
        // After SEEKED the listener also gets PLAY or PAUSE, taken from the player's current
        // state.
        this.player.setOnSeekCompleteListener(new Interfaces.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete() {
                HBVideoPlayerView_800li.this.sendState(PlayerStates.SEEKED);
                if (HBVideoPlayerView_800li.this.isPlaying()) {
                    HBVideoPlayerView_800li.this.sendState(PlayerStates.PLAY);
                } else {
                    HBVideoPlayerView_800li.this.sendState(PlayerStates.PAUSE);
                }
            }
        });
    }

    @Override
    public void setVideoUrl(String url) {
        setVideoUrl(url, this.streamers, "");
    }

    @Override
    public void setVideoUrl(String url, String streamers, String vsid) {
        // A null or empty URL is ignored and the current source keeps playing.
        if (url != null && !"".equals(url)) {
            if (streamers == null) {
                streamers = "";
            }
            this.streamers = streamers;
            this.videoUrl = url;
            this.seekPosition = 0;
            this.player.stop();
            this.player.clear();
            this.player.setupPlayPolicy(false);
            String codecs = "";
            try {
                // If the codec query throws, an empty codec list is sent.
                codecs = P2PSMediaPlayer.getSupportedVideoCodecList(true);
            } catch (Throwable th) {
            }
            JSONObject params = new JSONObject();
            try {
                params.put("buffer_length", 30000);
                params.put("referer", "http://800li.net");
                params.put("video_codecs", codecs);
                // vsid is sent and stored only when non-empty; otherwise this.vsid keeps its
                // earlier value.
                if (vsid != null && !vsid.equals("")) {
                    params.put("vsid", vsid);
                    this.vsid = vsid;
                    Log.d("p2ps_demo", "Play: " + vsid);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The URL and streamers are nested under extra as a JSON string, not as an object.
            JSONObject extra = new JSONObject();
            try {
                extra.put("urls", this.videoUrl);
                extra.put("streamers", streamers);
                params.put("extra", extra.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.player.addFile(this.videoUrl, streamers, params.toString(), 0, -1, -1, 0);
        }
    }

    @Override
    public void stop() {
        // Stops playback only; the wake lock and progress ticks stay as they are, while destroy
        // also ends the ticks.
        this.player.stop();
    }
}
