/*
 * Runnable that saves the radio listing string under the name file_newradio_listing, passing the
 * callback through to CacheManager2.saveToInternalStorage.
 */
package com.ixtania.myplay.activity.ads;

import com.ixtania.myplay.activity.util.AppLogger;

class StoreRadioListingTask implements Runnable {
	final String content;
	final CacheManager2.BooleanCallback callback;
	final CacheManager2 cacheManager;

	StoreRadioListingTask(CacheManager2 cacheManager, String content,
			CacheManager2.BooleanCallback callback) {
		this.cacheManager = cacheManager;
		this.content = content;
		this.callback = callback;
	}

	public void run() {
		// radioListingLock makes this write wait for any other block that holds the same lock.
		synchronized (cacheManager.radioListingLock) {
			AppLogger.log("CacheManager",
					"Storing Radio Listing in internal storage.");
			cacheManager.saveToInternalStorage(content,
					"file_newradio_listing", callback);
		}

	}
}
