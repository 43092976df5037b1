/*
 * Builds and runs the POST that fetches push amplification campaigns. The request uses the shared
 * base request builder on the v1/getAndroidInboxMessages path, and the body wraps the request's
 * query params under query_params.
 */
package com.moengage.pushamp.data.remote;

import android.os.Build;

import com.moengage.core.Logger;
import com.moengage.core.rest.RequestBuilder;
import com.moengage.core.rest.Response;
import com.moengage.core.rest.RestClient;
import com.moengage.core.utils.JsonBuilder;
import com.moengage.core.utils.RestUtils;
import com.moengage.pushamp.data.model.PushAmpRequest;

import org.json.JSONObject;

/**
 *
 * Api client for building and executing push amplification api request.
 */
@SuppressWarnings("WeakerAccess")
class PushAmpApiClient {

    Response fetchCampaigns(PushAmpRequest pushAmpRequest) {
        try {
            RequestBuilder request = RestUtils
                    .getBaseRequestBuilder(RestUtils.getBaseUriBuilder()
                            .appendEncodedPath("v1/getAndroidInboxMessages").build(),
                            RequestBuilder.RequestType.POST, pushAmpRequest.baseRequest);

            // Three keys are added to the caller's params: the app-open flag, the device model and
            // the last sync time. For example, lastSyncTime 1000 is sent as the string "1000".
            JsonBuilder baseQueryParams = pushAmpRequest.queryParams;
            baseQueryParams.put("on_app_open", pushAmpRequest.onAppOpen);
            baseQueryParams.put("model", Build.MODEL);
            baseQueryParams.put("last_updated", Long.toString(pushAmpRequest.lastSyncTime));

            JSONObject body = new JSONObject();
            body.put("query_params", baseQueryParams.build());
            request.addBody(body);

            return new RestClient(request.build()).executeRequest();
        } catch (Exception e) {
            Logger.error("PushAmp_ApiManager fetchCampaignsFromServer() : Exception ", e);
        }
        return null;
    }
}
