/*
 * Chains a ping request after a first request succeeds. On success it reads optional values from
 * the first response and starts a new ApiRequest built from the stored ping URL, content id and
 * timestamp, plus the DataManager's user id and auth key. Failures are passed on with the fixed
 * code 200073.
 */
package com.ixtania.myplay.activity.ads;

import com.ixtania.myplay.activity.api.ApiRequest;
import com.ixtania.myplay.activity.communication.ResponseListener;
import com.ixtania.myplay.activity.network.request.CallbackRequest;
import com.ixtania.myplay.activity.network.request.PingParams;

import java.util.Map;

class ContentPingCallback implements ResponseListener{
	private final DataManager dataManager;
	private final ResponseListener responseListener;
	private final String pingUrl;
	private final String contentId;
	private final long timestamp;
	ContentPingCallback(DataManager dataManager,ResponseListener responseListener,String pingUrl,String contentId,long pTimestamp){
		this.dataManager = dataManager;
		this.responseListener = responseListener;
		this.pingUrl = pingUrl;
		this.contentId = contentId;
		this.timestamp = pTimestamp;
	}
	@Override
	public void onFailure(int statusCode, ApiRequest.ErrorType error, String msg) {
		responseListener.onFailure(200073, error, msg);
	}

	@Override
	public void onSuccess(int statusCode, Map<String, Object> response) {
		String msisdn=null;
		String imsi = null;
		if (response!=null){
			// Each value stays null when the response is null or lacks its key, and is passed to
			// PingParams as it is.
			msisdn = response.containsKey("response_key_msisdn")?(String) response.get("response_key_msisdn"):null;
			imsi = response.containsKey("response_key_imsi")?(String) response.get("response_key_imsi"):null;
		}
		// The new ApiRequest replaces dataManager.subscriptionRequest, so that field holds the
		// most recently started ping request.
		dataManager.subscriptionRequest = new ApiRequest();
		// The same responseListener goes into both the CallbackRequest and execute, so the caller
		// hears the ping request's own results; the timestamp is sent as its decimal string.
		dataManager.subscriptionRequest.execute(new CallbackRequest(responseListener,dataManager.context,new PingParams(dataManager.context, pingUrl, dataManager.userPrefs.getUserId(), dataManager.apiConfig.getAuthKey(), contentId,""+timestamp,msisdn,imsi)), responseListener, dataManager.context);
	}

	/**
	 * onStart of the first request is not passed on.
	 */
	@Override
	public void onStart(int statusCode) {

	}
}
