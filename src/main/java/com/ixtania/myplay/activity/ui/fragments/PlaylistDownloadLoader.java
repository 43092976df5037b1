/*
 * Rebuilds the download fragment's playlist list from the local audio cache, then posts a refresh
 * to the UI thread. Cached media sets are added first as offline playlists. User-created playlists
 * whose cache state is CACHED follow. Every item gets the same screen source, section name and
 * PLAYLIST media type.
 */
package com.ixtania.myplay.activity.ui.fragments;

import com.ixtania.myplay.activity.data.audiocaching.AudioCacheManager;
import com.ixtania.myplay.activity.data.audiocaching.CacheStatus;

import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaSetDetails;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaType;
import com.ixtania.myplay.activity.playlist.PlaylistCM;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.SourceSection;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

class PlaylistDownloadLoader implements Runnable
{
	final PlaylistDownloadFragment owner;
	
	PlaylistDownloadLoader(PlaylistDownloadFragment owner){
		this.owner=owner;
	}
	
	@Override
	public void run() {
		try
		{
			// Clearing first makes each run replace the list rather than append to it.
			owner.dataStore.mediaItems.clear();
			AppLogger.log("0 PlaylistDownloads::::::: " + owner.dataStore.mediaItems.size());
			List<MediaSetDetails> playlists = AudioCacheManager.getCachedMediaSets(owner.getContext());
			for (MediaSetDetails playlist: playlists)
			{
				MediaItem item = new MediaItem(playlist);  
				item.screensource = SourceSection.my_playlist_downloads.toString();
				item.setSectionName("my_playlist_downloads");
			    item.setPlaylistType(MediaItem.USER_OFFLINE_PLAYLIST);
				item.setMediaType(MediaType.PLAYLIST);
				owner.dataStore.mediaItems.add(item);
			}
			AppLogger.log("1 PlaylistDownloads::::::: " + playlists.size() + " :: " + owner.dataStore.mediaItems.size());
			
			// only playlists whose cache state is CACHED
			ArrayList<PlaylistCM> files = AudioCacheManager.getPlaylists(owner.getContext(), 
					CacheStatus.TABLE_COLUMNS[3][6] + "='" + CacheStatus.CacheState.CACHED.toString() + "'");

			// These are added after the media-set items, so offline playlists always come first in
			// the list.
			for (PlaylistCM file: files)
			{
				MediaItem item = new MediaItem( file );
				item.setPlaylistType(MediaItem.USER_CREATE_PLAYLIST);
				item.screensource = SourceSection.my_playlist_downloads.toString();
				item.setSectionName("my_playlist_downloads");
				item.setMediaType(MediaType.PLAYLIST);
				owner.dataStore.mediaItems.add(item);
			}
			AppLogger.log("PlaylistDownloads::::::: " + playlists.size() + " :: " + files.size() + " ::: " + owner.dataStore.mediaItems.size());
		} catch(Exception ex){
			AppLogger.error("DPF", ex.toString() + "");
		}

		// The fragment may be detached by the time loading ends. If getActivity returns null, no
		// refresh is posted.
		Activity activity = owner.getActivity();
		if (activity != null) {
			activity.runOnUiThread(new RefreshRunnable3(this));
		}
	}
}
