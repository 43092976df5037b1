/*
 * Wraps a caller's ResponseListener and passes each start, success and failure callback straight
 * through with the same request id and arguments, doing nothing when that listener is null.
 */
package com.ixtania.myplay.activity.ads;

import com.ixtania.myplay.activity.api.ApiRequest;
import com.ixtania.myplay.activity.communication.ResponseListener;

import java.util.Map;

/**
 * Hands the music content result on to the caller's listener.
 */
class MusicContentListener implements ResponseListener {
	private final DataManager dataManager;
	private final ResponseListener listener;

	MusicContentListener(DataManager dataManager, ResponseListener listener) {
		this.dataManager = dataManager;
		this.listener = listener;
	}

	@Override
	public void onStart(int requestId) {
		// A null listener turns every callback into a no-op, so callers may pass null when the
		// outcome does not matter.
		if (listener != null) {
			listener.onStart(requestId);
		}
	}

	@Override
	public void onSuccess(int requestId, Map<String, Object> responseObjects) {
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
