/*
 * Wraps another ResponseListener and passes its three request callbacks, start, success and
 * failure, straight on to it with the same request id and arguments. A null listener turns every
 * callback into a no-op, so a caller may create this without one.
 */
package com.ixtania.myplay.activity.ads;

import com.ixtania.myplay.activity.api.ApiRequest;
import com.ixtania.myplay.activity.communication.ResponseListener;

import java.util.Map;

/**
 * Hands the telco options result for one content item on to the caller's listener.
 */
class TelcoResponseListener implements ResponseListener {
	/**
	 * Stored with the content details below, but only the listener field is read by the callbacks
	 * in this class.
	 */
	private final DataManager dataManager;
	private final ResponseListener listener;
	private final String serverUrl;
	private final String contentType;
	private final long contentId;

	TelcoResponseListener(DataManager dataManager, ResponseListener listener, String serverUrl, String contentType,
						  long contentId) {
		this.dataManager = dataManager;
		this.listener = listener;
		this.serverUrl = serverUrl;
		this.contentType = contentType;
		this.contentId = contentId;
	}

	@Override
	public void onStart(int requestId) {
		// The null check is repeated in each callback because the listener may be absent for the
		// whole lifetime of this object.
		if (listener != null) {
			listener.onStart(requestId);
		}
	}

	@Override
	public void onSuccess(int requestId, Map<String, Object> responseObjects) {
		// The response map is handed over as the same reference, neither copied nor checked, so
		// the caller's listener sees exactly what the request produced.
		if (listener != null) {
			listener.onSuccess(requestId, responseObjects);
		}
	}

	@Override
	public void onFailure(int requestId, ApiRequest.ErrorType errorType, String errorMessage) {
		if (listener != null) {
			listener.onFailure(requestId, errorType, errorMessage);
		}
	}
}
