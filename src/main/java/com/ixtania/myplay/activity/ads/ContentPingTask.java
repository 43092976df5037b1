/*
 * When run, hands one content ping to DataManager.queuePingEvent, or does nothing if the network
 * is down or the DataManager has no context.
 */
package com.ixtania.myplay.activity.ads;

import com.ixtania.myplay.activity.data.dao.ixtania.ContentPingIxtania;

/**
 * Sends a content ping when the network is available
 */
class ContentPingTask implements Runnable{
	private final DataManager dataManager;
	private final ContentPingIxtania contentPing;
	ContentPingTask(DataManager dataManager,ContentPingIxtania contentPing){
		this.dataManager = dataManager;
		this.contentPing = contentPing;
	}
	@Override
	public void run() {
		// Both checks run at execution time, so a delayed task sees the state current at that
		// moment.
		if (dataManager.isNetworkAvailable() && dataManager.context!=null){
			dataManager.queuePingEvent(dataManager.context, contentPing);
		}

	}
}
