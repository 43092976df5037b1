/*
 * Calls DataManager.fetchPodcastDuration for one content id with the given listener; start() must
 * be used, since calling run() directly fetches on the caller's thread.
 */
package com.ixtania.myplay.activity.ads;

import com.ixtania.myplay.activity.communication.ResponseListener;

/**
 * Starts the podcast duration fetch from its own thread.
 */
class PodcastDurationThread extends Thread {
	private final DataManager dataManager;
	private final long contentId;
	private final ResponseListener listener;

	PodcastDurationThread(DataManager dataManager, long contentId, ResponseListener listener) {
		this.dataManager = dataManager;
		this.contentId = contentId;
		this.listener = listener;
	}

	@Override
	public void run() {
		dataManager.fetchPodcastDuration(listener, contentId);
	}
}
