package com.ixtania.myplay.activity.ads;

import android.content.Context;

import com.ixtania.myplay.activity.data.dao.ixtania.ContentPingIxtania;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.analytics.AnalyticsTracker;

/**
 * Sends one play ping as a media stream event, off the caller's thread.
 */
class PingEventTask implements Runnable {
	private final DataManager dataManager;
	private final Context context;
	private final ContentPingIxtania ping;

	PingEventTask(DataManager dataManager, Context context, ContentPingIxtania ping) {
		this.dataManager = dataManager;
		this.context = context;
		this.ping = ping;
	}

	@Override
	public void run() {
		if (ping == null || dataManager.pingPaused) {
			return;
		}
		try {
			AnalyticsTracker.sendMediaPingEvent(ping);
		} catch (Exception e) {
			AppLogger.logException(e);
		}
	}
}
