/*
 * Writes a left menu response string to internal storage under the name user_badges, guarded by
 * the cache manager's userBadgesLock, with the callback passed through.
 */
package com.ixtania.myplay.activity.ads;

import com.ixtania.myplay.activity.util.AppLogger;

/**
 * Stores Left Menu response in cache
 * 
 */
class StoreLeftMenuTask implements Runnable {
	final String content;
	final CacheManager2.BooleanCallback callback;
	final CacheManager2 cacheManager;

	StoreLeftMenuTask(CacheManager2 cacheManager, String content,
			CacheManager2.BooleanCallback callback) {
		this.cacheManager = cacheManager;
		this.content = content;
		this.callback = callback;
	}

	public void run() {
		// The lock is held for both the log call and the save, so other code locking
		// userBadgesLock waits until the write returns.
		synchronized (cacheManager.userBadgesLock) {
			AppLogger.log("CacheManager",
					"Storing Left Menu in internal storage." + content);
			cacheManager.saveToInternalStorage(content, "user_badges",
					callback);
		}

	}
}
