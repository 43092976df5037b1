/*
 * Runnable that saves an in-app prompt string through the shared cache manager, under the name
 * inapp_prompt, forwarding the caller's callback.
 */
package com.ixtania.myplay.activity.ads;

import com.ixtania.myplay.activity.util.AppLogger;

class StoreInAppPromptTask implements Runnable {
	final String content;
	final CacheManager2.BooleanCallback callback;
	final CacheManager2 cacheManager;

	StoreInAppPromptTask(CacheManager2 cacheManager, String content,
			CacheManager2.BooleanCallback callback) {
		this.cacheManager = cacheManager;
		this.content = content;
		this.callback = callback;
	}

	public void run() {
		// Synchronising on inAppPromptLock ensures that only one holder of that lock writes or
		// logs this entry at a time.
		synchronized (cacheManager.inAppPromptLock) {
			AppLogger.log("CacheManager",
					"Storing InApp Prompt in internal storage." + content);
			cacheManager.saveToInternalStorage(content, "inapp_prompt",
					callback);
		}

	}
}
