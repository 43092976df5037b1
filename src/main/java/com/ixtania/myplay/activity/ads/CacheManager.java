package com.ixtania.myplay.activity.ads;

import android.content.Context;

import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The playlist screens' shared in-memory lists (favourites, downloaded playlists, all playlists),
 * so a screen opened again shows what the last one loaded. Screens that want to hear of changes
 * register a DataCallback.
 */
public class CacheManager {

	private static CacheManager instance;

	/**
	 * Told when the shared lists have changed.
	 */
	public interface DataCallback {
		void onContentRefresh();
	}

	public List<MediaItem> favoriteItems = new ArrayList<MediaItem>();

	public List<MediaItem> downloadedPlaylists = new ArrayList<MediaItem>();

	public List<DataCallback> listeners = new ArrayList<DataCallback>();

	public final List<MediaItem> mediaItems = new ArrayList<MediaItem>();

	public static synchronized CacheManager getInstance(Context context) {
		if (instance == null) {
			instance = new CacheManager();
		}
		return instance;
	}

	/**
	 * Drops the shared lists; the next getInstance starts empty.
	 */
	public void release() {
		synchronized (CacheManager.class) {
			if (instance == this) {
				instance = null;
			}
		}
	}

	public List<MediaItem> getMediaItems() {
		return mediaItems;
	}

	public void addListener(DataCallback listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	/**
	 * A screen has shown the current lists: the other registered screens refresh from them.
	 */
	public void onItemsDisplayed() {
		for (DataCallback listener : new ArrayList<DataCallback>(listeners)) {
			listener.onContentRefresh();
		}
	}
}
