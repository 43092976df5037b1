package com.ixtania.myplay.activity.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.ixtania.myplay.activity.player.MusicService;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The sleep timer: started for a number of minutes, it pauses playback when they run out. While
 * it runs, a bound text view shows the time left ("mm:ss"), updated every second, and the
 * dialogs added as listeners are closed when it ends.
 */
public final class SleepTimerManager {

    private static final long TICK_MILLIS = 1000L;

    private static SleepTimerManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<WeakReference<DialogFragment>> listeners = new ArrayList<WeakReference<DialogFragment>>();
    private WeakReference<TextView> remainingTimeView = new WeakReference<TextView>(null);
    private long endTime;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            if (getRemainingMillis() <= 0) {
                finish();
                return;
            }
            TextView view = remainingTimeView.get();
            if (view != null) {
                view.setText(getRemainingTimeText());
            }
            handler.postDelayed(this, TICK_MILLIS);
        }
    };

    private SleepTimerManager() {
    }

    public static synchronized SleepTimerManager getInstance(Context context) {
        if (instance == null) {
            instance = new SleepTimerManager();
        }
        return instance;
    }

    public boolean isRunning() {
        return running;
    }

    /** Starts (or restarts) the timer for the given minutes. */
    public void start(int minutes) {
        handler.removeCallbacks(tick);
        endTime = SystemClock.elapsedRealtime() + minutes * 60L * 1000L;
        running = true;
        handler.postDelayed(tick, TICK_MILLIS);
    }

    /** Stops the timer without touching playback. */
    public void cancel() {
        running = false;
        handler.removeCallbacks(tick);
        remainingTimeView = new WeakReference<TextView>(null);
        listeners.clear();
    }

    /** The time left as "mm:ss" (minutes may pass 59 for long timers). */
    public String getRemainingTimeText() {
        long seconds = Math.max(0L, getRemainingMillis()) / 1000L;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** The view that shows the time left while the timer runs. */
    public void bindRemainingTimeView(TextView view) {
        remainingTimeView = new WeakReference<TextView>(view);
    }

    /** A dialog that shows the timer: it is closed when the timer ends. */
    public void addListener(DialogFragment dialog) {
        listeners.add(new WeakReference<DialogFragment>(dialog));
    }

    private long getRemainingMillis() {
        return endTime - SystemClock.elapsedRealtime();
    }

    private void finish() {
        List<WeakReference<DialogFragment>> dialogs = new ArrayList<WeakReference<DialogFragment>>(listeners);
        cancel();
        // What plays is paused; a track still loading then is stopped, so the queue does not go on.
        if (MusicService.playerService != null && MusicService.playerService.isPlayingOrPaused()) {
            MusicService.playerService.pausePlayback();
        } else if (MusicService.playerService != null) {
            MusicService.playerService.stopPlayback();
        }
        for (WeakReference<DialogFragment> ref : dialogs) {
            DialogFragment dialog = ref.get();
            if (dialog != null && dialog.isAdded()) {
                dialog.dismissAllowingStateLoss();
            }
        }
        AppLogger.log("SleepTimerManager", "Sleep timer ended: playback paused");
    }
}
