/*
 * Self-repeating tick for FullMusicPlayerFragment. Each run refreshes the info bar. While music or
 * discovery music is playing with a positive duration, it also sets expandHandleShown and posts
 * itself again on handler2 after 6 seconds.
 */
package com.ixtania.myplay.activity.ui.fragments;

import com.ixtania.myplay.activity.player.PlaybackMode;

class PlayerProgressRunnable implements Runnable {
	final FullMusicPlayerFragment owner;

	PlayerProgressRunnable(FullMusicPlayerFragment fullMusicPlayerFragment) {
		owner = fullMusicPlayerFragment;
	}

	@Override
	public void run() {
		try {
			owner.updateInfoBar();

			// Removing pending copies first keeps at most one tick queued, and the chain stops
			// once playback stops.
			owner.handler2.removeCallbacks( this );
			if ( (owner.getPlaybackMode() == PlaybackMode.MUSIC || owner.getPlaybackMode() == PlaybackMode.DISCOVERY_MUSIC) && owner.playerService != null && owner.playerService.getDuration() > 0 && owner.playerService.isPlaying()) {
				owner.expandHandleShown = true;
				owner.handler2.postDelayed( this, 6000L );
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
