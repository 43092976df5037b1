package com.ixtania.myplay.activity.util;

import android.os.Handler;
import android.os.Looper;

/**
 * A repeating tick on the main thread for the player screens, which refresh their progress with
 * it: while a listener is set, it is told every interval (ms); setting null or cancelling stops
 * the ticks.
 */
public class PlaybackProgressTimer {

    /** Hears the ticks. */
    public interface Listener {
        default void onTick() {
        }
    }

    private final long intervalMillis;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Listener listener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            Listener current = listener;
            if (current == null) {
                return;
            }
            current.onTick();
            handler.postDelayed(this, intervalMillis);
        }
    };

    public PlaybackProgressTimer(long intervalMillis) {
        this.intervalMillis = intervalMillis;
    }

    /** Sets who hears the ticks and starts them; null stops them. */
    public void setListener(Listener listener) {
        this.listener = listener;
        handler.removeCallbacks(tick);
        if (listener != null) {
            handler.postDelayed(tick, intervalMillis);
        }
    }

    /** Stops the ticks. */
    public void cancel() {
        handler.removeCallbacks(tick);
    }
}
