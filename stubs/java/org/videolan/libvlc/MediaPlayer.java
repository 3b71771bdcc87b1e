/*
 * Stand-in for VLC's MediaPlayer (its native libraries can't load on this host): plays nothing,
 * but keeps the playback state and clock as a player does. Events come on the main thread:
 * Opening and Playing after play(), TimeChanged and PositionChanged while the time moves with the
 * clock, EndReached at the end of the media.
 */
package org.videolan.libvlc;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.videolan.libvlc.util.DisplayManager;
import org.videolan.libvlc.util.VLCVideoLayout;

public class MediaPlayer {
    private static final long TICK_MS = 250;

    public static class Event {
        public static final int Opening = 0x102;
        public static final int Playing = 0x104;
        public static final int EndReached = 0x109;
        public static final int TimeChanged = 0x10b;
        public static final int PositionChanged = 0x10c;

        public final int type;
        private final long time;
        private final float position;

        Event(int type, long time, float position) {
            this.type = type;
            this.time = time;
            this.position = position;
        }

        public long getTimeChanged() {
            return time;
        }

        public float getPositionChanged() {
            return position;
        }
    }

    public interface EventListener {
        void onEvent(Event event);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Media media;
    private EventListener listener;
    private boolean playing;
    private boolean starting;
    /**
     * The time when paused or stopped; while playing, the clock minus startedAt.
     */
    private long time;
    private long startedAt;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!playing) {
                return;
            }
            long now = getTime();
            if (now >= getLength()) {
                time = getLength();
                playing = false;
                send(Event.EndReached);
            } else {
                send(Event.TimeChanged);
                send(Event.PositionChanged);
                handler.postDelayed(this, TICK_MS);
            }
        }
    };

    public MediaPlayer(LibVLC libVLC) {
    }

    public void setMedia(Media media) {
        this.media = media;
        time = 0;
    }

    /**
     * Empty body: no video is drawn into the layout, whereas VLC's player attaches its video
     * output there.
     */
    public void attachViews(VLCVideoLayout surfaceFrame, DisplayManager dm, boolean subtitles, boolean textureView) {
    }

    public void setEventListener(EventListener listener) {
        this.listener = listener;
    }

    public void play() {
        if (media == null || playing || starting) {
            return;
        }
        starting = true;
        if (time >= getLength()) {
            time = 0;
        }
        send(Event.Opening);
        handler.post(() -> {
            if (!starting) {
                return;
            }
            starting = false;
            playing = true;
            startedAt = SystemClock.uptimeMillis() - time;
            send(Event.Playing);
            handler.postDelayed(tick, TICK_MS);
        });
    }

    /**
     * Unlike VLC's player, which reports a Paused event, pausing here sends no event.
     */
    public void pause() {
        if (playing) {
            time = getTime();
            playing = false;
            handler.removeCallbacks(tick);
        }
    }

    /**
     * Stopping sends no event here, where VLC's player reports Stopped.
     */
    public void stop() {
        playing = false;
        starting = false;
        time = 0;
        handler.removeCallbacks(tick);
    }

    public void release() {
        stop();
        handler.removeCallbacksAndMessages(null);
        listener = null;
    }

    public boolean isPlaying() {
        return playing;
    }

    public long getLength() {
        return media == null ? 0 : media.length;
    }

    public long getTime() {
        return playing ? Math.min(SystemClock.uptimeMillis() - startedAt, getLength()) : time;
    }

    public void setTime(long newTime) {
        time = Math.max(0, Math.min(newTime, getLength()));
        startedAt = SystemClock.uptimeMillis() - time;
        send(Event.TimeChanged);
        send(Event.PositionChanged);
    }

    public void setPosition(float position) {
        setTime((long) (position * getLength()));
    }

    private void send(int type) {
        long now = getTime();
        float position = getLength() > 0 ? (float) now / getLength() : 0f;
        Event event = new Event(type, now, position);
        handler.post(() -> {
            if (listener != null) {
                listener.onEvent(event);
            }
        });
    }
}
