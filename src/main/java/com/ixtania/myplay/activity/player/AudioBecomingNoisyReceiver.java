package com.ixtania.myplay.activity.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.ixtania.myplay.activity.util.AppLogger;

/**
 * The BroadcastReceiver that will receive information related to the
 * intent action: android.media.AUDIO_BECOMING_NOISY.
 * <p>
 * The use of such an intent is providing help in the case when a user starts
 * playback out from a headset plugged in on the Android device and then
 * disconnects it while our app is playing.
 * <p>
 * In such cases, the player should be paused to avoid playback to start
 * (annoyingly enough) on the device's speakers.
 */
class AudioBecomingNoisyReceiver extends BroadcastReceiver {

    final AudioFocusHelper helper;
    
    AudioBecomingNoisyReceiver(AudioFocusHelper parent) {
        super();
        this.helper = parent;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    	// The receiver is registered only for this action, but the check keeps any other intent
    	// from touching playback.
    	if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
    	    if ((MusicService.playerService != null && MusicService.playerService.isPlayingOrPaused()) ) {
    	    	// Cast playback is left running, because this broadcast concerns local audio
    	    	// output only.
    	    	if(!MusicService.playerService.isCastPlaying()){
    	    		AppLogger.log("","ACTION_AUDIO_BECOMING_NOISY:: Player Pause");
    	    		MusicService.playerService.pausePlayback();
    	    	}else {
    	    		AppLogger.log("","ACTION_AUDIO_BECOMING_NOISY:: Player Not Pause because Cast Playing");
				}
    	    }
    	    // The home screen is told about every noisy event, whether or not the player was
    	    // paused above.
    	    if ( PlayerService.videoHost != null) 
    		PlayerService.videoHost.handleAudioBecomingNoisy(intent.getAction());
    	}
    }
}
