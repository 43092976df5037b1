/*
 * Keeps a lazily created singleton that, when the application instance exists, requests audio
 * focus for music and registers the audio-becoming-noisy receiver on the application context at
 * construction. Focus is requested at most once until an AUDIOFOCUS_LOSS clears the shared
 * focusRequested flag. requestFocus forwards to the inner listener, which stores the gain type and
 * pause flag before asking AudioManager. Focus changes are then routed either to the music
 * service's player or to the video host.
 */
package com.ixtania.myplay.activity.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.media.AudioManager;

import com.ixtania.myplay.activity.IxtaniaApplication;
import com.ixtania.myplay.activity.util.AppConstants;
import com.ixtania.myplay.activity.util.AppLogger;

/**
 * The Class AudioFocusHelper.
 */
public class AudioFocusHelper {

	/**
	 * Assigned only by getInstance, so peekInstance returns null until getInstance has been called
	 * once.
	 */
	private static AudioFocusHelper instance;
    public static final IntentFilter noisyFilter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
	    
    private final BroadcastReceiver noisyReceiver;
    private AudioFocusListener focusListener;
    private Context context;
    private AudioManager audioManager;
    
    /**
     * Shared with the inner listener: it is set true after every request attempt, even one that
     * was not granted, and cleared only on AUDIOFOCUS_LOSS.
     */
    private boolean focusRequested = false;
    private boolean receiverRegistered = false;
	
	/**
     * Instantiates a new audio focus helper.
     */
	public AudioFocusHelper() {
		noisyReceiver = new AudioBecomingNoisyReceiver(this);
		// Without an application instance, context, audioManager and focusListener stay null, the
		// receiver is not registered, and requestFocus does nothing.
		if(IxtaniaApplication.getInstance() != null){
			context = IxtaniaApplication.getInstance().getApplicationContext();
			audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			focusListener = new AudioFocusListener();
			focusListener.tryRequestFocus(AppConstants.MUSIC, true);
			registerNoisyReceiver();
		}
	}
	
	/**
	 * Peek instance if one has been created.
	 *
	 * @return the audio focus helper
	 */
	public static AudioFocusHelper peekInstance() {return instance;}
	
	private void registerNoisyReceiver() {
	    if (!receiverRegistered) {
	        context.registerReceiver(noisyReceiver, noisyFilter);
	        receiverRegistered = true;
	    }
	}
	
    /**
     * Gets the single instance of AudioFocusHelper.
     *
     * @return single instance of AudioFocusHelper
     */
    public static AudioFocusHelper getInstance() {
        if (instance == null)
        	instance = new AudioFocusHelper();
        return instance;
    }
    
    /**
     * Release.
     */
    public void release() {
    }
	
    /**
     * Request focus.
     *
     * @param audioFocusType the audio focus type
     * @param isPause whether focus changes are forwarded to the video view
     */
    public void requestFocus(int audioFocusType, boolean isPause) {
    	if (focusListener != null)
    		focusListener.tryRequestFocus(audioFocusType, isPause);
    }
    
    /**
     * The listener to be invoked when the device's
     * audio focus state is changed by another app.
     */
    private class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    	
    	int focusGainType = AppConstants.MUSIC;
    	boolean pauseOnLoss = false;

        @Override
        public void onAudioFocusChange(int focusChange) {
        	// A transient loss keeps the flag set, so a later tryRequestFocus returns true without
        	// asking AudioManager again.
        	if(focusChange == AudioManager.AUDIOFOCUS_LOSS)
        		focusRequested = false;
        	if(MusicService.playerService != null){
        		AppLogger.log("AudioFocus ::", "Interstitial :::::::: onAudioFocusChange");
        		AppLogger.log("AudioFocusHelper", "requestAudioFocus::: onAudioFocusChange:" + focusChange + " State:" + MusicService.playerService.getState());
        		// A change other than loss or transient loss (for example AUDIOFOCUS_GAIN) while a
        		// MUSIC request with pauseOnLoss is playing and not paused goes only to the video
        		// host, if video is playing. Every other change, including any loss, goes to
        		// handleAudioFocus.
        		if (focusChange != AudioManager.AUDIOFOCUS_LOSS && focusChange != AudioManager.AUDIOFOCUS_LOSS_TRANSIENT && focusGainType == AppConstants.MUSIC && pauseOnLoss && 
        				MusicService.playerService.isPlayingOrPaused() && MusicService.playerService.getState() != PlayerService.PlayerState.PAUSED) { 
        			if(PlayerService.isVideoPlaying())
        					PlayerService.videoHost.onAudioFocusChanged(focusChange);
        		}else{
        			MusicService.playerService.handleAudioFocus(focusChange);
        		}
        	}else if(PlayerService.isVideoPlaying())
        		PlayerService.videoHost.onAudioFocusChanged(focusChange);
        }
        
        private boolean tryRequestFocus(int focusGainType, boolean pauseOnLoss) {
            // focus is only requested once until it is lost
            if (focusRequested)
                return true;
            this.focusGainType = focusGainType;
            this.pauseOnLoss = pauseOnLoss;
            // Always asks for STREAM_MUSIC with AUDIOFOCUS_GAIN; focusGainType only affects
            // routing in onAudioFocusChange.
            int result = audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            AppLogger.log("AudioFocusHelper", "requestAudioFocus::: result " + result);
            focusRequested = true;
    		return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
        }
    }
}
