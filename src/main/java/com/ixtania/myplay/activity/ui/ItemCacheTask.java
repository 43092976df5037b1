/*
 * Runnable that, for an album or playlist item, fetches the cached playlist response from
 * AudioCacheManager, then sets the home activity's castConnected flag if the shared player service
 * reports a cast connection, and finally asks the activity to play the item's stream. Any
 * exception is printed and swallowed, so a failure only stops this one run.
 */
package com.ixtania.myplay.activity.ui;

import com.ixtania.myplay.activity.data.audiocaching.AudioCacheManager;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaType;
import com.ixtania.myplay.activity.player.MusicService;

class ItemCacheTask implements Runnable {
	final HomeActivity activity;
	final MediaItem item;
	final boolean shouldPlay;

	ItemCacheTask(HomeActivity activity, MediaItem mediaItem, boolean play) {
		this.activity = activity;
		this.item = mediaItem;
		shouldPlay = play;
	}

	@Override
	public void run() {
		try {
			// Left null for every other media type, so playMediaStream receives a null value for
			// plain tracks.
			String playlistId = null;
			if (item.getMediaType() == MediaType.ALBUM)
				playlistId = AudioCacheManager.getCachedPlaylistResponse(activity.appContext, item.getId() + "");
			else if (item.getMediaType() == MediaType.PLAYLIST) {
				playlistId = AudioCacheManager.getCachedPlaylistResponse(activity.appContext, item.getId() + "");
			}
			
			if (MusicService.playerService != null) {
				if (MusicService.playerService.isCastConnected()) {
					activity.castConnected = true;
				}
			}
			activity.playMediaStream(playlistId, item, false, shouldPlay);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
