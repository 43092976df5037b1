/*
 * Runnable that writes a category playlist string to internal storage through
 * CacheManager2.saveToInternalStorage, under the name file_category_playlist, and hands the
 * callback on to that call.
 */
package com.ixtania.myplay.activity.ads;

import com.ixtania.myplay.activity.util.AppLogger;

class StoreCategoryPlaylistTask implements Runnable {
	final String content;
	final CacheManager2.BooleanCallback callback;
	final CacheManager2 cacheManager;

	StoreCategoryPlaylistTask(CacheManager2 cacheManager, String content,
			CacheManager2.BooleanCallback callback) {
		this.cacheManager = cacheManager;
		this.content = content;
		this.callback = callback;
	}

	public void run() {
		// Holding categoryPlaylistLock keeps this write apart from any other code that
		// synchronises on the same lock object.
		synchronized (cacheManager.categoryPlaylistLock) {
			AppLogger.log("CacheManager",
					"Storing Category Playlist Listing in internal storage.");
			cacheManager.saveToInternalStorage(content,
					"file_category_playlist",
					callback);
		}

	}
}
