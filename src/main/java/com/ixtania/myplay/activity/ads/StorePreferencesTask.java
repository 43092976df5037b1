/*
 * Serialises a MusicCategoriesResponse to JSON and stores it under the name preferences via the
 * cache manager. This runs inside preferencesLock, so the conversion and the write happen as one
 * guarded step.
 */
package com.ixtania.myplay.activity.ads;

import com.ixtania.myplay.activity.data.dao.ixtania.MusicCategoriesResponse;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.GsonProvider;

/**
 * Stores the preference categories response
 * 
 */
class StorePreferencesTask implements Runnable {
	final MusicCategoriesResponse response;
	final CacheManager2.BooleanCallback callback;
	final CacheManager2 cacheManager;
	StorePreferencesTask(CacheManager2 cacheManager, MusicCategoriesResponse response,
			CacheManager2.BooleanCallback callback) {
		this.cacheManager = cacheManager;
		this.response = response;
		this.callback = callback;
	}

	public void run() {
		synchronized (cacheManager.preferencesLock) {
			AppLogger.log("CacheManager",
					"Storing preferences in internal storage.");
			// The object is turned into a string here, on the task's own thread, using the Gson
			// instance that GsonProvider returns for EXPOSED_MODE. Only after that is it saved.
			String content = GsonProvider.getInstance()
					.getGson(GsonProvider.EXPOSED_MODE).toJson(response);
			cacheManager.saveToInternalStorage(content, "preferences",
					callback);
		}
	}
}
