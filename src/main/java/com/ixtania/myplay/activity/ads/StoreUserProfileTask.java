/*
 * Stores the user profile response string under the name user_profile through the cache manager,
 * with the callback handed on to saveToInternalStorage.
 */
package com.ixtania.myplay.activity.ads;

import com.ixtania.myplay.activity.util.AppLogger;

/**
 * Stores the user profile response
 * 
 */
class StoreUserProfileTask implements Runnable {
	final String content;
	final CacheManager2.BooleanCallback callback;
	final CacheManager2 cacheManager;

	StoreUserProfileTask(CacheManager2 cacheManager, String content,
			CacheManager2.BooleanCallback callback) {
		this.cacheManager = cacheManager;
		this.content = content;
		this.callback = callback;
	}

	public void run() {
		// The save runs while userProfileLock is held, so it cannot overlap with other code that
		// synchronises on that lock.
		synchronized (cacheManager.userProfileLock) {
			AppLogger.log("CacheManager",
					"storeUserProfileResponse in internal storage." + content);
			cacheManager.saveToInternalStorage(content, "user_profile",
					callback);
		}

	}
}
