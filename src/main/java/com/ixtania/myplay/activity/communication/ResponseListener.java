package com.ixtania.myplay.activity.communication;

import com.ixtania.myplay.activity.api.ApiRequest.ErrorType;

import java.util.Map;

/**
 * Receives the outcome of a request run by com.ixtania.myplay.activity.api.ApiRequest, on the main
 * thread. The int is the request id (network.request.ApiRequest.getRequestId()).
 */
public interface ResponseListener {

	void onStart(int requestId);

	void onSuccess(int requestId, Map<String, Object> responseObjects);

	void onFailure(int requestId, ErrorType errorType, String errorMessage);
}
