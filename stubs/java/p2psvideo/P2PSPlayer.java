// Stand-in for the player view of the P2P video SDK (p2psvideo), which no registry serves: it reads
// the stream's description (JSON with "duration" in seconds) from the file's URL and plays by the clock.
package p2psvideo;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Unlike the SDK's player, which plays the stream's video, this stub draws only a black view and
 * times playback with a clock set from the description's duration. showController,
 * enableStatusText and setupPlayPolicy do nothing, and addFile uses only its url.
 */
public class P2PSPlayer extends View {
    public boolean handleKey = true;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Interfaces.OnPreparedListener preparedListener;
    private Interfaces.OnCompletionListener completionListener;
    private Interfaces.OnErrorListener errorListener;
    private Interfaces.OnBufferingUpdateListener bufferingListener;
    private Interfaces.OnSeekCompleteListener seekCompleteListener;

    private int generation = 0;
    private boolean prepared = false;
    private boolean wantPlay = false;
    private boolean playing = false;
    private long durationMs = 0;
    private long baseMs = 0;
    private long startedAt = 0;

    private final Runnable completion = new Runnable() {
        @Override
        public void run() {
            baseMs = durationMs;
            playing = false;
            wantPlay = false;
            if (completionListener != null) {
                completionListener.onCompletion();
            }
        }
    };

    public P2PSPlayer(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
    }

    public void showController(boolean show) {
    }

    public void enableStatusText(boolean enable) {
    }

    public void setupPlayPolicy(boolean policy) {
    }

    public void addFile(final String url, String streamers, String params, int a, int b, int c, int d) {
        final int current = ++generation;
        new Thread() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    InputStream in = connection.getInputStream();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                    in.close();
                    final long duration = (long) (new JSONObject(out.toString("UTF-8")).getDouble("duration") * 1000);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (current == generation) {
                                onDescription(duration);
                            }
                        }
                    });
                } catch (final Exception e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (current == generation && errorListener != null) {
                                errorListener.onError(e, e.getMessage());
                            }
                        }
                    });
                }
            }
        }.start();
    }

    private void onDescription(long duration) {
        durationMs = duration;
        prepared = true;
        if (bufferingListener != null) {
            bufferingListener.onBufferingUpdate(100);
        }
        if (wantPlay) {
            startClock();
        }
        if (preparedListener != null) {
            preparedListener.onPrepared();
        }
    }

    private void startClock() {
        if (baseMs >= durationMs) {
            return;
        }
        playing = true;
        startedAt = SystemClock.uptimeMillis();
        handler.removeCallbacks(completion);
        handler.postDelayed(completion, durationMs - baseMs);
    }

    private void stopClock() {
        baseMs = currentPosition();
        playing = false;
        handler.removeCallbacks(completion);
    }

    public void resume() {
        wantPlay = true;
        if (prepared && !playing) {
            startClock();
        }
    }

    public void pause() {
        wantPlay = false;
        if (playing) {
            stopClock();
        }
    }

    public void stop() {
        pause();
        baseMs = 0;
    }

    public void clear() {
        generation++;
        prepared = false;
        durationMs = 0;
        baseMs = 0;
    }

    public void seek(int ms) {
        boolean wasPlaying = playing;
        if (playing) {
            stopClock();
        }
        baseMs = Math.max(0, Math.min(ms, durationMs));
        if (wasPlaying) {
            startClock();
        }
        if (seekCompleteListener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    seekCompleteListener.onSeekComplete();
                }
            });
        }
    }

    public boolean playing() {
        return playing;
    }

    public long currentPosition() {
        long position = baseMs;
        if (playing) {
            position += SystemClock.uptimeMillis() - startedAt;
        }
        return Math.min(position, durationMs);
    }

    public long duration() {
        return durationMs;
    }

    public void setOnPreparedListener(Interfaces.OnPreparedListener l) {
        preparedListener = l;
    }

    public void setOnCompletionListener(Interfaces.OnCompletionListener l) {
        completionListener = l;
    }

    public void setOnPlayError(Interfaces.OnErrorListener l) {
        errorListener = l;
    }

    public void setOnBufferingUpdateListener(Interfaces.OnBufferingUpdateListener l) {
        bufferingListener = l;
    }

    public void setOnSeekCompleteListener(Interfaces.OnSeekCompleteListener l) {
        seekCompleteListener = l;
    }
}
