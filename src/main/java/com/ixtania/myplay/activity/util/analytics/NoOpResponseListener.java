/*
 * Implements ResponseListener by ignoring every start, success and failure notification. It can be
 * passed wherever a listener is required but no result is handled.
 */
package com.ixtania.myplay.activity.util.analytics;

import com.ixtania.myplay.activity.api.ApiRequest;
import com.ixtania.myplay.activity.communication.ResponseListener;

import java.util.Map;

final class NoOpResponseListener implements ResponseListener {
    @Override
    public void onStart(int requestId) {

    }

    @Override
    public void onSuccess(int requestId, Map<String, Object> responseItems) {

    }

    @Override
    public void onFailure(int requestId, ApiRequest.ErrorType errorType, String response) {

    }
}
