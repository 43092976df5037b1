/*
 * Finishes a download once its encrypted file is in place. It marks the track or media item as
 * cached under the file's absolute path and tells SubscriptionChecker. It then sends the new
 * cached-track count to MoEngage as a user attribute and raises the stored download counter. Last,
 * it hands control back to the owning task so the next queued encryption can start.
 * DownloadEncryptTask posts it to its handler only after the temp file has been renamed.
 */
package com.ixtania.myplay.activity.util;

import com.ixtania.myplay.activity.IxtaniaApplication;
import com.ixtania.myplay.activity.ads.prefs.AppPreferences;
import com.ixtania.myplay.activity.data.audiocaching.AudioCacheManager;
import com.ixtania.myplay.activity.data.audiocaching.CacheStatus;
import com.ixtania.myplay.activity.data.audiocaching.SubscriptionChecker;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.data.dao.ixtania.Track;
import com.ixtania.myplay.activity.util.analytics.MoEngageTracker;

import java.io.File;
import java.util.HashMap;

class CacheCompleteRunnable implements Runnable {
	final DownloadEncryptTask owner;final File file;

	CacheCompleteRunnable(DownloadEncryptTask paramRunnable, File paramFile) {
		owner = paramRunnable;file = paramFile;
	}

	@Override
	public void run() {
		// isTrack picks which cache-state update and which checker callback apply; the same
		// trackId string serves as the id for both kinds.
		if(owner.isTrack){
			AudioCacheManager.updateTrackCacheState(owner.context, ""+owner.trackId,file.getAbsolutePath(), null, CacheStatus.CacheState.CACHED.toString());
			Track songs = AudioCacheManager.getTrack(owner.context,owner.trackId);
			if(songs != null){
				SubscriptionChecker c = new SubscriptionChecker(owner.context);
				c.onTrackCached(songs);
			}
		}else{
			AudioCacheManager.updateVideoCacheState(owner.context, ""+owner.trackId, file.getAbsolutePath(), null,CacheStatus.CacheState.CACHED.toString());
			MediaItem podcasts = AudioCacheManager.getMediaItem(owner.context,owner.trackId);
			if(podcasts != null){
				SubscriptionChecker c = new SubscriptionChecker(owner.context);
				c.onMediaItemCached(podcasts);
			}
		}
		
		int cachedTrackCount = AudioCacheManager.getCachedTracks(IxtaniaApplication.getContext()).size();
		
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("current_no_of_downloaded_songs",String.valueOf(cachedTrackCount));
		MoEngageTracker.sendUserAttributes(map);
		
		// The stored counter is read and then written back one higher for each completed download,
		// separately from the cached count sent above.
		int downloadedSongCount = AppPreferences.getInstance(IxtaniaApplication.getContext()).getDownloadedSongCount();
		AppPreferences.getInstance(IxtaniaApplication.getContext()).setDownloadedSongCount((downloadedSongCount + 1));
		
		// Runs last because it removes this id from the pending map and schedules NextEncryptTask;
		// without it the encrypting flag stays set and no further queued task starts.
		owner.onEncryptFinished();
	}
}
