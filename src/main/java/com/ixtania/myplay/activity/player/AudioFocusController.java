/*
 * Base for player controls that wraps audio focus steps around subclass hooks. pause() releases
 * focus through the AudioFocusHelper singleton before onPause, while stop() and
 * notifyPlayerState() request music focus. release() unregisters the becoming-noisy receiver
 * before onRelease. The public methods other than notifyPlayerState are final and fix the order of
 * the focus step and the hook, so subclasses only supply the hooks. Focus-change callbacks are
 * forwarded to the static MusicService.playerService.
 */
package com.ixtania.myplay.activity.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.media.AudioManager;

import com.ixtania.myplay.activity.util.AppConstants;
import com.ixtania.myplay.activity.util.AppLogger;

public abstract class AudioFocusController {

    /**
     * Matches the system broadcast sent when audio output is about to become noisy, such as
     * headphones being unplugged.
     */
    public static final IntentFilter becomingNoisyFilter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
    private final Context appContext;
    private final AudioFocusListener focusListener;
    private final AudioManager audioManager;

    /**
     * Guards unregisterReceiver, which throws IllegalArgumentException for a receiver that is not
     * registered.
     */
    private boolean receiverRegistered = false;

    private final BroadcastReceiver noisyReceiver = new PlaybackBroadcastReceiver(this);

    private boolean paused = false;

    public AudioFocusController(Context context) {
        // The application context is kept, so the controller does not hold on to an Activity
        // passed in.
        this.appContext = context.getApplicationContext();
        this.audioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
        this.focusListener = new AudioFocusListener();
    }

    protected abstract void onPause();

    protected abstract void onStop();

    protected abstract void onRelease();

    private void unregisterNoisyReceiver() {
        if (receiverRegistered) {
            appContext.unregisterReceiver(noisyReceiver);
            receiverRegistered = false;
        }
    }

    public final void pause() {
        // getInstance() may return null, so each helper call is guarded, and the hook still runs
        // either way.
        if(AudioFocusHelper.getInstance()!=null) {
            AudioFocusHelper.getInstance().release();
        }
        onPause();
    }

    public final void stop() {
        if(AudioFocusHelper.getInstance()!=null) {
            AudioFocusHelper.getInstance().requestFocus(AppConstants.MUSIC,true);
        }
        onStop();
    }

    public void notifyPlayerState() {

        if(AudioFocusHelper.getInstance()!=null){
            AudioFocusHelper.getInstance().requestFocus(AppConstants.MUSIC,true);
        }
    }

    public final void release() {
        // A second call skips the unregister because the flag was cleared, and onRelease runs
        // after the receiver is detached.
        unregisterNoisyReceiver();
        onRelease();
    }

    /**
     * Forwards every focus change code to the player service; with no service running, the change
     * is only logged.
     */
    private final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {

        @Override
        public void onAudioFocusChange(int focusChange) {
            AppLogger.log("AudioFocusHelper", "requestAudioFocus::: onAudioFocusChange:" + focusChange);
            PlayerService playerService = MusicService.playerService;
            if (playerService != null)
                playerService.handleAudioFocus(focusChange);
        }
    }
}
