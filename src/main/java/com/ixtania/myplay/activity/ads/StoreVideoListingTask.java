/*
 * Runnable that writes the video listing string to internal storage under the name
 * file_video_listing and forwards the caller's callback.
 */
package com.ixtania.myplay.activity.ads;

import com.ixtania.myplay.activity.util.AppLogger;

class StoreVideoListingTask implements Runnable {
	final String content;
	final CacheManager2.BooleanCallback callback;
	final CacheManager2 cacheManager;

	StoreVideoListingTask(CacheManager2 cacheManager, String content,
			CacheManager2.BooleanCallback callback) {
		this.cacheManager = cacheManager;
		this.content = content;
		this.callback = callback;
	}

	public void run() {
		// Holding videoListingLock means this store runs only while no other holder of that lock
		// is active.
		synchronized (cacheManager.videoListingLock) {
			AppLogger.log("CacheManager",
					"Storing Radio Listing in internal storage.");
			cacheManager.saveToInternalStorage(content,
					"file_video_listing",
					callback);
		}

	}
}
