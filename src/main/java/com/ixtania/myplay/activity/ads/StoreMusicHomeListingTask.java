/*
 * Runnable that caches the music home listing string by calling saveToInternalStorage with the
 * name file_music_home_listing and the supplied callback.
 */
package com.ixtania.myplay.activity.ads;

import com.ixtania.myplay.activity.util.AppLogger;

class StoreMusicHomeListingTask implements Runnable {
	final String content;
	final CacheManager2.BooleanCallback callback;
	final CacheManager2 cacheManager;

	StoreMusicHomeListingTask(CacheManager2 cacheManager, String content,
			CacheManager2.BooleanCallback callback) {
		this.cacheManager = cacheManager;
		this.content = content;
		this.callback = callback;
	}

	public void run() {
		// musicHomeListingLock keeps this store from running alongside other blocks that lock on
		// the same object.
		synchronized (cacheManager.musicHomeListingLock) {
			AppLogger.log("CacheManager",
					"Storing Music Home Listing in internal storage.");
			cacheManager.saveToInternalStorage(content,
					"file_music_home_listing",
					callback);
		}

	}
}
