package com.ixtania.myplay.activity.ads;

import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;

/**
 * Run on the main thread once a live radio play has been reported: starts the stream history
 * sync, which records the played station.
 */
class LiveRadioPostTask implements Runnable {
	private final DataManager dataManager;
	private final MediaItem mediaItem;

	LiveRadioPostTask(DataManager dataManager, MediaItem mediaItem) {
		this.dataManager = dataManager;
		this.mediaItem = mediaItem;
	}

	@Override
	public void run() {
		dataManager.startStreamHistoryService(dataManager.getContext());
	}
}
