/*
 * Sends one content ping when run: it reads the ping URL from the user preferences, builds a
 * ContentPingCallback with the ping's content id and timestamp, and starts the telco request on a
 * new ApiRequest kept in the DataManager.
 */
package com.ixtania.myplay.activity.ads;

import android.content.Context;
import android.text.TextUtils;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.api.ApiRequest;
import com.ixtania.myplay.activity.communication.ResponseListener;
import com.ixtania.myplay.activity.data.dao.ixtania.ContentPingIxtania;
import com.ixtania.myplay.activity.network.request.CallbackRequest;
import com.ixtania.myplay.activity.network.request.TelcoRequest;

import java.util.Map;

/**
 * Sends one play ping to the ping URL of the settings: the telco call first reads the msisdn and
 * imsi, then ContentPingCallback sends the ping with them. Nobody waits for the outcome.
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
		String pingUrl = dataManager.userPrefs.getPingUrl();
		// Nothing is sent when there is no ping, pinging is paused in the DataManager, or the ping
		// URL is null or empty.
		if (ping == null || dataManager.pingPaused || TextUtils.isEmpty(pingUrl)) {
			return;
		}
		ContentPingCallback callback = new ContentPingCallback(dataManager, new ResponseListener() {
			@Override
			public void onStart(int requestId) {
			}

			@Override
			public void onSuccess(int requestId, Map<String, Object> responseObjects) {
			}

			@Override
			public void onFailure(int requestId, ApiRequest.ErrorType errorType, String errorMessage) {
			}
		}, pingUrl, ping.getContentId(), ping.getTimestamp());
		// Overwrites the DataManager's subscriptionRequest, so afterwards that field points to
		// this ping's request.
		dataManager.subscriptionRequest = new ApiRequest();
		// The same callback is both wrapped by the CallbackRequest and passed as the listener of
		// the background run.
		dataManager.subscriptionRequest.execute(new CallbackRequest(callback, context, new TelcoRequest(context,
				context.getResources().getString(R.string.ixtania_pay_url_telco_api))), callback, context);
	}
}
